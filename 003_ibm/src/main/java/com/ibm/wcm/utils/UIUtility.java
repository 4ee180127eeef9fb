package com.ibm.wcm.utils;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * UIUtility - this is an implementation of AbstractUIUtility. With this
 * implementation, it provides a wrapper around the Java ResourceBundle class.
 * Keys are looked up in the constants bundle first and then in the string
 * bundle.
 * 
 */
public class UIUtility extends AbstractUIUtility implements
		Serializable {
	/**
	 * Base name of the string bundle; the constants bundle name is this name plus
	 * constantsExtension, so "com.ibm.wcm.CMStrings" pairs with "com.ibm.wcm.CMStringsConstants".
	 */
	protected String bundleName = "com.ibm.wcm.CMStrings";
	protected String constantsBundleName = "com.ibm.wcm.CMStringsConstants";
	protected ResourceBundle currentConstantsResourceBundle = null;
	protected String constantsExtension = "Constants";

	/**
	 * Constructor
	 */
	public UIUtility() {
	}

	/**
	 * Constructor with the string properties file name (without locale
	 * extension)
	 * 
	 * @param aBundleName -
	 *            the string properties file name (without locale
	 *            extension)
	 */
	public UIUtility(String aBundleName) {
		bundleName = aBundleName;
		// The suffix is appended at construction, so changing constantsExtension afterwards has no
		// effect on constantsBundleName.
		constantsBundleName = new StringBuffer().append(bundleName).append(
				constantsExtension).toString();
	}

	/**
	 * Get the ResourceBundle property file for the current locale.
	 */
	public ResourceBundle getResourceBundle() {
		// The constants bundle is loaded only when the string bundle is first loaded here, so both
		// follow the default locale together.
		if (super.getResourceBundle() == null) {
			super.setResourceBundle(Locale.getDefault(), bundleName);
			try {
				// A missing constants bundle is not an error: it is left null and every lookup
				// falls through to the string bundle.
				currentConstantsResourceBundle = ResourceBundle.getBundle(
						constantsBundleName, Locale.getDefault());
			} catch (Exception exc) {
				currentConstantsResourceBundle = null;
			}
		}
		return super.getResourceBundle();
	}

	/**
	 * Set the ResourceBundle property file for the given locale.
	 * 
	 * @param aLocale
	 *            the locale.
	 */
	public int setResourceBundle(Locale aLocale) {
		// The constants bundle is reloaded for the new locale before the string bundle, so both
		// stay on the same locale.
		try {
			currentConstantsResourceBundle = ResourceBundle.getBundle(
					constantsBundleName, aLocale);
		} catch (Exception exc) {
			currentConstantsResourceBundle = null;
		}
		return super.setResourceBundle(aLocale, bundleName);
	}

	/**
	 * Get the ResourceBundle constants property file for the current locale.
	 */
	public ResourceBundle getConstantsResourceBundle() {
		return currentConstantsResourceBundle;
	}

	/**
	 * Get the property value from property file.
	 * 
	 * @param key -
	 *            get string value base on the given property key
	 */
	public String getString(String key) {
		boolean bFound = Boolean.FALSE.booleanValue();
		// A single space, not null, is returned when neither bundle is available.
		String rtn = " ";

		ResourceBundle rb = getResourceBundle();
		ResourceBundle constantsRb = this.getConstantsResourceBundle();

		if (constantsRb != null) {
			try {
				// A key in the constants bundle shadows the same key in the string bundle.
				rtn = constantsRb.getString(key);
				bFound = Boolean.TRUE.booleanValue();
			} catch (MissingResourceException mre) {

			}
		}
		if (bFound == Boolean.FALSE.booleanValue() && rb != null) {
			try {
				rtn = rb.getString(key);
			} catch (MissingResourceException mre) {
				// Null is returned only when the string bundle exists and lacks the key.
				return null;
			}
		}
		return rtn;
	}

	/**
	 * Get the String value with parameter replacements from the property file
	 * 
	 * @param key -
	 *            get string value base on the given property key
	 * @param strings -
	 *            parameters object array. The parameters will be replaced to
	 *            the string values found by the key. For example: If the
	 *            property is SAMPLE_KEY=This is a {0} from {1} A) when invoke
	 *            getString("SAMPLE_KEY", new Object[] {"test",
	 *            "location1"}); will return the string value with paremeters
	 *            replaced as: This is a test from location1 B) call
	 *            getString("SAMPLE_KEY", new Object[] {"test2", "location2"});
	 *            will return the string value as: This is a test2 from
	 *            location2
	 */
	public String getString(String key, Object[] strings) {
		String str = null;
		ResourceBundle rb = getResourceBundle();
		ResourceBundle constantsRb = this.getConstantsResourceBundle();

		if (constantsRb != null) {
			try {
				str = constantsRb.getString(key);
			} catch (MissingResourceException mre) {

			}
		}
		// The string bundle is tried only when the constants bundle gave nothing; a missing key in
		// both yields null.
		if (str == null && rb != null) {
			try {
				str = rb.getString(key);
			} catch (MissingResourceException mre) {

			}
		}

		// Without parameters the text is returned unformatted, so quotes and braces in it are not
		// processed by MessageFormat.
		if (str != null && strings != null && strings.length > 0)
			str = MessageFormat.format(str, strings);
		return str;
	}

	/**
	 * An array used to contain special characters.
	 */
	public static final String[][] specialChars = { { "\\", "\"", "'", "\n",
			"\f", "\r", "\t" }, { "\\\\", "\\\"", "\\'", "\\n", "\\f", "\\r",
			"\\t" } };

	/**
	 * Sanitize a string, replacing special characters such as newline,
	 * tab, etc. If the last character is a special char, also replaces at
	 * the end of the string.
	 *
	 * @param s the string to check against "special characters"
	 * @param handleBackslashes if true, backslashes are escaped as well
	 * @return a String with the special characters escaped, or an empty
	 * String for null or empty input
	 **/
	public static String specialCharSafe(String s, boolean handleBackslashes) {
		// Null and empty input both give an empty string.
		if (s == null || s.length() == 0) {
		   return new String();
		}
		int startIndex=0;
		if (handleBackslashes == false) {
			//the index = 0 column of characters is backslash, which may be
			//   processed optionally.
			//   it will match everything, starting there.
			startIndex=1;
		}
 
		String key=null;
		//simplest case, string matches the "special character" exactly
		for (int i=startIndex; i < specialChars[0].length; i++) {
		   key=specialChars[0][i];
		   if (s.equals(key) ) {
		      s=specialChars[1][i];
		      return s;
		   }
		}
		String c=s;
		String temp;
		StringTokenizer st;
		// Backslash is handled first, so the backslashes added by the later escapes are not
		// escaped again.
		for (int i=startIndex; i < specialChars[0].length; i++) {
		   key=specialChars[0][i];
		   if (c.lastIndexOf(key) >= 0) {
		      // The tokenizer returns each delimiter as its own token, so every occurrence,
		      // including leading, repeated and trailing ones, is escaped; e.g. "a\n" gives "a\\n".
		      st=new StringTokenizer(c, key, true);
		      temp="";
		      while (st.hasMoreTokens() ) {
		         String tok=st.nextToken();
		         temp=temp.concat(tok.equals(key) ? specialChars[1][i] : tok);
		      }
		      c=temp;
		   }
		}
		return c;
	}

}
