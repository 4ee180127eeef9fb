/*
 * Holds one comparison operator of a rule condition, such as "equal" or "isBetween", and provides
 * static helpers that choose operators from a property's Java type name. getDisplayType turns a
 * Java type name into a display-type key through a lazily built table. getOperationMap and
 * getDefaultOperation branch on that key to decide which operator keys apply. The Locale overload
 * of getOperationMap fills the values with strings from a resource bundle cached per language,
 * while the other overload maps each key to itself. An instance stores its operator key and reads
 * and writes it as the "operation" attribute of a DOM element.
 */
package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.ui.util.Util;

import java.util.Hashtable;
import java.util.Locale;

import org.w3c.dom.Element;

public class Operation extends RuleArtifact {
	private static final String copyright = "Licensed Materials - Property of IBM\n\n"
			+ "5724-B88\n\n"
			+ "\u00a9 Copyright IBM Corp.  2001, 2002";
	/**
	 * Operator key such as "equal" or "includesAny"; null until set, and "" after reading an
	 * element that lacks the attribute.
	 */
	protected String operation;

	/**
	 * Per-language cache created on first use by getConditionOperationMap(Locale): keys are
	 * Locale.getLanguage() values, values are Hashtables from operator key to the localized
	 * string.
	 */
	static Hashtable operationMapTable = null;

	// operation names mapped to themselves, kept apart from the per-language cache
	static Hashtable operationNameMap = null;

	/**
	 * Filled lazily on first use under the class lock, as is operationNameMap.
	 */
	static Hashtable displayTypeMap = null;

	/**
	 * Cached Class object used only for trace output; the trace calls fill it through classForName
	 * the first time tracing is on.
	 */
	static Class operationClass;

	public String getDefaultTagName() {
		return "operation";
	}

	public String getOperation() {
		return operation;
	}

	/**
	 * Returns "equal" for any instance, unlike the static overload below, which also looks at the
	 * property type.
	 */
	protected String getDefaultOperation() {
		return "equal";
	}

	/**
	 * Builds a new Operation for a left-hand property type, e.g. "java.util.Enumeration" or
	 * "[Ljava.lang.String;" both give TYPE_VECTOR and so "includes", while "java.lang.Integer"
	 * gives "equal".
	 */
	public static Operation getDefaultOperation(String leftTypeJava) {
		String type = getDisplayType(leftTypeJava);
		Operation operation = new Operation();

		String requiredOperation;
		if ("TYPE_VECTOR".equals(type))
			requiredOperation = "includes";
		else
			requiredOperation = "equal";

		operation.setOperation(requiredOperation);
		return operation;
	}

	/**
	 * Returns a new Hashtable of the operators valid for a property type, valued with strings for
	 * the locale's language; for example "java.lang.String" gets 12 entries, "java.lang.Integer"
	 * 11, "boolean" 2 and "java.util.Vector" 4.
	 */
	public static Hashtable getOperationMap(String leftTypeJava,
			Locale locale) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry((operationClass == null
					? (operationClass = classForName("com.ibm.websphere.personalization.rules.model.Operation"))
					: operationClass).getName(), "getOperationMap");

		// The shared per-language map is only read here; a fresh opMap is filled so callers can
		// change the result without touching the cache.
		Hashtable operationMap = getConditionOperationMap(locale);
		Hashtable opMap = new Hashtable();

		// Unknown class names come back as their package part or unchanged, so they fall into the
		// final else branch and get at least equal and notEqual.
		String type = getDisplayType(leftTypeJava);

