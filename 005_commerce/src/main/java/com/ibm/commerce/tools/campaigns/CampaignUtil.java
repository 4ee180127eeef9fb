package com.ibm.commerce.tools.campaigns;

import com.ibm.commerce.common.objects.LanguageAccessBean;

import java.math.BigDecimal;
import java.util.Enumeration;

/**
 * Helpers of the campaign tools.
 */
public class CampaignUtil
{
	private CampaignUtil()
	{
	}

	/**
	 * Returns the id of the language of a locale name ("en_US"), or null when no language of the
	 * store has that locale.
	 */
	public static Integer getLanguageIdFromLocaleName(String localeName)
	{
		if (localeName == null)
			return null;
		try {
			for (Enumeration e = new LanguageAccessBean().findAll(); e.hasMoreElements();) {
				LanguageAccessBean language = (LanguageAccessBean) e.nextElement();
				if (localeName.equals(language.getLocaleName()))
					return new Integer(language.getLanguageId());
			}
		} catch (Exception e) {
			// no such language
		}
		return null;
	}

	/**
	 * Returns the number the text gives, or null when it gives none.
	 */
	public static BigDecimal toBigDecimal(String value)
	{
		if (value == null)
			return null;
		try {
			return new BigDecimal(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
