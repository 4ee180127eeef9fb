/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * version specification.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.inventory.objects;

/**
 * Access bean of the version specification entity.
 */
public class VersionSpecificationAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public VersionSpecificationAccessBean() {
		super("VERSIONSPC", "versionSpcId");
	}

	/** Creates the entity. */
	public VersionSpecificationAccessBean(Long itemSpcId, Long itemVersnId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		this();
		create("itemSpcId", itemSpcId, "itemVersnId", itemVersnId);
	}

	public java.util.Enumeration findByItemSpcId(Long itemSpcId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(VersionSpecificationAccessBean.class, r -> same(r.get("itemSpcId"), itemSpcId));
	}

	public Long getItemSpcIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("itemSpcId", Long.class);
	}

	public Long getItemVersnIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("itemVersnId", Long.class);
	}

	public Long getVersionSpcIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("versionSpcId", Long.class);
	}

	public void setInitKey_versionSpcId(String versionSpcId) {
		setInitKey("versionSpcId", versionSpcId);
	}

	public void setLastupdate(java.sql.Timestamp lastupdate) {
		setField("lastupdate", lastupdate);
	}
}
