/*
 * Works out which Java type names may appear on the right-hand side of a condition, given the
 * left-hand type and the operation name, and checks whether a value string can be turned into a
 * given type. The instance overload reads the operation and left type from subclass getters and
 * passes them to the static method. That method looks both up in two static Hashtables, which are
 * built once under the class lock and then shared. It picks the type list by the operation's
 * category first, and falls back to the left type's category for the remaining operations.
 * isValidValueForType tests values by reflective construction.
 */
package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Vector;

public abstract class AbstractCondition extends RuleArtifact implements IConditionStatement {
	
	private static final String copyright =
		"Licensed Materials - Property of Example Corp\n\n" +
		"5724-B88\n\n" +
		"© Copyright Example Corp.  2001, 2002";
	
	/**
	 * Both tables are filled lazily on first use and then shared by every caller; the fill is
	 * synchronized.
	 */
	public static Hashtable typeKeys = null;
	public static Hashtable operationKeys = null;

	/**
	 * These are the operation categories stored in operationKeys. TYPE_SAME has no branch of its
	 * own and ends in the same final else as an operation missing from the table.
	 */
	public final static String TYPE_SAME = "same";
	public final static String TYPE_UP = "up";
	public final static String TYPE_NONE = "none";
	public final static String TYPE_SAME_UP = "same_up";
	public final static String TYPE_DOWN_SAME = "down_same";

