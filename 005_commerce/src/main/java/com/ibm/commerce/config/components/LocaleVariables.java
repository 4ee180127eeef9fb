package com.ibm.commerce.config.components;

import java.util.Locale;

/**
 * The locale the configuration tool shows its texts and writes its files in: that of the
 * machine it runs on.
 */
public class LocaleVariables
{
	private LocaleVariables()
	{
	}

	public static Locale getLocale()
	{
		return Locale.getDefault();
	}
}
