package com.ibm.commerce.config.components;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the configuration tool, from the bundle
 * com.ibm.commerce.config.components.ConfigManagerNLS.
 */
public class ConfigManagerString
{
	private static final String BUNDLE = "com.ibm.commerce.config.components.ConfigManagerNLS";

	private ConfigManagerString()
	{
	}

	/**
	 * Returns the text of the key in the locale of the configuration tool; the key itself when
	 * the bundle has no such text.
	 */
	public static String get(String key)
	{
		return get(key, LocaleVariables.getLocale());
	}

	/**
	 * Returns the text of the key in the locale.
	 */
	public static String get(String key, Locale locale)
	{
		try
		{
			return ResourceBundle.getBundle(BUNDLE, locale).getString(key);
		}
		catch (MissingResourceException e)
		{
			return key;
		}
	}

	/**
	 * Returns the text of the key with its {0} replaced by the argument.
	 */
	public static String get(String key, String argument)
	{
		return MessageFormat.format(get(key), new Object[] { argument });
	}
}
