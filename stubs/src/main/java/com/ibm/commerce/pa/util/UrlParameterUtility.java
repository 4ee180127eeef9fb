/*
 * Stand-in for the Product Advisor's URL utilities (com.ibm.commerce.pa.util): removes parameters
 * by name prefix and writes a page URL with its parameters.
 */
package com.ibm.commerce.pa.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import com.ibm.commerce.datatype.TypedProperty;

/**
 * URL parameters.
 */
public class UrlParameterUtility {

	/** Removes the parameters whose names start with the prefix. */
	public void removeParametersLike(TypedProperty parameters, String prefix) {
		List<Object> names = new ArrayList<>();
		for (Enumeration e = parameters.keys(); e.hasMoreElements();) {
			Object name = e.nextElement();
			if (String.valueOf(name).startsWith(prefix)) {
				names.add(name);
			}
		}
		for (Object name : names) {
			parameters.remove(name);
		}
	}

	/** Returns "page?name=value&..." with the names and values URL-encoded (UTF-8). */
	public String writeUrlString(TypedProperty parameters, String page) {
		StringBuffer url = new StringBuffer(page == null ? "" : page);
		char separator = '?';
		try {
			for (Enumeration e = parameters.keys(); e.hasMoreElements();) {
				Object name = e.nextElement();
				Object value = parameters.get(name);
				String[] values = value instanceof String[] ? (String[]) value : new String[] { String.valueOf(value) };
				for (int i = 0; i < values.length; i++) {
					url.append(separator).append(URLEncoder.encode(String.valueOf(name), "UTF-8")).append('=').append(URLEncoder.encode(values[i], "UTF-8"));
					separator = '&';
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return url.toString();
	}
}
