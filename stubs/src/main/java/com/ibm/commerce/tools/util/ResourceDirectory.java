/*
 * Stand-in for the commerce tools utilities (com.ibm.commerce.tools.util): the tools' text resources
 * by name. A name "component.Bundle" is the resource bundle of that base name
 * (component/Bundle[_locale].properties on the class path), handed out as a Hashtable.
 */
package com.ibm.commerce.tools.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ras.ECMessage;

/**
 * The tools' resource bundles.
 */
public class ResourceDirectory {

	private ResourceDirectory() {
	}

	/** Returns the texts of the named resource in the locale; an ECSystemException when there is no such resource. */
	public static Object lookup(String name, Locale locale) throws ECSystemException {
		ResourceBundle bundle;
		try {
			bundle = ResourceBundle.getBundle(name, locale == null ? Locale.getDefault() : locale);
		} catch (MissingResourceException e) {
			throw new ECSystemException(ECMessage._ERR_GENERIC, ResourceDirectory.class.getName(), "lookup", new Object[] { name }, e);
		}
		Hashtable<String, Object> texts = new Hashtable<>();
		for (Enumeration<String> keys = bundle.getKeys(); keys.hasMoreElements();) {
			String key = keys.nextElement();
			texts.put(key, bundle.getObject(key));
		}
		return texts;
	}
}
