/*
 * Describes the bean class CtarequestparmsGen to JavaBeans introspection, attaching display names
 * and extra keyed values such as table and column names to the bean and to each of its three
 * properties. getBeanDescriptor builds a new descriptor on every call, while
 * getPropertyDescriptors builds its array once per BeanInfo instance and then returns the cached
 * array. Every descriptor method gets the described class through the shared static field
 * ctarequestparmsGenClass, which loadClass fills by name on first use.
 */
package com.ibm.websphere.personalization.resources.gen;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

//--------------------------------------------------
// Bean Info
//--------------------------------------------------
public class CtarequestparmsGenBeanInfo extends SimpleBeanInfo {

	/**
	 * Filled on the first getPropertyDescriptors call and returned as-is afterwards; each BeanInfo
	 * instance keeps its own copy.
	 */
	private PropertyDescriptor[] propertyDescriptors;
	/**
	 * Shared by all instances and methods; it stays null until the first descriptor call loads the
	 * class by name.
	 */
	static Class ctarequestparmsGenClass;

	public BeanDescriptor getBeanDescriptor() {

		// The conditional stores the loaded class in the field, so later calls skip Class.forName;
		// if the class is absent, loadClass throws NoClassDefFoundError here.
		BeanDescriptor aDescriptor = new BeanDescriptor(ctarequestparmsGenClass == null ? ctarequestparmsGenClass = loadClass("com.ibm.websphere.personalization.resources.gen.CtarequestparmsGen") : ctarequestparmsGenClass);

		aDescriptor.setDisplayName("Ctarequestparms");
		aDescriptor.setName("CtarequestparmsGen");
		aDescriptor.setShortDescription("Ctarequestparms");
		// Consumers read these extra keys through getValue; resourceIdPropertyName names
		// propertyName, which is also the only property flagged as primary key.
		aDescriptor.setValue("ibmwcp.defaultCollectionName", "CtarequestparmsGen");
		aDescriptor.setValue("ibmwcp.tableName", "CTAREQUESTPARMS");
		aDescriptor.setValue("resourceIdPropertyName", "propertyName");
		return aDescriptor;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		if (propertyDescriptors == null) {
			// Array order is propertyName, propertyType, wpcpmetadata; a builder that caught
			// IntrospectionException leaves a null slot, and that null is cached with the rest.
			propertyDescriptors = new PropertyDescriptor[] { getPropertyNamePropertyDescriptor(), getPropertyTypePropertyDescriptor(), getWPCPMetadataPropertyDescriptor(), };
		}
		return propertyDescriptors;
	}

	protected PropertyDescriptor getPropertyNamePropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			// Passing null as the write method makes propertyName read-only; the constructor
			// throws IntrospectionException if getPropertyName cannot be found on the class.
			aPropertyDescriptor = new PropertyDescriptor("propertyName", (ctarequestparmsGenClass == null ? (ctarequestparmsGenClass = loadClass("com.ibm.websphere.personalization.resources.gen.CtarequestparmsGen")) : ctarequestparmsGenClass), "getPropertyName", null);
			aPropertyDescriptor.setDisplayName("Property Name");
			aPropertyDescriptor.setName("propertyName");
			aPropertyDescriptor.setShortDescription("Property Name");
			// Primary key, unlike propertyType; with columnOrder 1 it is the first column of
			// CTAREQUESTPARMS.
			aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.TRUE);
			aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
			aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
			aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAREQUESTPARMS");
			aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPPROPERTYNAME");
			aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
			// The column length is 50 here, against 129 for propertyType.
			aPropertyDescriptor.setValue("ibmwcp.length", new Integer(50));
			aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
			aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
			aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(1));
			aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.FALSE);
		} catch (IntrospectionException e) {
			// The failure is only printed, so the method returns null instead of throwing.
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	protected PropertyDescriptor getPropertyTypePropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			// Both getter and setter are named, so propertyType is read-write, unlike the other
			// two properties.
			aPropertyDescriptor = new PropertyDescriptor("propertyType", (ctarequestparmsGenClass == null ? (ctarequestparmsGenClass = loadClass("com.ibm.websphere.personalization.resources.gen.CtarequestparmsGen")) : ctarequestparmsGenClass), "getPropertyType", "setPropertyType");
			aPropertyDescriptor.setDisplayName("Property Type");
			aPropertyDescriptor.setName("propertyType");
			aPropertyDescriptor.setShortDescription("Property Type");
			aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
			aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
			aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
			aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAREQUESTPARMS");
			aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPPROPERTYTYPE");
			aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
			// The longer length of 129 is the main difference from the propertyName column besides
			// columnOrder 2 and the primary-key flag.
			aPropertyDescriptor.setValue("ibmwcp.length", new Integer(129));
			aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
			aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
			aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(2));
			aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.FALSE);
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	protected PropertyDescriptor getWPCPMetadataPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			// Read-only; it is marked transient and not usable in where clauses, and it carries no
			// table or column name values.
			aPropertyDescriptor = new PropertyDescriptor("wpcpmetadata", (ctarequestparmsGenClass == null ? (ctarequestparmsGenClass = loadClass("com.ibm.websphere.personalization.resources.gen.CtarequestparmsGen")) : ctarequestparmsGenClass), "getWPCPMetadata", null);
			aPropertyDescriptor.setDisplayName("WPCP Metadata");
			aPropertyDescriptor.setName("wpcpmetadata");
			aPropertyDescriptor.setShortDescription("WPCP Metadata");
			aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.FALSE);
			aPropertyDescriptor.setValue("ibmwcp.transient", Boolean.TRUE);
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * Converts the checked ClassNotFoundException into an unchecked error so the lookup can sit
	 * inside field initializers and conditional expressions without try blocks.
	 */
	static Class loadClass(String className) {
		try {
			return java.lang.Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