	/**
	 * Both arguments must be non-null, because Hashtable.get throws NullPointerException on a null
	 * key. An unknown type or operation yields a null key and is handled by the final else.
	 */
	public static Vector getFilteredPropertyTypesJava ( String leftType, String operation) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry("AbstractCondition", "getFilteredPropertyTypesJava");
		Vector returnVector = new Vector();
		String typeKey = (String)getTypeKey().get(leftType);
		String operationKey = (String)getOperationKey().get(operation);
		// For example, "java.lang.String" gives the single entry "[Ljava.lang.String;".
		if (TYPE_UP.equals(operationKey)) {
			returnVector.add("[L" + leftType + ";");
		} else if (TYPE_DOWN_SAME.equals(operationKey)) {
			// array types such as [Ljava.lang.String;
			if (leftType.startsWith("[L") && leftType.endsWith(";")) {			
				// For example, "[Ljava.lang.String;" gives substring(2, 18) = "java.lang.String",
				// then "[Ljava.lang.String;", "java.util.Vector" and "java.util.Enumeration".
				returnVector.add(leftType.substring(2,leftType.length()-1));
				returnVector.add(leftType);
				returnVector.add("java.util.Vector");
				returnVector.add("java.util.Enumeration");
			} else if (leftType.equals("java.util.Vector") || leftType.equals("java.util.Enumeration")) {
				returnVector.add(leftType);
				returnVector.add("java.lang.String");
			} else {		
				// Any other left type accepts only a String argument.
				returnVector.add("java.lang.String");
			}
		} else if (TYPE_SAME_UP.equals(operationKey)) {
			// Only String lists itself here. "java.lang.Integer" gives "[Ljava.lang.Integer;",
			// Vector and Enumeration.
			if (String.class.getName().equals(leftType)) returnVector.add(leftType);
			returnVector.add("[L" + leftType + ";");
			returnVector.add("java.util.Vector");
			returnVector.add("java.util.Enumeration");
		} else if (TYPE_NONE.equals(operationKey)) {			
			// Operations such as isEmpty take no right-hand value, so the result stays empty.
			returnVector.clear();
		} else {
			// Reached for TYPE_SAME operations and for operations not in the table. A type
			// category with no branch, such as TYPE_OBJECT or an unmapped name, adds nothing, so
			// the result is just the left type.
			if ("TYPE_BOOLEAN".equals(typeKey)) {
				returnVector.add("java.lang.Boolean");
				returnVector.add("boolean");
				returnVector.add("java.lang.String");
			} else if ("TYPE_INTEGER".equals(typeKey)) {
				returnVector = getNumberVector();
			} else if ("TYPE_FLOAT".equals(typeKey)) {
				returnVector = getNumberVector();
			} else if ("TYPE_STRING".equals(typeKey)) {
				returnVector.add("java.lang.String");
			} else if ("TYPE_DATE".equals(typeKey)) {
				returnVector.add("com.ibm.beanmr.pzn.Date");
				returnVector.add("java.sql.Date");
				returnVector.add("java.util.Date");
				returnVector.add("java.lang.String");
			} else if ("TYPE_DATETIME".equals(typeKey)) {
				returnVector.add("com.ibm.beanmr.pzn.Timestamp");
				returnVector.add("java.sql.Timestamp");
				returnVector.add("java.lang.String");
			} else if ("TYPE_TIME".equals(typeKey)) {
				returnVector.add("com.ibm.beanmr.pzn.Time");
				returnVector.add("java.sql.Time");
				returnVector.add("java.lang.String");
			} else if ("TYPE_WEEKDAY".equals(typeKey)) {
				returnVector.add("com.ibm.beanmr.pzn.Weekday");
				returnVector.add("java.lang.String");
			} else if ("TYPE_DAY".equals(typeKey)) {
				returnVector.add("com.ibm.beanmr.pzn.Day");
				returnVector.add("java.lang.String");
			} else if ("TYPE_YEAR".equals(typeKey)) {
				returnVector.add("com.ibm.beanmr.pzn.Year");
				returnVector.add("java.lang.String");
			} else if ("TYPE_MONTH".equals(typeKey)) {
				returnVector.add("com.ibm.beanmr.pzn.Month");
				returnVector.add("java.lang.String");
			} else if ("TYPE_VECTOR".equals(typeKey) || 
					  (leftType.startsWith("[L") && leftType.endsWith(";"))) {
				returnVector.add("java.util.Vector");
				returnVector.add("java.util.Enumeration");
			}
			// the left type itself always comes first
			returnVector.remove(leftType);
			returnVector.insertElementAt(leftType,0);

		}
		if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit("AbstractCondition", "getFilteredPropertyTypesJava", returnVector);
		return returnVector;
	}
	
	public Vector getFilteredPropertyTypesJava() {
		String operation = this.getOperationString();
		String leftType = this.getLeftType();
		return getFilteredPropertyTypesJava(leftType, operation);
	}

	public abstract String getOperationString();
	public abstract String getLeftType();
	////////////////////////////////////////////////
	//	Methods needed for the getFilteredPropertyTypes()
	//////////////////////////////////////////////// 

	public static synchronized Hashtable getTypeKey() {
		// The table is built on first call. Because the method is synchronized on the class,
		// concurrent first callers cannot build it twice.
		if (typeKeys == null) {
			typeKeys = new Hashtable();

			typeKeys.put("java.lang.String","TYPE_STRING");
				typeKeys.put("java.util.Vector","TYPE_VECTOR");
				typeKeys.put("java.util.Enumeration","TYPE_VECTOR");

			typeKeys.put("java.lang.Integer","TYPE_INTEGER");
				typeKeys.put("int","TYPE_INTEGER");
				typeKeys.put("java.lang.Long","TYPE_INTEGER");
				typeKeys.put("long","TYPE_INTEGER");
				typeKeys.put("java.lang.Short","TYPE_INTEGER");
				typeKeys.put("short","TYPE_INTEGER");
				typeKeys.put("java.math.BigInteger","TYPE_INTEGER");

			typeKeys.put("java.lang.Number","TYPE_FLOAT");
				typeKeys.put("java.lang.Float","TYPE_FLOAT");
				typeKeys.put("float","TYPE_FLOAT");
				typeKeys.put("java.lang.Double","TYPE_FLOAT");
				typeKeys.put("double","TYPE_FLOAT");
				typeKeys.put("java.math.BigDecimal","TYPE_FLOAT");

			typeKeys.put("java.lang.Boolean","TYPE_BOOLEAN");
				typeKeys.put("boolean","TYPE_BOOLEAN");

			typeKeys.put("com.ibm.beanmr.pzn.Timestamp","TYPE_DATETIME");
				typeKeys.put("java.sql.Timestamp","TYPE_DATETIME");

			typeKeys.put("com.ibm.beanmr.pzn.Date","TYPE_DATE");
				typeKeys.put("java.sql.Date","TYPE_DATE");
				typeKeys.put("java.util.Date", "TYPE_DATE");

			typeKeys.put("com.ibm.beanmr.pzn.Time","TYPE_TIME");
				typeKeys.put("java.sql.Time","TYPE_TIME");

			typeKeys.put("com.ibm.beanmr.pzn.Weekday","TYPE_WEEKDAY");

			typeKeys.put("com.ibm.beanmr.pzn.Day","TYPE_DAY");

			typeKeys.put("com.ibm.beanmr.pzn.Year","TYPE_YEAR");

			typeKeys.put("com.ibm.beanmr.pzn.Month","TYPE_MONTH");

			typeKeys.put("java.lang.Object","TYPE_OBJECT");
			return typeKeys;
		} else {
			return typeKeys;
		}
	}
	public static synchronized Hashtable getOperationKey() {
		if (operationKeys == null) {
			operationKeys = new Hashtable();

			operationKeys.put ("equal", TYPE_SAME);
				operationKeys.put ("notEqual", TYPE_SAME);
				operationKeys.put ("lessThan", TYPE_SAME);
				operationKeys.put ("lessThanOrEqual", TYPE_SAME);
				operationKeys.put ("greaterThan", TYPE_SAME);
				operationKeys.put ("greaterThanOrEqual", TYPE_SAME);
				operationKeys.put ("isBetween", TYPE_SAME);
				operationKeys.put ("isBetweenButNotEqual", TYPE_SAME);

			operationKeys.put ("setTo", TYPE_SAME);
				operationKeys.put ("incrementBy", TYPE_SAME);
				operationKeys.put ("decrementBy", TYPE_SAME);
				operationKeys.put ("multiplyBy", TYPE_SAME);
				operationKeys.put ("divideBy", TYPE_SAME);

			operationKeys.put ("is", TYPE_SAME);
				operationKeys.put ("isNot", TYPE_SAME);
				operationKeys.put ("includesAny", TYPE_SAME);
				operationKeys.put ("isAnyOf", TYPE_SAME);
				operationKeys.put ("isNotAnyOf", TYPE_SAME);
				operationKeys.put ("isAllOf", TYPE_SAME);

				// Hashtable.put replaces an existing mapping, so isAllOf, isAnyOf and isNotAnyOf
				// end up as TYPE_UP rather than the TYPE_SAME set above.
				operationKeys.put ("isAllOf", TYPE_UP);
				operationKeys.put ("isAnyOf", TYPE_UP);
				operationKeys.put ("isNotAnyOf", TYPE_UP);

			operationKeys.put ("includedIn", TYPE_SAME_UP);

			operationKeys.put ("remove", TYPE_DOWN_SAME);
				operationKeys.put ("append", TYPE_DOWN_SAME);
				operationKeys.put ("prepend", TYPE_DOWN_SAME);
				operationKeys.put ("includes", TYPE_DOWN_SAME);			


			operationKeys.put ("isEmpty", TYPE_NONE);
				operationKeys.put ("isNotEmpty", TYPE_NONE);
				operationKeys.put ("removeAll", TYPE_NONE);

			return operationKeys;
		} else {
			return operationKeys;
		}
	}
	/**
	 * A new Vector is built on each call, so the caller's remove and insert cannot change the list
	 * another caller receives.
	 */
	public static Vector getNumberVector() {
		Vector v = new Vector();
		v.add("java.lang.Integer");
		v.add("int");
		v.add("java.lang.Long");
		v.add("long");
		v.add("java.lang.Short");
		v.add("short");
		v.add("java.math.BigInteger");
		v.add("java.lang.Number");
		v.add("java.lang.Float");
		v.add("float");
		v.add("java.lang.Double");
		v.add("double");
		v.add("java.math.BigDecimal");
		v.add("java.lang.String");
		return v;
	}

	/**
	 * Only the first element of values is checked. An empty vector, a null value string or an
	 * unloadable class name such as "int" all raise an exception and yield false. An Operands
	 * element is checked by recursing into its own operand vector.
	 */
	public boolean isValidValueForType (String leftPTypeJava, Vector values) {
		boolean isValid = false;
		
		try {
			String value = "";
			if (values.get(0) instanceof StatementValue) {
				value = ((StatementValue)values.get(0)).getValueString();
				// valid if the type can be constructed from the value string
				Class valueClass = Class.forName(leftPTypeJava);
				// The constructor is looked up by the value's runtime class. "java.lang.Integer"
				// with "12" succeeds, while "abc" fails inside newInstance and yields false.
				Constructor valueCon = valueClass.getConstructor(new Class[] {(value.getClass())});			
				valueCon.newInstance(new Object[] {value});
				isValid = true;
			} else if (values.get(0) instanceof Operands) {
				isValid = isValidValueForType (leftPTypeJava,((Operands)values.get(0)).getOperands());
			} else {
				throw new Exception ();
			}	
		} catch (Exception e) {
			isValid = false;
		}			
		return isValid;
	}

	public abstract void resetInvalidValues();
	
	public abstract boolean isConditionGroup();
	
	public abstract boolean hasMoreThanOneConditionStatement();
	
	public abstract String getContentName();

}
