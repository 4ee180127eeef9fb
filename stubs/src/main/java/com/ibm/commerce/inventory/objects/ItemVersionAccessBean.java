/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * item version.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.inventory.objects;

/**
 * Access bean of the item version entity.
 */
public class ItemVersionAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public ItemVersionAccessBean() {
		super("ITEMVERSN", "itemversnId");
	}

	/** Creates the entity. */
	public ItemVersionAccessBean(Long baseItemId, java.sql.Timestamp expirationDate) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		this();
		create("baseItemId", baseItemId, "expirationDate", expirationDate);
	}

	public java.util.Enumeration findByBaseItemId(Long baseItemId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(ItemVersionAccessBean.class, r -> same(r.get("baseItemId"), baseItemId));
	}

	public Long getItemversnIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("itemversnId", Long.class);
	}

	public void setExpirationDate(java.sql.Timestamp expirationDate) {
		setField("expirationDate", expirationDate);
	}

	public void setLastupdate(java.sql.Timestamp lastupdate) {
		setField("lastupdate", lastupdate);
	}
}