		// List types get only membership and emptiness operators, not equal or ordering.
		if ("TYPE_VECTOR".equals(type)) {
			opMap.put("includes", operationMap.get("includes"));
			opMap.put("includesAny", operationMap
					.get("includesAny"));
			opMap.put("isEmpty", operationMap.get("isEmpty"));
			opMap.put("isNotEmpty", operationMap
					.get("isNotEmpty"));
		} else if ("".equals(type)) {
			// Reached only for an empty type name, since getDisplayType returns "" for "".
			opMap.put("includes", operationMap.get("includes"));
			opMap.put("equal", operationMap.get("equal"));
		} else {
			opMap.put("equal", operationMap.get("equal"));
			opMap.put("notEqual", operationMap
					.get("notEqual"));

			// Booleans and plain Objects stop at equal and notEqual; every other type, including
			// dates and unknown classes, also gets the nine ordering, range and emptiness
			// operators.
			if (!"TYPE_BOOLEAN".equals(type) && !"TYPE_OBJECT".equals(type)) {
				opMap.put("lessThan", operationMap
						.get("lessThan"));
				opMap.put("greaterThan", operationMap
						.get("greaterThan"));
				opMap.put("lessThanOrEqual", operationMap
						.get("lessThanOrEqual"));
				opMap.put("greaterThanOrEqual", operationMap
						.get("greaterThanOrEqual"));
				opMap
						.put("isBetween", operationMap
								.get("isBetween"));
				opMap.put("includedIn", operationMap
						.get("includedIn"));
				opMap
						.put("isBetweenButNotEqual",
								operationMap
										.get("isBetweenButNotEqual"));
				opMap.put("isEmpty", operationMap
						.get("isEmpty"));
				opMap.put("isNotEmpty", operationMap
						.get("isNotEmpty"));
			}
			// Strings alone among scalar types also allow "includes".
			if ("TYPE_STRING".equals(type)) {
				opMap.put("includes", operationMap
						.get("includes"));
			}
		}

		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit((operationClass == null
					? (operationClass = classForName("com.ibm.websphere.personalization.rules.model.Operation"))
					: operationClass).getName(), "getOperationMap", opMap);

