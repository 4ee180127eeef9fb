/*
 * Supplies JavaBeans metadata for WCMPreviewAttributeSet. The bean descriptor carries the table,
 * schema, default collection and id-property name as named values. There are two property
 * descriptors: the primary-key set name column and the joined list of attribute values.
 * getPropertyDescriptors builds them once per instance and caches the array.
 */
package com.ibm.wcm.resources;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 *    This class provides the metadata for the WCMPreviewAttributeSet structure, 
			as well as the components that make it up
 */
public class WCMPreviewAttributeSetBeanInfo extends SimpleBeanInfo {

	/**
	 * Built lazily on the first getPropertyDescriptors call and returned as the same array
	 * afterwards.
	 */
	private PropertyDescriptor [] propertyDescriptors;

	public java.beans.BeanDescriptor getBeanDescriptor() {
		// A new descriptor is created on every call; only the class lookup is cached.
		BeanDescriptor aDescriptor = new BeanDescriptor (attributeSetClass == null ? attributeSetClass = classForName("com.ibm.wcm.resources.WCMPreviewAttributeSet") : attributeSetClass );
		aDescriptor.setDisplayName ( "WCMPreviewAttributeSets" );
		aDescriptor.setName ( "WCMPreviewAttributeSet" );
		aDescriptor.setShortDescription ( "WCMPreviewAttributeSets" );
		aDescriptor.setValue ( "ibmwcp.defaultCollectionName", "WCMPreviewAttributeSetGen" );
		aDescriptor.setValue("ibmwcp.tableName","WCMPRVATTSET");
		aDescriptor.setValue ( "ibmwcp.schemaName", "DB2ADMIN" );
		aDescriptor.setValue( "resourceIdPropertyName", "attributeSetName" );

		return aDescriptor;
	}

	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
		// If a descriptor builder caught an IntrospectionException, its slot in the cached array
		// stays null.
		if(propertyDescriptors==null){
			propertyDescriptors = new PropertyDescriptor[2];
			propertyDescriptors[0] = this.getAttributeSetNamePropertyDescriptor();
			propertyDescriptors[1] = this.getWCMPreviewAttributeValuesPropertyDescriptor();
		}
		return propertyDescriptors;
	}

	protected PropertyDescriptor getAttributeSetNamePropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			// A null write method makes the set name read-only. If the getter cannot be found, the
			// exception is printed and null is returned.
			aPropertyDescriptor = new PropertyDescriptor ( "attributeSetName", attributeSetClass == null ? attributeSetClass = classForName("com.ibm.wcm.resources.WCMPreviewAttributeSet") : attributeSetClass , "getAttributeSetName", null);
			aPropertyDescriptor.setDisplayName("AttributeSetName");
			aPropertyDescriptor.setName("attributeSetName");
			aPropertyDescriptor.setShortDescription("AttributeSetName");

			aPropertyDescriptor.setValue("ibm-ws-studio-primary-key",java.lang.Boolean.TRUE );
			aPropertyDescriptor.setValue("isSupportedInWhereClause",java.lang.Boolean.TRUE );
			aPropertyDescriptor.setValue("ibmwcp.comparable",java.lang.Boolean.TRUE );
			aPropertyDescriptor.setValue("ibmwcp.tableName","WCMPRVATTSET");
			aPropertyDescriptor.setValue("ibmwcp.columnName","WCMATTSETNAME");
			aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause",java.lang.Boolean.TRUE );
			aPropertyDescriptor.setValue("ibmwcp.length",new java.lang.Integer(255) );
			// The value 12 is java.sql.Types.VARCHAR. Together with length 255 and nullable FALSE,
			// this describes a required VARCHAR(255) key column that comes first in column order.
			aPropertyDescriptor.setValue("ibmwcp.dbtype",new java.lang.Integer(12) );
				aPropertyDescriptor.setValue("ibmwcp.searchable",java.lang.Boolean.TRUE );
				aPropertyDescriptor.setValue("ibmwcp.columnOrder",new java.lang.Integer(1) );
				aPropertyDescriptor.setValue("ibmwcp.nullable",java.lang.Boolean.FALSE );
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}

		return aPropertyDescriptor;
	}

	protected PropertyDescriptor getWCMPreviewAttributeValuesPropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			// A getter and a setter are given, so the value list is a read-write property.
			aPropertyDescriptor = new PropertyDescriptor ( "WCMPreviewAttributeValues", attributeSetClass == null ? attributeSetClass = classForName("com.ibm.wcm.resources.WCMPreviewAttributeSet") : attributeSetClass , "getWCMPreviewAttributeValues", "setWCMPreviewAttributeValues");
			aPropertyDescriptor.setDisplayName("WCMPreviewAttributeValues");
			aPropertyDescriptor.setName("WCMPreviewAttributeValues");
			aPropertyDescriptor.setShortDescription("WCMPreviewAttributeValues");

			aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", java.lang.Boolean.FALSE);
			// A LEFT OUTER join on WCMATTSETNAME from both tables keeps sets that have no value
			// rows in query results.
			aPropertyDescriptor.setValue("ibmwcp.joinType","LEFT OUTER");
			aPropertyDescriptor.setValue ( "ibmwcp.joinFrom", new String[]{"WCMATTSETNAME"} );
			aPropertyDescriptor.setValue ( "ibmwcp.joinTo", new String[]{"WCMATTSETNAME"} );
			// The value list cannot be used in where clauses or comparisons, and it is not
			// searchable.
			aPropertyDescriptor.setValue("isSupportedInWhereClause", java.lang.Boolean.FALSE);
			aPropertyDescriptor.setValue("ibmwcp.comparable", java.lang.Boolean.FALSE);
			aPropertyDescriptor.setValue("ibmwcp.tableName","WCMPRVATTVALS" );
			aPropertyDescriptor.setValue("ibmwcp.searchable", java.lang.Boolean.FALSE );
			aPropertyDescriptor.setValue("ibmwcp.nullable", java.lang.Boolean.TRUE );
		}
		catch (IntrospectionException e) {
			e.printStackTrace();
		}

		return aPropertyDescriptor;
	}
	/**
	 * Same conversion as the manager's classForName: a missing class surfaces as an unchecked
	 * NoClassDefFoundError.
	 */
	static Class classForName(final String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * Shared by all instances and filled on first use by any of the three descriptor methods.
	 */
	static Class attributeSetClass;
}
