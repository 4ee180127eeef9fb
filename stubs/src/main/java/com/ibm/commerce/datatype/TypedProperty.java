/*
 * Stand-in for the commerce server's request/response property table
 * (com.ibm.commerce.datatype.TypedProperty): a Hashtable of request parameters (String or String[]
 * values, as a servlet request gives them) and other objects, with getters that convert a value to
 * the type asked for.
 */
package com.ibm.commerce.datatype;

import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Map;

import com.ibm.commerce.exception.InvalidParameterValueException;
import com.ibm.commerce.exception.ParameterNotFoundException;

/**
 * Name/value properties of a request or a response. A blank value counts as absent for the typed
 * getters.
 */
public class TypedProperty extends Hashtable<Object, Object> {

	public TypedProperty() {
		super();
	}

	public TypedProperty(Map<?, ?> values) {
		super();
		if (values != null) {
			putAll(values);
		}
	}

	/** Returns the value, or the default when the key is absent. */
	public Object get(String key, Object defaultValue) {
		Object value = get(key);
		return value == null ? defaultValue : value;
	}

	/** Returns the value as a string (the first one of several). */
	public String getString(String key) throws ParameterNotFoundException {
		String value = text(key);
		if (value == null) {
			throw new ParameterNotFoundException(key);
		}
		return value;
	}

	public String getString(String key, String defaultValue) {
		String value = text(key);
		return value == null ? defaultValue : value;
	}

	/** Returns all values of the key. */
	public String[] getArray(String key, String[] defaultValue) throws InvalidParameterValueException {
		Object value = get(key);
		if (value == null) {
			return defaultValue;
		}
		if (value instanceof String[]) {
			return (String[]) value;
		}
		if (value instanceof String) {
			return new String[] { (String) value };
		}
		throw new InvalidParameterValueException(key, value);
	}

	public Integer getInteger(String key) throws ParameterNotFoundException, InvalidParameterValueException {
		return (Integer) required(key, Integer.class);
	}

	public Integer getInteger(String key, Integer defaultValue) throws InvalidParameterValueException {
		Object value = convert(key, Integer.class);
		return value == null ? defaultValue : (Integer) value;
	}

	public int getIntValue(String key) throws ParameterNotFoundException, InvalidParameterValueException {
		return getInteger(key).intValue();
	}

	public Long getLong(String key) throws ParameterNotFoundException, InvalidParameterValueException {
		return (Long) required(key, Long.class);
	}

	public Long getLong(String key, Long defaultValue) throws InvalidParameterValueException {
		Object value = convert(key, Long.class);
		return value == null ? defaultValue : (Long) value;
	}

	public Double getDouble(String key) throws ParameterNotFoundException, InvalidParameterValueException {
		return (Double) required(key, Double.class);
	}

	public Double getDouble(String key, Double defaultValue) throws InvalidParameterValueException {
		Object value = convert(key, Double.class);
		return value == null ? defaultValue : (Double) value;
	}

	public BigDecimal getBigDecimal(String key) throws ParameterNotFoundException, InvalidParameterValueException {
		return (BigDecimal) required(key, BigDecimal.class);
	}

	public BigDecimal getBigDecimal(String key, BigDecimal defaultValue) throws InvalidParameterValueException {
		Object value = convert(key, BigDecimal.class);
		return value == null ? defaultValue : (BigDecimal) value;
	}

	/** Returns true for "true", "1", "yes" and "y" (any case), false for other values. */
	public boolean getBoolean(String key, boolean defaultValue) {
		String value = text(key);
		if (value == null) {
			return defaultValue;
		}
		value = value.trim();
		return value.equalsIgnoreCase("true") || value.equals("1") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("y");
	}

	/** Sets a URL parameter, replacing any value the key had. */
	public void putUrlParam(String key, String value) {
		put(key, value);
	}

	private String text(String key) {
		Object value = get(key);
		if (value instanceof String[]) {
			String[] values = (String[]) value;
			return values.length == 0 ? null : values[0];
		}
		return value == null ? null : value.toString();
	}

	private Object required(String key, Class<?> type) throws ParameterNotFoundException, InvalidParameterValueException {
		Object value = convert(key, type);
		if (value == null) {
			throw new ParameterNotFoundException(key);
		}
		return value;
	}

	private Object convert(String key, Class<?> type) throws InvalidParameterValueException {
		Object value = get(key);
		if (type.isInstance(value)) {
			return value;
		}
		String text = text(key);
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		text = text.trim();
		try {
			if (type == Integer.class) {
				return Integer.valueOf(text);
			}
			if (type == Long.class) {
				return Long.valueOf(text);
			}
			if (type == Double.class) {
				return Double.valueOf(text);
			}
			return new BigDecimal(text);
		} catch (NumberFormatException e) {
			throw new InvalidParameterValueException(key, text);
		}
	}
}
