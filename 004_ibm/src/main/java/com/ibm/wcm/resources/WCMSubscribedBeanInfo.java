/*
 * Bean metadata for WCMSubscribed: the subscription rows are kept in the WCMSUBSCRIBED table
 * (ResourcecollectionManager registers the collection with that table), which the table tools
 * read as "ibmwcp.tableName"; the properties are found by reflection.
 */
package com.ibm.wcm.resources;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

public class WCMSubscribedBeanInfo extends SimpleBeanInfo {

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor aDescriptor = new BeanDescriptor(WCMSubscribed.class);
		aDescriptor.setValue("ibmwcp.defaultCollectionName", "WCMSubscribed");
		aDescriptor.setValue("ibmwcp.tableName", "WCMSUBSCRIBED");
		return aDescriptor;
	}
}
