/*
 * Supplies operations for quantifiable conditions, whose left side may be an array or a
 * collection. It maps such a type to its element type before asking Operation for the matching
 * operations, and it gives "equal" as the default.
 */
package com.ibm.websphere.personalization.rules.model;

import java.util.Hashtable;
import java.util.Locale;

public class QuantifiableOperation extends Operation {

	private static final String copyright =
		"Licensed Materials - Property of Examplesoft"
			+ "\n\n5724-B88"
			+ "\n\n\u00A9 Copyright Examplesoft Ltd.  2001, 2002";

	public static Operation getDefaultOperation(String leftTypeJava) {
		QuantifiableOperation defaultOperation = new QuantifiableOperation();

		// The default is "equal" for every left type, because the argument is never read.
		String opString = "equal";

		defaultOperation.setOperation(opString);

		return defaultOperation;
	}
	
	public static Hashtable getOperationMap(String leftTypeJava, Locale locale) {
		String dataType = leftTypeJava;
		// For example, "[Ljava.lang.Integer;" becomes "java.lang.Integer" by dropping the
		// two-character prefix and the trailing semicolon. Vector and Enumeration are treated as
		// holding Strings.
		if (dataType.startsWith("[")) {
			dataType = dataType.substring(2, dataType.length() - 1);
		} else if (dataType.equals("java.util.Vector")
				|| dataType.equals("java.util.Enumeration")) {
			dataType = "java.lang.String";
		}
		return Operation.getOperationMap(dataType, locale);
	}

	public static Hashtable getOperationMap(String leftTypeJava) {

		String dataType = leftTypeJava;
		// Applies the same mapping as the Locale overload, then delegates without a locale.
		if (dataType.startsWith("[")) {
			dataType = dataType.substring(2, dataType.length() - 1);
		} else if (dataType.equals("java.util.Vector")
				|| dataType.equals("java.util.Enumeration")) {
			dataType = "java.lang.String";
		}
		return Operation.getOperationMap(dataType);
	}
}
