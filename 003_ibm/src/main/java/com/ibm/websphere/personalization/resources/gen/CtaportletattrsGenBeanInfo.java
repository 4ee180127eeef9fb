/*
 * Supplies JavaBeans introspection metadata for the CtaportletattrsGen class: a bean descriptor
 * naming its collection and the CTAPORTLETATTRS table, and property descriptors for propertyName,
 * propertyType and wpcpmetadata. The described class is loaded by name on first need and cached in
 * a static field that every descriptor method shares. Each property descriptor carries extra
 * key-value attributes that tie it to a column and mark whether it is a key, nullable, filterable
 * or sortable. The property array is built on the first getPropertyDescriptors call and reused by
 * that instance afterwards.
 */
package com.ibm.websphere.personalization.resources.gen;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CtaportletattrsGenBeanInfo
	extends SimpleBeanInfo
{
	/**
	 * Filled by getPropertyDescriptors and null until its first call; it can hold null entries if
	 * a descriptor method caught an IntrospectionException.
	 */
	private PropertyDescriptor[] propertyDescriptors; 
	/**
	 * Shared by all instances and null until the first method that needs the class loads it
	 * through classForName.
	 */
	static Class ctaportletattrsGenClass;

	public BeanDescriptor getBeanDescriptor()
	{
		// The conditional stores the loaded class on first use, so later calls skip the lookup; a
		// missing class surfaces as NoClassDefFoundError.
		BeanDescriptor aDescriptor =
			new BeanDescriptor(
				ctaportletattrsGenClass == null 
						? ctaportletattrsGenClass = classForName("com.ibm.websphere.personalization.resources.gen.CtaportletattrsGen")
						: ctaportletattrsGenClass);
		aDescriptor.setDisplayName("Ctaportletattrs");
		aDescriptor.setName("CtaportletattrsGen");
		aDescriptor.setShortDescription("Ctaportletattrs");
		aDescriptor.setValue("ibmwcp.defaultCollectionName", "CtaportletattrsGen");
		aDescriptor.setValue("ibmwcp.tableName", "CTAPORTLETATTRS");
		// Points at propertyName, the same property marked as primary key below.
		aDescriptor.setValue("resourceIdPropertyName", "propertyName");
return aDescriptor;	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		if (propertyDescriptors == null)
		{
			// Array order fixes the order introspection callers see: name, type, then metadata.
			propertyDescriptors = new PropertyDescriptor[]{
					getPropertyNamePropertyDescriptor(), getPropertyTypePropertyDescriptor(), getWPCPMetadataPropertyDescriptor(), };
		}
		return propertyDescriptors;
	}

	protected PropertyDescriptor getPropertyNamePropertyDescriptor()
	{
		PropertyDescriptor aPropertyDescriptor=null;
		try
		{
			// A null setter name makes propertyName read-only to introspection.
			aPropertyDescriptor = new PropertyDescriptor("propertyName",
				ctaportletattrsGenClass == null
						? ctaportletattrsGenClass = classForName("com.ibm.websphere.personalization.resources.gen.CtaportletattrsGen")
						: ctaportletattrsGenClass, "getPropertyName", null);
			aPropertyDescriptor.setDisplayName("Property Name");
			aPropertyDescriptor.setName("propertyName");
			aPropertyDescriptor.setShortDescription("Property Name");
			// Primary key and non-nullable, with columnOrder 1 so it precedes propertyType at
			// columnOrder 2.
			aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.TRUE);
			aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
			aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
			aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAPORTLETATTRS");
			aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPPROPERTYNAME");
			aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
			aPropertyDescriptor.setValue("ibmwcp.length", new Integer(50));
			aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
			aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
			aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(1));
			aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.FALSE);
		}
		catch (IntrospectionException e)
		{
			// The stack trace is printed and null returned, so the caller's array gets a null slot
			// instead of an exception.
			e.printStackTrace();
		}
return aPropertyDescriptor;
	}

	protected PropertyDescriptor getPropertyTypePropertyDescriptor()
	{
		PropertyDescriptor aPropertyDescriptor=null;
		try
		{
			// Unlike propertyName, this descriptor names setPropertyType, so the property is
			// writable.
			aPropertyDescriptor = new PropertyDescriptor("propertyType",
				ctaportletattrsGenClass == null
						? ctaportletattrsGenClass = classForName("com.ibm.websphere.personalization.resources.gen.CtaportletattrsGen")
						: ctaportletattrsGenClass, "getPropertyType",
				"setPropertyType");
			aPropertyDescriptor.setDisplayName("Property Type");
			aPropertyDescriptor.setName("propertyType");
			aPropertyDescriptor.setShortDescription("Property Type");
			aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.FALSE);
			aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
			aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
			aPropertyDescriptor.setValue("ibmwcp.tableName", "CTAPORTLETATTRS");
			aPropertyDescriptor.setValue("ibmwcp.columnName", "WCPPROPERTYTYPE");
			aPropertyDescriptor.setValue("ibmwcp.isSupportedInOrderByClause", Boolean.TRUE);
			// Column length is 129 here against 50 for propertyName, while both carry the same
			// dbtype value.
			aPropertyDescriptor.setValue("ibmwcp.length", new Integer(129));
			aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
			aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
			aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(2));
			aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.FALSE);
		}
		catch (IntrospectionException e)
		{
			e.printStackTrace();
		}
return aPropertyDescriptor;
	}

	protected PropertyDescriptor getWPCPMetadataPropertyDescriptor()
	{
		PropertyDescriptor aPropertyDescriptor=null;
		try
		{
			// Read-only like propertyName, since no setter is named.
			aPropertyDescriptor = new PropertyDescriptor("wpcpmetadata",
				ctaportletattrsGenClass == null
						? ctaportletattrsGenClass = classForName("com.ibm.websphere.personalization.resources.gen.CtaportletattrsGen")
						: ctaportletattrsGenClass, "getWPCPMetadata", null);
			aPropertyDescriptor.setDisplayName("WPCP Metadata");
			aPropertyDescriptor.setName("wpcpmetadata");
			aPropertyDescriptor.setShortDescription("WPCP Metadata");
			aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.FALSE);
			// Flagged transient and excluded from where clauses, and it gets no table or column
			// attributes, unlike the other two properties.
			aPropertyDescriptor.setValue("ibmwcp.transient", Boolean.TRUE);
		}
		catch (IntrospectionException e)
		{
			e.printStackTrace();
		}
return aPropertyDescriptor;
	}

	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// Turning the checked exception into an Error lets the conditional expressions above
			// call this without try blocks; only the message is kept, not the original exception
			// as cause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
