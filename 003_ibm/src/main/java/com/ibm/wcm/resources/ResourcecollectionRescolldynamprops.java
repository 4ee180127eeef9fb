package com.ibm.wcm.resources;

import java.util.Comparator;

/**
 * One dynamic property entry; identity and ordering both use propertyName only.
 */
public class ResourcecollectionRescolldynamprops implements Comparator {
	private static final String copyright =
		"Licensed Materials - Property of Acme\n\n" +
		"5724-B88\n\n" +
		"\u00A9 Copyright Acme Corp.  2001, 2002";

	protected String  propertyName = null;
	protected String  propertyType = null;
	/**
	 * Each row maps a bean field to its table column and Java type.
	 */
	private static final String[][] PropertyColumnMap = {
		{"propertyName", "RESCOLLDYNAMPROPS.PROPERTYNAME", "java.lang.String"},
		{"propertyType", "RESCOLLDYNAMPROPS.PROPERTYTYPE", "java.lang.String"}
		};

	public ResourcecollectionRescolldynamprops() {
	}


	/**
	 * Gets the propertyName (used only for dynamic properties)
	 * @return propertyName as String
	 */
	public String getPropertyName() {
		return propertyName;
	}

	/**
	 * Sets the propertyName (used only for dynamic properties)
	 * @param inValue propertyName as String
	 */
	public void setPropertyName(String inValue) {
		this.propertyName = inValue;
	}

	/**
	 * Gets the propertyType (used only for dynamic properties)
	 * @return propertyType as String
	 */
	public String getPropertyType() {
		return propertyType;
	}

	/**
	 * Sets the propertyType (used only for dynamic properties)
	 * @param inValue propertyType as String
	 */
	public void setPropertyType(String inValue) {
		this.propertyType = inValue;
	}

	public static String[][] getPropertyColumnMap(){
		return PropertyColumnMap;
	}
	public static String getQueryStringForNestedProperty(String propertyName, String subPropertyName, String subValue) {
		String thisQueryPart = null;
		String subPropName = propertyName + ".";
		// Returns null unless the sub property is qualified by the property name, e.g.
		// "RESCOLLDYNAMPROPS.propertyName".
		if (!subPropertyName.startsWith(subPropName)) {
			return null;
		}
		String thisSubPropertyName = subPropertyName.substring(subPropName.length());
		// quotes in the value are doubled so it stays inside the SQL literal
		String escapedValue = (subValue == null) ? null : subValue.replace("'", "''");

		// Matched without case, but the clause uses the caller's original qualified name; any
		// other field returns null.
		if (thisSubPropertyName.equalsIgnoreCase("propertyName") ) {
			// A null value gives the literal 'null' as text, not SQL NULL.
			thisQueryPart = " where " + subPropertyName + " = " + "'" + escapedValue + "'";
		} else if (thisSubPropertyName.equalsIgnoreCase("propertyType") ) {
			thisQueryPart = " where " + subPropertyName + " = " + "'" + escapedValue + "'";
		}
		return thisQueryPart;
	}

/**
 * Throws NullPointerException if either entry has no propertyName, and ClassCastException for
 * other types.
 */
public int compare(Object obj1, Object obj2) {
	return ((ResourcecollectionRescolldynamprops)obj1).getPropertyName().compareTo(
	    ((ResourcecollectionRescolldynamprops)obj2).getPropertyName());
	}

/**
 * Overridden together with hashCode, so hash-based collections find equal entries; null or a
 * different type is not equal.
 */
public boolean equals(Object obj) {
	if (!(obj instanceof ResourcecollectionRescolldynamprops)) {
		return false;
	}
	return getPropertyName()
	    .equals(((ResourcecollectionRescolldynamprops)obj).getPropertyName());
	    }

public int hashCode() {
	return (propertyName == null) ? 0 : propertyName.hashCode();
	}

}
