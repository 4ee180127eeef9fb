/*
 * Supplies JavaBeans introspection metadata for the class CtaactcntattrsGen, which is loaded by
 * name on first need and cached in a static field shared by every method here. getBeanDescriptor
 * tags the bean with a display name, default collection name, table name and the property used as
 * the resource id. getPropertyDescriptors gathers the three descriptors built by the protected
 * methods into an array that each instance keeps after its first call. Two properties map to table
 * columns with type, length, order and query flags, while the third is marked transient.
 */
package com.ibm.websphere.personalization.resources.gen;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CtaactcntattrsGenBeanInfo extends SimpleBeanInfo {
	/**
	 * Null until the first call to getPropertyDescriptors; that same array is returned on every
	 * later call.
	 */
	private PropertyDescriptor propertyDescriptors[] = null;

	/**
	 * Set by whichever method first needs the target class, so later reads skip loadClass.
	 */
	static Class ctaactcntattrsGenClass;

	/**
	 * A new descriptor is built on every call, unlike the cached property array.
	 * resourceIdPropertyName points at propertyName, which is also the property flagged as primary
	 * key.
	 */
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor aDescriptor = new BeanDescriptor(
			ctaactcntattrsGenClass == null
				? ctaactcntattrsGenClass = loadClass(
					"com.ibm.websphere.personalization.resources.gen.CtaactcntattrsGen"
				)
				: ctaactcntattrsGenClass);
		aDescriptor.setDisplayName("Ctaactcntattrs");
		aDescriptor.setName("CtaactcntattrsGen");
		aDescriptor.setShortDescription("Ctaactcntattrs");
		aDescriptor.setValue(
			"ibmwcp.defaultCollectionName",
			"CtaactcntattrsGen");
		aDescriptor.setValue("ibmwcp.tableName", "CTAACTCNTATTRS");
		aDescriptor.setValue("resourceIdPropertyName", "propertyName");
		return aDescriptor;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		if (propertyDescriptors == null) {
			// The two column-backed properties come first, in the same order as their columnOrder
			// values 1 and 2, with the transient property last.
			propertyDescriptors =
				new PropertyDescriptor[] {
					getPropertyNamePropertyDescriptor(),
					getPropertyTypePropertyDescriptor(),
					getWPCPMetadataPropertyDescriptor(),
					};
		}
		return propertyDescriptors;
	}

	protected PropertyDescriptor getPropertyNamePropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			// A null write method makes the property read-only. The constructor throws
			// IntrospectionException if the getter is not found on the target class.
			aPropertyDescriptor =
				new PropertyDescriptor(
					"propertyName",
					ctaactcntattrsGenClass == null
						? ctaactcntattrsGenClass = loadClass(
							"com.ibm.websphere.personalization.resources.gen.CtaactcntattrsGen"
						)
						: ctaactcntattrsGenClass,
					"getPropertyName",
					null);
			aPropertyDescriptor.setDisplayName("Property Name");
			aPropertyDescriptor.setName("propertyName");
			aPropertyDescriptor.setShortDescription("Property Name");
			aPropertyDescriptor.setValue(
				"ibm-ws-studio-primary-key",
				Boolean.TRUE);
			aPropertyDescriptor.setValue(
				"isSupportedInWhereClause",
				Boolean.TRUE);
			aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
			aPropertyDescriptor.setValue(
				"ibmwcp.tableName",
				"CTAACTCNTATTRS");
			aPropertyDescriptor.setValue(
				"ibmwcp.columnName",
				"WCPPROPERTYNAME");
			aPropertyDescriptor.setValue(
				"ibmwcp.isSupportedInOrderByClause",
				Boolean.TRUE);
			aPropertyDescriptor.setValue("ibmwcp.length", new Integer(50));
			aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12)); // java.sql.Types.VARCHAR
			aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
			aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(1));
			aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.FALSE);
		} catch (IntrospectionException e) {
			// On failure the stack trace is printed and null is returned, so the array in
			// getPropertyDescriptors would then hold a null entry.
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	protected PropertyDescriptor getPropertyTypePropertyDescriptor() {
		PropertyDescriptor aPropertyDescriptor = null;
		try {
			// Both a getter and a setter are named, so this property is writable, and construction
			// fails if either method is missing.
			aPropertyDescriptor =
				new PropertyDescriptor(
					"propertyType",
					ctaactcntattrsGenClass == null
						? ctaactcntattrsGenClass = loadClass(
							"com.ibm.websphere.personalization.resources.gen.CtaactcntattrsGen"
						)
						: ctaactcntattrsGenClass,
					"getPropertyType",
					"setPropertyType");
			aPropertyDescriptor.setDisplayName("Property Type");
			aPropertyDescriptor.setName("propertyType");
			aPropertyDescriptor.setShortDescription("Property Type");
			aPropertyDescriptor.setValue(
				"ibm-ws-studio-primary-key",
				Boolean.FALSE);
			aPropertyDescriptor.setValue(
				"isSupportedInWhereClause",
				Boolean.TRUE);
			aPropertyDescriptor.setValue("ibmwcp.comparable", Boolean.TRUE);
			aPropertyDescriptor.setValue(
				"ibmwcp.tableName",
				"CTAACTCNTATTRS");
			aPropertyDescriptor.setValue(
				"ibmwcp.columnName",
				"WCPPROPERTYTYPE");
			aPropertyDescriptor.setValue(
				"ibmwcp.isSupportedInOrderByClause",
				Boolean.TRUE);
			aPropertyDescriptor.setValue(
				"ibmwcp.length",
				new Integer(129));
			aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12)); // java.sql.Types.VARCHAR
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
			// Read-only like propertyName, but it has no table, column or length values, only the
			// transient flag and a false where-clause flag.
			aPropertyDescriptor =
				new PropertyDescriptor(
					"wpcpmetadata",
					ctaactcntattrsGenClass == null
						? ctaactcntattrsGenClass = loadClass(
							"com.ibm.websphere.personalization.resources.gen.CtaactcntattrsGen"
						)
						: ctaactcntattrsGenClass,
					"getWPCPMetadata",
					null);
			aPropertyDescriptor.setDisplayName("WPCP Metadata");
			aPropertyDescriptor.setName("wpcpmetadata");
			aPropertyDescriptor.setShortDescription("WPCP Metadata");
			aPropertyDescriptor.setValue(
				"isSupportedInWhereClause",
				Boolean.FALSE);
			aPropertyDescriptor.setValue("ibmwcp.transient", Boolean.TRUE);
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
		return aPropertyDescriptor;
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, which is unchecked, so the conditional
	 * expressions above can call it without a try block. Only the message is kept, not the
	 * original exception.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
