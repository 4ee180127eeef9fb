/*
 * Bean metadata for WCMSubscribed: the subscription rows are kept in the WCMSUBSCRIBED table
 * (ResourcecollectionManager registers the collection with that table), which the table tools
 * read as "ibmwcp.tableName"; each property names its column of that table, as the authoring
 * query builder selects the columns of the properties bound to the base table.
 */
package com.ibm.wcm.resources;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.sql.Types;

public class WCMSubscribedBeanInfo extends SimpleBeanInfo {

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor aDescriptor = new BeanDescriptor(WCMSubscribed.class);
		aDescriptor.setValue("ibmwcp.defaultCollectionName", "WCMSubscribed");
		aDescriptor.setValue("ibmwcp.tableName", "WCMSUBSCRIBED");
		aDescriptor.setValue("resourceIdPropertyName", "wcmsubid");
		return aDescriptor;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			return new PropertyDescriptor[] {
				getPropertyDescriptor("wcmsubid", null, Types.VARCHAR, 255),
				getPropertyDescriptor("wcmguidsubto", "setWcmguidsubto", Types.VARCHAR, 255),
				getPropertyDescriptor("wcmispath", "setWcmispath", Types.CHAR, 1),
				getPropertyDescriptor("wcmresourcecol", "setWcmresourcecol", Types.VARCHAR, 255) };
		} catch (IntrospectionException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A property of the WCMSUBSCRIBED column of its upper-case name; wcmsubid is the key. */
	private PropertyDescriptor getPropertyDescriptor(String name, String setter, int dbtype, int length) throws IntrospectionException {
		PropertyDescriptor aPropertyDescriptor = new PropertyDescriptor(name, WCMSubscribed.class,
				"get" + Character.toUpperCase(name.charAt(0)) + name.substring(1), setter);
		aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.valueOf(setter == null));
		aPropertyDescriptor.setValue("isSupportedInWhereClause", Boolean.TRUE);
		aPropertyDescriptor.setValue("ibmwcp.tableName", "WCMSUBSCRIBED");
		aPropertyDescriptor.setValue("ibmwcp.columnName", name.toUpperCase());
		aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(dbtype));
		aPropertyDescriptor.setValue("ibmwcp.length", new Integer(length));
		aPropertyDescriptor.setValue("ibmwcp.nullable", Boolean.valueOf(setter != null));
		return aPropertyDescriptor;
	}
}