		return opMap;
	}

	/**
	 * Builds the localized map for a language once and then serves it from operationMapTable. The
	 * locale must not be null, because getLanguage is called on it.
	 */
	protected static Hashtable getConditionOperationMap(Locale locale) {
		if (operationMapTable == null)
			operationMapTable = new java.util.Hashtable();

		Hashtable operationMap;

		// The cache key is the language alone, so locales that differ only by country share the
		// map built for whichever came first.
		if (!operationMapTable.containsKey(locale.getLanguage())) {
			UIUtility uiU = new Util();
			uiU.setResourceBundle(locale);

			operationMap = new java.util.Hashtable();

			operationMap.put("equal", uiU.getString("OPERATION_IS"));
			operationMap.put("notEqual", uiU
					.getString("OPERATION_IS_NOT"));
			operationMap.put("lessThan", uiU
					.getString("OPERATION_IS_LESS_THAN"));
			operationMap.put("greaterThan", uiU
					.getString("OPERATION_IS_GREATER_THAN"));
			operationMap.put("lessThanOrEqual", uiU
					.getString("OPERATION_IS_LESS_THAN_OR_EQUAL_TO"));
			operationMap.put("greaterThanOrEqual", uiU
					.getString("OPERATION_IS_GREATER_THAN_OR_EQUAL_TO"));
			operationMap.put("isBetween", uiU
					.getString("OPERATION_IS_BETWEEN"));
			operationMap.put("includes", uiU
					.getString("OPERATION_INCLUDES"));
			operationMap.put("includedIn", uiU
					.getString("OPERATION_IS_INCLUDED_IN"));
			operationMap.put("isBetweenButNotEqual", uiU
					.getString("OPERATION_IS_BETWEEN_BUT_NOT_EQUAL_TO"));
			operationMap.put("includesAny", uiU
					.getString("OPERATION_INCLUDES_ANY_OF"));

			operationMap
					.put("isEmpty", uiU.getString("OPERATION_IS_EMPTY"));
			operationMap.put("isNotEmpty", uiU
					.getString("OPERATION_IS_NOT_EMPTY"));

			// Storing the map here is what lets later calls for the same language skip the
			// resource lookups.
			operationMapTable.put(locale.getLanguage(), operationMap);
		} else {
			operationMap = (java.util.Hashtable) operationMapTable.get(locale
					.getLanguage());
		}

		return operationMap;
	}

	/**
	 * Same selection as the Locale overload, but the values are the operator keys themselves, so
	 * the result can be used where no display strings are needed.
	 */
	public static Hashtable getOperationMap(String leftTypeJava) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry((operationClass == null
					? (operationClass = classForName("com.ibm.websphere.personalization.rules.model.Operation"))
					: operationClass).getName(), "getOperationMap");

		// The map returned here lists every operator key that getOperationMap picks from; a new
		// key must be added both here and in the Locale version.
		Hashtable operationMap = getConditionOperationMap();
		Hashtable opMap = new Hashtable();

		String type = getDisplayType(leftTypeJava);

		if ("TYPE_VECTOR".equals(type)) {
			opMap.put("includes", operationMap.get("includes"));
			opMap.put("includesAny", operationMap
					.get("includesAny"));
			opMap.put("isEmpty", operationMap.get("isEmpty"));
			opMap.put("isNotEmpty", operationMap
					.get("isNotEmpty"));
		} else if ("".equals(type)) {
			opMap.put("includes", operationMap.get("includes"));
			opMap.put("equal", operationMap.get("equal"));
		} else {
			opMap.put("equal", operationMap.get("equal"));
			opMap.put("notEqual", operationMap
					.get("notEqual"));
				
			if (!"TYPE_BOOLEAN".equals(type) && !"TYPE_OBJECT".equals(type)) {
				opMap.put("lessThan", operationMap
						.get("lessThan"));
				opMap.put("greaterThan", operationMap
						.get("greaterThan"));
				opMap.put("lessThanOrEqual", operationMap
						.get("lessThanOrEqual"));
				opMap.put("greaterThanOrEqual", operationMap
						.get("greaterThanOrEqual"));
				opMap
						.put("isBetween", operationMap
								.get("isBetween"));
				opMap.put("includedIn", operationMap
						.get("includedIn"));
				opMap
						.put("isBetweenButNotEqual",
								operationMap
										.get("isBetweenButNotEqual"));
				opMap.put("isEmpty", operationMap
						.get("isEmpty"));
				opMap.put("isNotEmpty", operationMap
						.get("isNotEmpty"));
			}
			if ("TYPE_STRING".equals(type)) {
				opMap.put("includes", operationMap
						.get("includes"));
			}
		}

		if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit((operationClass == null
					? (operationClass = classForName("com.ibm.websphere.personalization.rules.model.Operation"))
					: operationClass).getName(), "getOperationMap", opMap);

		return opMap;
	}

	/**
	 * Returns the one shared identity map; callers that change it change it for everyone.
	 */
	protected static synchronized Hashtable getConditionOperationMap() {
		if (operationNameMap == null) {
			operationNameMap = new java.util.Hashtable();
			operationNameMap.put("equal", "equal");
			operationNameMap.put("notEqual", "notEqual");
			operationNameMap.put("lessThan", "lessThan");
			operationNameMap.put("greaterThan",
					"greaterThan");
			operationNameMap.put("lessThanOrEqual",
					"lessThanOrEqual");
			operationNameMap.put("greaterThanOrEqual",
					"greaterThanOrEqual");
			operationNameMap.put("isBetween", "isBetween");
			operationNameMap.put("includes", "includes");
			operationNameMap.put("includedIn", "includedIn");
			operationNameMap.put("isBetweenButNotEqual",
					"isBetweenButNotEqual");
			operationNameMap.put("includesAny", "includesAny");
			operationNameMap.put("isEmpty", "isEmpty");
			operationNameMap.put("isNotEmpty",
					"isNotEmpty");
			
		}
		return operationNameMap;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	/**
	 * Omits the attribute when the operator is null or empty, so reading the element back yields
	 * "" and hasData reports false.
	 */
	public void generateContentsToDOM(Element element) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "generateContentsToDOM");
		}

		String toTest = operation;
		if (toTest != null && toTest.length() > 0) {
			element.setAttribute("operation", toTest);
		}
	}

	public void initializeFromDOM(Element element) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "initializeFromDOM");
		}
		// DOM getAttribute returns "" rather than null for a missing attribute, so after this call
		// operation is never null.
		operation = element.getAttribute("operation");
	}

	/**
	 * Accepts the same integer and floating names that getDisplayTypeMap maps to TYPE_INTEGER and
	 * TYPE_FLOAT; any other name, including null, gives false.
	 */
	public static boolean isNumericPropertyType(String propertyTypeJava) {
		return "java.lang.Integer".equals(propertyTypeJava)
				|| "int".equals(propertyTypeJava)
				|| "java.lang.Long".equals(propertyTypeJava)
				|| "long".equals(propertyTypeJava)
				|| "java.lang.Short".equals(propertyTypeJava)
				|| "short".equals(propertyTypeJava)
				|| "java.math.BigInteger".equals(propertyTypeJava)
				|| "java.lang.Number".equals(propertyTypeJava)
				|| "java.lang.Float".equals(propertyTypeJava)
				|| "float".equals(propertyTypeJava)
				|| "java.lang.Double".equals(propertyTypeJava)
				|| "double".equals(propertyTypeJava)
				|| "java.math.BigDecimal".equals(propertyTypeJava);
	}

	/**
	 * Also accepts "Foo[]" style names and JVM array names such as "[Ljava.lang.String;". The
	 * argument must not be null, because endsWith is called on it when the first two checks fail.
	 */
	public static boolean isListPropertyType(String propertyTypeJava) {
		return "java.util.Vector".equals(propertyTypeJava)
				|| "java.util.Enumeration".equals(propertyTypeJava)
				|| propertyTypeJava.endsWith("[]")
				|| (propertyTypeJava.startsWith("[L") && propertyTypeJava
						.endsWith(";"));
	}

	/**
	 * Matches exactly the names that getDisplayTypeMap maps to the date, time, weekday, day, year
	 * and month display types.
	 */
	public static boolean isNumericDatePropertyType(String propertyTypeJava) {
		return "com.ibm.beanmr.pzn.Timestamp".equals(propertyTypeJava)
				|| "java.sql.Timestamp".equals(propertyTypeJava)
				|| "com.ibm.beanmr.pzn.Date".equals(propertyTypeJava)
				|| "java.sql.Date".equals(propertyTypeJava)
				|| "java.util.Date".equals(propertyTypeJava)
				|| "com.ibm.beanmr.pzn.Time".equals(propertyTypeJava)
				|| "java.sql.Time".equals(propertyTypeJava)
				|| "com.ibm.beanmr.pzn.Weekday".equals(propertyTypeJava)
				|| "com.ibm.beanmr.pzn.Day".equals(propertyTypeJava)
				|| "com.ibm.beanmr.pzn.Year".equals(propertyTypeJava)
				|| "com.ibm.beanmr.pzn.Month".equals(propertyTypeJava);
	}

	/**
	 * Several Java names share one display type, for example int, long, short and their wrappers
	 * all map to TYPE_INTEGER, and java.lang.Number maps to TYPE_FLOAT.
	 */
	public static synchronized Hashtable getDisplayTypeMap() {
		if (displayTypeMap == null) {
			displayTypeMap = new Hashtable();

			displayTypeMap.put("java.lang.String", "TYPE_STRING");

			displayTypeMap.put("java.util.Vector", "TYPE_VECTOR");
			displayTypeMap.put("java.util.Enumeration", "TYPE_VECTOR");

			displayTypeMap.put("java.lang.Integer", "TYPE_INTEGER");
			displayTypeMap.put("int", "TYPE_INTEGER");
			displayTypeMap.put("java.lang.Long", "TYPE_INTEGER");
			displayTypeMap.put("long", "TYPE_INTEGER");
			displayTypeMap.put("java.lang.Short", "TYPE_INTEGER");
			displayTypeMap.put("short", "TYPE_INTEGER");
			displayTypeMap.put("java.math.BigInteger", "TYPE_INTEGER");

			displayTypeMap.put("java.lang.Number", "TYPE_FLOAT");
			displayTypeMap.put("java.lang.Float", "TYPE_FLOAT");
			displayTypeMap.put("float", "TYPE_FLOAT");
			displayTypeMap.put("java.lang.Double", "TYPE_FLOAT");
			displayTypeMap.put("double", "TYPE_FLOAT");
			displayTypeMap.put("java.math.BigDecimal", "TYPE_FLOAT");

			displayTypeMap.put("java.lang.Boolean", "TYPE_BOOLEAN");
			displayTypeMap.put("boolean", "TYPE_BOOLEAN");

			displayTypeMap.put("com.ibm.beanmr.pzn.Timestamp", "TYPE_DATETIME");
			displayTypeMap.put("java.sql.Timestamp", "TYPE_DATETIME");
			displayTypeMap.put("com.ibm.beanmr.pzn.Date", "TYPE_DATE");
			displayTypeMap.put("java.sql.Date", "TYPE_DATE");
			displayTypeMap.put("java.util.Date", "TYPE_DATE");
			displayTypeMap.put("com.ibm.beanmr.pzn.Time", "TYPE_TIME");
			displayTypeMap.put("java.sql.Time", "TYPE_TIME");
			displayTypeMap.put("com.ibm.beanmr.pzn.Weekday", "TYPE_WEEKDAY");
			displayTypeMap.put("com.ibm.beanmr.pzn.Day", "TYPE_DAY");
			displayTypeMap.put("com.ibm.beanmr.pzn.Year", "TYPE_YEAR");
			displayTypeMap.put("com.ibm.beanmr.pzn.Month", "TYPE_MONTH");

			displayTypeMap.put("java.lang.Object", "TYPE_OBJECT");
		}
		return displayTypeMap;
	}

	/**
	 * Returns the table entry when there is one; otherwise array names become TYPE_VECTOR, dotted
	 * names keep the part before the last dot (e.g. "com.x.Bar" becomes "com.x"), and anything
	 * else is returned unchanged. The argument must not be null, since Hashtable.get rejects a
	 * null key.
	 */
	public static String getDisplayType(String propertyTypeJava) {
		String displayType = (String) getDisplayTypeMap().get(propertyTypeJava);
		if (displayType == null) {

			if (propertyTypeJava.startsWith("[L")
					&& propertyTypeJava.endsWith(";")) {
				// handles arrays
				displayType = "TYPE_VECTOR";
			} else {
				// must be a class
				int idx = propertyTypeJava.lastIndexOf(".");
				// A dot at index 0, as in ".Bar", or no dot at all leaves displayType null, so the
				// name is returned as given.
				if (idx > 0)
					displayType = propertyTypeJava.substring(0, idx);
			}
		}

		if (displayType == null)
			displayType = propertyTypeJava;

		return displayType;
	}

	/**
	 * True only for a non-empty operator key; the key is not checked against the known operators.
	 */
	public boolean hasData() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "hasData");
		}
		boolean toReturn = ((operation != null) && (!operation.equals("")));
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "hasData", new Boolean(toReturn));
		}
		return toReturn;

	}

	public boolean isValid() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "isValid");
		}
		boolean toReturn = hasData();
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "isValid", new Boolean(toReturn));
		}
		return toReturn;
	}

	/**
	 * The empty tests and "removeAll" take no right operand; the two range tests take two bounds,
	 * and every other key, null included, takes one.
	 */
	public int getNumberOfRightOperands() {
		int numberOfOperands = 1;
		if ("isEmpty".equals(operation)
				|| "isNotEmpty".equals(operation)
				|| "removeAll".equals(operation)) {
			numberOfOperands = 0;
		}
		else if ("isBetween".equals(operation)
				|| "isBetweenButNotEqual".equals(operation)) {
			numberOfOperands++;
		} else {
			// do nothing. stay with the default which is one operand
		}
		return numberOfOperands;
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
	 * trace expressions that call this need no try block.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
