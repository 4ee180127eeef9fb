/*
 * Stand-in for the commerce server's order utilities (com.ibm.commerce.order.utils): collects the
 * values of an indexed request parameter ("name_1", "name_2", ...; a plain "name" counts as index
 * 1) into a table by index, and reads them back typed.
 */
package com.ibm.commerce.order.utils;

import java.util.Enumeration;
import java.util.Hashtable;

import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.InvalidParameterValueException;
import com.ibm.commerce.ras.ECMessage;

/**
 * Indexed request parameters.
 */
public class ResolveParameter {

	private ResolveParameter() {
	}

	/**
	 * Returns the values of the parameter by index (Integer): all its values (String[]) when
	 * several are allowed, else its only value (String).
	 */
	public static Hashtable resolveValues(String name, TypedProperty properties, boolean multiple) throws ECApplicationException {
		Hashtable<Integer, Object> values = new Hashtable<>();
		for (Enumeration e = properties.keys(); e.hasMoreElements();) {
			String key = String.valueOf(e.nextElement());
			Integer index;
			if (key.equals(name)) {
				index = Integer.valueOf(1);
			} else if (key.startsWith(name + "_")) {
				try {
					index = Integer.valueOf(key.substring(name.length() + 1));
				} catch (NumberFormatException x) {
					continue;
				}
			} else {
				continue;
			}
			Object value = properties.get(key);
			String[] all = value instanceof String[] ? (String[]) value : new String[] { String.valueOf(value) };
			if (values.containsKey(index) || (!multiple && all.length > 1)) {
				throw new ECApplicationException(ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, ResolveParameter.class.getName(), "resolveValues", new Object[] { key });
			}
			values.put(index, multiple ? (Object) all : all[0]);
		}
		return values;
	}

	public static String getString(Integer index, Hashtable values) {
		Object value = values == null ? null : values.get(index);
		return value instanceof String[] ? ((String[]) value)[0] : (String) value;
	}

	public static String[] getStringArray(Integer index, Hashtable values) throws InvalidParameterValueException {
		Object value = values == null ? null : values.get(index);
		if (value == null || value instanceof String[]) {
			return (String[]) value;
		}
		return new String[] { value.toString() };
	}

	public static Long getLong(Integer index, Hashtable values) throws NumberFormatException {
		String value = getString(index, values);
		return value == null ? null : Long.valueOf(value.trim());
	}

	public static Integer getInteger(Integer index, Hashtable values) throws InvalidParameterValueException, NumberFormatException {
		String value = getString(index, values);
		return value == null ? null : Integer.valueOf(value.trim());
	}
}
