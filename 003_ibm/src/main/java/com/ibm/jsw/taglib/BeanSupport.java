package com.ibm.jsw.taglib;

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

	private static boolean contains(String[] types, String type) {
		for (int i = 0; i < types.length; i++) {
			if (types[i].equals(type)) {
				return true;
			}
		}
		return false;
	}
}
