/*
 * Stand-in for the commerce server's order utilities (com.ibm.commerce.order.utils): parses request
 * parameters named "prefix_index" (or "prefix_name_index", or without index "prefix_name") into
 * tables by index, and reads typed values out of such a table.
 */
package com.ibm.commerce.order.utils;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;

import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.InvalidParameterValueException;
import com.ibm.commerce.exception.ParameterNotFoundException;

/**
 * Order request parameters.
 */
public class OrderHelper {

	private OrderHelper() {
	}

	public static int parse(TypedProperty properties, String prefix, boolean indexed, boolean named, Hashtable result) throws ECApplicationException {
		return parse(properties, new String[] { prefix }, indexed, named, result);
	}

	/**
	 * Puts each parameter "prefix_index" into result[index][prefix]; with named parameters,
	 * "prefix_name_index" into result[index][prefix][name]; without index the table is
	 * result[""]. Returns the number of parameters taken.
	 */
	public static int parse(TypedProperty properties, String[] prefixes, boolean indexed, boolean named, Hashtable result) throws ECApplicationException {
		int count = 0;
		for (Enumeration e = properties.keys(); e.hasMoreElements();) {
			String key = String.valueOf(e.nextElement());
			for (int p = 0; p < prefixes.length; p++) {
				String prefix = prefixes[p];
				if (!key.startsWith(prefix + "_")) {
					continue;
				}
				String rest = key.substring(prefix.length() + 1);
				Object index = "";
				if (indexed) {
					int at = rest.lastIndexOf('_');
					String number = at < 0 ? rest : rest.substring(at + 1);
					try {
						index = Integer.valueOf(number);
					} catch (NumberFormatException x) {
						continue;
					}
					rest = at < 0 ? "" : rest.substring(0, at);
				}
				if (named == (rest.length() == 0)) {
					continue;
				}
				Hashtable group = (Hashtable) result.get(index);
				if (group == null) {
					group = new Hashtable();
					result.put(index, group);
				}
				if (named) {
					Hashtable names = (Hashtable) group.get(prefix);
					if (names == null) {
						names = new Hashtable();
						group.put(prefix, names);
					}
					names.put(rest, properties.get(key));
				} else {
					group.put(prefix, properties.get(key));
				}
				count++;
			}
		}
		return count;
	}

	private static String text(Hashtable values, String name) {
		Object value = values.get(name);
		if (value instanceof String[]) {
			String[] all = (String[]) value;
			return all.length == 0 ? null : all[0];
		}
		return value == null ? null : value.toString();
	}

	private static String required(Hashtable values, String name) throws ParameterNotFoundException {
		String value = text(values, name);
		if (value == null || value.trim().length() == 0) {
			throw new ParameterNotFoundException(name);
		}
		return value.trim();
	}

	public static String getString(Hashtable values, String name, String defaultValue) throws ECApplicationException {
		String value = text(values, name);
		return value == null ? defaultValue : value;
	}

	public static String[] getArray(Hashtable values, String name, String[] defaultValue) throws ECApplicationException {
		Object value = values.get(name);
		if (value == null) {
			return defaultValue;
		}
		return value instanceof String[] ? (String[]) value : new String[] { value.toString() };
	}

	public static Long getLong(Hashtable values, String name) throws ECApplicationException {
		String value = required(values, name);
		try {
			return Long.valueOf(value);
		} catch (NumberFormatException e) {
			throw new InvalidParameterValueException(name, value);
		}
	}

	public static Long[] getLongArray(Hashtable values, String name) throws ECApplicationException {
		String[] texts = getArray(values, name, null);
		if (texts == null || texts.length == 0) {
			throw new ParameterNotFoundException(name);
		}
		Long[] longs = new Long[texts.length];
		for (int i = 0; i < texts.length; i++) {
			try {
				longs[i] = Long.valueOf(texts[i].trim());
			} catch (NumberFormatException e) {
				throw new InvalidParameterValueException(name, texts[i]);
			}
		}
		return longs;
	}

	public static Integer getInteger(Hashtable values, String name) throws ECApplicationException {
		String value = required(values, name);
		try {
			return Integer.valueOf(value);
		} catch (NumberFormatException e) {
			throw new InvalidParameterValueException(name, value);
		}
	}

	public static Double getDouble(Hashtable values, String name) throws ECApplicationException {
		String value = required(values, name);
		try {
			return Double.valueOf(value);
		} catch (NumberFormatException e) {
			throw new InvalidParameterValueException(name, value);
		}
	}

	public static BigDecimal getBigDecimal(Hashtable values, String name) throws ECApplicationException {
		String value = required(values, name);
		try {
			return new BigDecimal(value);
		} catch (NumberFormatException e) {
			throw new InvalidParameterValueException(name, value);
		}
	}
}
