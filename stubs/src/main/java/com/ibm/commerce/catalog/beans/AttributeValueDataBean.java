/*
 * Stand-in for the commerce server's catalog data beans (com.ibm.commerce.catalog.beans): an
 * attribute value of a catalog entry for display.
 */
package com.ibm.commerce.catalog.beans;

import com.ibm.commerce.catalog.objects.AttributeValueAccessBean;

/**
 * An attribute value data bean.
 */
public class AttributeValueDataBean extends AttributeValueAccessBean {

	public AttributeValueDataBean(AttributeValueAccessBean attributeValue) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		super();
		setEJBRef(attributeValue.getEJBRef());
	}

	/** Reads the attribute value. */
	public void populate() throws Exception {
		refreshCopyHelper();
	}
}
