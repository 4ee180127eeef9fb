/*
 * Stand-in for the vendor IDE's web-tools message texts (bundle com.ibm.etools.webtools.nls.webtools).
 */
package com.ibm.etools.webtools.nls;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceHandler {

	private static ResourceBundle bundle;

	public static String getString(String key) {
		try {
			if (bundle == null)
				bundle = ResourceBundle.getBundle("com.ibm.etools.webtools.nls.webtools");
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return "!" + key + "!";
		}
	}
}
