package com.ibm.etools.portal.cheatsheet.actions.nls;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up strings in the "CheatsheetActions" bundle, caching it after the first successful load.
 */
public class ResourceHandler {
	private static ResourceBundle fgResourceBundle;

	/**
	 * Returns the resource bundle, or null if it cannot be found.
	 */
	public static ResourceBundle getResourceBundle() {
		try {
			return ResourceBundle.getBundle("CheatsheetActions"); //$NON-NLS-1$
		} catch (MissingResourceException x) {
			return null;
		}
	}

	/**
	 * Returns the string from the resource bundle,
	 * or the key enclosed in '!' if not found.
	 */
	public static String getString(String key) {
		String result = "";
		// A failed load leaves the cache null, so each later call searches for the bundle again.
		if (fgResourceBundle == null)
			fgResourceBundle = getResourceBundle();
		if (fgResourceBundle != null) {
			try {
				result = fgResourceBundle.getString(key);
			} catch (MissingResourceException e) {
				// A missing key yields the key wrapped in '!', never null or an exception.
				result = "!" + key + "!"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else {
			result = "!" + key + "!"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return result;
	}

	/**
	 * Returns the formatted string from the resource bundle,
	 * or the unformatted string if formatting fails.
	 */
	public static String getString(String key, Object[] arguments) {
		try {
			// An unknown key formats "!key!" unchanged; a malformed pattern falls back to the raw
			// text.
			return MessageFormat.format(getString(key), arguments);
		} catch (IllegalArgumentException e) {
			return getString(key);
		}
	}

	/**
	 * Returns the unformatted string from the resource bundle;
	 * the arguments are ignored.
	 */
	public static String getString(String key, Object[] arguments, int dummy) {
		return getString(key);
	}
}
