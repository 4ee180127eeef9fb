/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * list price.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.catalog.objects;

/**
 * Access bean of the list price entity.
 */
public class ListPriceAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public ListPriceAccessBean() {
		super("LISTPRICE", "catalogEntryReferenceNumber", "currency");
	}

	public String getListPrice() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("listPrice");
	}

	public String getCurrency() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("currency");
	}
}
