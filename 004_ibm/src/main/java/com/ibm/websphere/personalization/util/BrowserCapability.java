/*
 * What a visitor's browser can do, read from the User-Agent header of its request. The object is
 * kept in the visitor's session under this class's name; rules read its properties as browser
 * attributes (PznXMLInterpreter calls the getter named after the attribute, getJavaScript for
 * "javaScript"), and the rule editor lists them from the class (PznConstants.BROWSER).
 */
package com.ibm.websphere.personalization.util;

import java.io.Serializable;

public class BrowserCapability implements Serializable {

	/** User agents of text-only browsers, which run no scripts. */
	private static final String[] TEXT_BROWSERS = { "lynx", "links", "w3m" };

	private String userAgent;

	/**
	 * @param userAgent the User-Agent header of the visitor's request, or null if it sent none
	 */
	public BrowserCapability(String userAgent) {
		this.userAgent = userAgent;
	}

	/**
	 * Returns the User-Agent header the browser sent, or null.
	 */
	public String getUserAgent() {
		return userAgent;
	}

	/**
	 * Returns whether the browser runs JavaScript: any browser that names itself, but a text-only one.
	 */
	public boolean getJavaScript() {
		if (userAgent == null || userAgent.trim().length() == 0) {
			return false;
		}
		String agent = userAgent.toLowerCase();
		for (int i = 0; i < TEXT_BROWSERS.length; i++) {
			if (agent.startsWith(TEXT_BROWSERS[i])) {
				return false;
			}
		}
		return true;
	}
}
