package com.ibm.jsw.taglib;

import java.beans.PropertyDescriptor;
import java.sql.Types;

/**
 * Helpers that sort bean property types for the form and search tags: text and numbers are
 * entered as text, dates and times with date pickers.
 */
public class BeanSupport {

	/** Class names of the property types entered as text: strings, characters and numbers. */
	private static final String[] ALPHANUMERIC_TYPES = { "java.lang.String", "java.lang.Character", "char",
			"java.lang.Byte", "byte", "java.lang.Short", "short", "java.lang.Integer", "int", "java.lang.Long",
			"long", "java.lang.Float", "float", "java.lang.Double", "double", "java.math.BigDecimal",
			"java.math.BigInteger" };

	/** Class names of the property types entered as a date, a time or both. */
	private static final String[] DATE_TYPES = { "java.util.Date", "java.sql.Date", "java.sql.Time",
			"java.sql.Timestamp" };

	/**
	 * Tells whether a property of the given type (a class name) is entered as text.
	 */
	public static boolean isAlphaNumericType(String type) {
		return contains(ALPHANUMERIC_TYPES, type);
	}

	/**
	 * Tells whether a property of the given type (a class name) is a date or a time.
	 */
	public static boolean isDateType(String type) {
		return contains(DATE_TYPES, type);
	}

	/**
	 * The most characters a text field for the property may take, as the tag attribute wants it,
	 * or null for no limit. The descriptor value under limitKey (an Integer, the column length)
	 * gives it; without one, the column type under dbTypeKey (a java.sql.Types Integer) does for
	 * the integer types: the digits of the type's largest value and a sign.
	 */
	public static String calcLimitFromPropertyDescriptor(PropertyDescriptor descriptor, String limitKey, String dbTypeKey) {
		Object length = (limitKey == null) ? null : descriptor.getValue(limitKey);
		if (length instanceof Number && ((Number) length).intValue() > 0) {
			return String.valueOf(((Number) length).intValue());
		}
		Object dbType = (dbTypeKey == null) ? null : descriptor.getValue(dbTypeKey);
		if (dbType instanceof Number) {
			switch (((Number) dbType).intValue()) {
				case Types.TINYINT :
					return "4";
				case Types.SMALLINT :
					return "6";
				case Types.INTEGER :
					return "11";
				case Types.BIGINT :
					return "20";
			}
		}
		return null;
	}

	/**
	 * The class name of a type as the type checks compare it: the element type of an array
	 * ("[Ljava.util.Date;" gives "java.util.Date"), as the one shared String instance of that name
	 * so that it may be compared by reference with a literal.
	 */
	public static String trimType(String type) {
		if (type == null) {
			return null;
		}
		String trimmed = type.trim();
		while (trimmed.startsWith("[")) {
			trimmed = trimmed.substring(1);
		}
		if (trimmed.startsWith("L") && trimmed.endsWith(";")) {
			trimmed = trimmed.substring(1, trimmed.length() - 1);
		}
		return trimmed.intern();
	}

	private static boolean contains(String[] types, String type) {
		for (int i = 0; i < types.length; i++) {
			if (types[i].equals(type)) {
				return true;
			}
		}
		return false;
	}
}
