/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * dynamic kit (catalog entry of type DynamicKitBean).
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.catalog.objects;

/**
 * Access bean of the dynamic kit (catalog entry of type DynamicKitBean) entity.
 */
public class DynamicKitAccessBean extends CatalogEntryAccessBean {

	public DynamicKitAccessBean() {
		super();
	}

	/** Creates the catalog entry. */
	public DynamicKitAccessBean(String partNumber, Long memberId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		super("DynamicKitBean", partNumber, memberId);
	}
}
