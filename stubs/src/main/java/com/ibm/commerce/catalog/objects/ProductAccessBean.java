/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * product (catalog entry of type ProductBean).
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.catalog.objects;

/**
 * Access bean of the product (catalog entry of type ProductBean) entity.
 */
public class ProductAccessBean extends CatalogEntryAccessBean {

	public ProductAccessBean() {
		super();
	}

	public void setEJBRef(javax.ejb.EJBObject ref) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		super.setEJBRef(ref);
	}

	/** Creates the catalog entry. */
	public ProductAccessBean(String partNumber, Long memberId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		super("ProductBean", partNumber, memberId);
	}

	/** Returns the attributes of the product in the language. */
	public AttributeAccessBean[] getAttributes(Integer languageId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		java.util.List found = java.util.Collections.list(new AttributeAccessBean().findByProduct(getTyped("catalogEntryReferenceNumber", Long.class), languageId));
		return (AttributeAccessBean[]) found.toArray(new AttributeAccessBean[found.size()]);
	}

	/** Returns the items of the product. */
	public ItemAccessBean[] getItems() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		java.util.List found = java.util.Collections.list(new ItemAccessBean().findByProduct(getTyped("catalogEntryReferenceNumber", Long.class)));
		return (ItemAccessBean[]) found.toArray(new ItemAccessBean[found.size()]);
	}
}
