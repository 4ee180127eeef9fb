/*
 * Stand-in for the commerce tools utilities (com.ibm.commerce.tools.xml): reads a value out of the
 * nested Hashtables a tools page's XML is parsed into, by a dotted path of element names.
 */
package com.ibm.commerce.tools.xml;

import java.util.Hashtable;
import java.util.Map;

/**
 * Paths into parsed XML.
 */
public class XMLUtil {

	private XMLUtil() {
	}

	/** Returns the value at the path ("XML.details"), or null when a step is missing. */
	public static Object get(Hashtable xml, String path) {
		Object value = xml;
		String[] steps = path.split("\\.");
		for (int i = 0; i < steps.length; i++) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map) value).get(steps[i]);
		}
		return value;
	}
}
