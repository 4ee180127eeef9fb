/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * package (catalog entry of type PackageBean).
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.catalog.objects;

/**
 * Access bean of the package (catalog entry of type PackageBean) entity.
 */
public class PackageAccessBean extends CatalogEntryAccessBean {

	public PackageAccessBean() {
		super();
	}

	/** Creates the catalog entry. */
	public PackageAccessBean(String partNumber, Long memberId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		super("PackageBean", partNumber, memberId);
	}
}
