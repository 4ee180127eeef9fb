/*
 * Describes the ResourcecollectionRescolldynamprops bean to JavaBeans introspection with a bean
 * descriptor and two read-write properties, propertyName and propertyType. Each property carries
 * ibmwcp attributes: length, searchable, dbtype and columnOrder. The target class is loaded by
 * name on first use and cached in a static field that every getter shares, so whichever method
 * runs first does the load and the rest reuse it.
 */
package com.ibm.wcm.resources;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 *  BeanInfo for ResourcecollectionRescolldynamprops.
 */

public class ResourcecollectionRescolldynampropsBeanInfo extends SimpleBeanInfo {

	private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

	/**
	 * Null until the first getter loads it; every getter uses the same check-then-assign ternary,
	 * so later calls reuse the cached Class.
	 */
	static Class resourcecollectionRescolldynampropsClass;

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor aDescriptor =
			new BeanDescriptor(
				resourcecollectionRescolldynampropsClass == null
					? (resourcecollectionRescolldynampropsClass =
						classForName(
							"com.ibm.wcm.resources.ResourcecollectionRescolldynamprops"))
					: resourcecollectionRescolldynampropsClass,
				null);
		aDescriptor.setDisplayName("ResourcecollectionRescolldynamprops");
		aDescriptor.setName("ResourcecollectionRescolldynamprops");
		aDescriptor.setShortDescription("ResourcecollectionRescolldynamprops");
		return aDescriptor;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		// The array lists propertyName first and propertyType second, but their columnOrder
		// attributes are 2 and 1, so column order comes from the attribute and not from the array
		// position.
		PropertyDescriptor[] propertyDescriptors =
			{
				getpropertyNamePropertyDescriptor(),
				getpropertyTypePropertyDescriptor()};
		return propertyDescriptors;
	}

	// returns PropertyDescriptor for propertyName
	protected PropertyDescriptor getpropertyNamePropertyDescriptor() {
		// Stays null if the PropertyDescriptor constructor throws, so the returned array can then
		// hold a null entry.
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			aPropertyDescriptor =
				new PropertyDescriptor(
					"propertyName",
					resourcecollectionRescolldynampropsClass == null
						? (resourcecollectionRescolldynampropsClass =
							classForName(
								"com.ibm.wcm.resources.ResourcecollectionRescolldynamprops"))
						: resourcecollectionRescolldynampropsClass,
					"getPropertyName",
					"setPropertyName");
			aPropertyDescriptor.setDisplayName("PropertyName");
			aPropertyDescriptor.setName("propertyName");
			aPropertyDescriptor.setShortDescription("PropertyName");
			aPropertyDescriptor.setValue("ibmwcp.length", new Integer(255));
			aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
			aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
			aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(2));
		} catch (IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	// returns PropertyDescriptor for propertyType
	protected PropertyDescriptor getpropertyTypePropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			aPropertyDescriptor =
				new PropertyDescriptor(
					"propertyType",
					resourcecollectionRescolldynampropsClass == null
						? (resourcecollectionRescolldynampropsClass =
							classForName(
								"com.ibm.wcm.resources.ResourcecollectionRescolldynamprops"))
						: resourcecollectionRescolldynampropsClass,
					"getPropertyType",
					"setPropertyType");
			aPropertyDescriptor.setDisplayName("PropertyType");
			aPropertyDescriptor.setName("propertyType");
			aPropertyDescriptor.setShortDescription("PropertyType");
			aPropertyDescriptor.setValue("ibmwcp.length", new Integer(255));
			aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
			aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
			// This is lower than propertyName's 2, so this property sorts first by columnOrder.
			aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(1));
		} catch (IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	static Class classForName(String className) {
		try {
			// A missing class surfaces as an unchecked NoClassDefFoundError carrying the original
			// message, so the getters need no ClassNotFoundException handling.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
