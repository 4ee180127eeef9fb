/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * store item.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.inventory.objects;

/**
 * Access bean of the store item entity.
 */
public class StoreItemAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public StoreItemAccessBean() {
		super("STOREITEM", "baseItemId", "storeentId");
	}

	/** Creates the entity. */
	public StoreItemAccessBean(Long baseItemId, Integer storeentId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		this();
		create("baseItemId", baseItemId, "storeentId", storeentId);
	}

	public String getReturnNotDesired() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("returnNotDesired");
	}

	public void setBackOrderable(String backOrderable) {
		setField("backOrderable", backOrderable);
	}

	public void setCreditable(String creditable) {
		setField("creditable", creditable);
	}

	public void setForceBackOrder(String forceBackOrder) {
		setField("forceBackOrder", forceBackOrder);
	}

	public void setInitKey_baseItemId(String baseItemId) {
		setInitKey("baseItemId", baseItemId);
	}

	public void setInitKey_storeentId(String storeentId) {
		setInitKey("storeentId", storeentId);
	}

	public void setLastupdate(java.sql.Timestamp lastupdate) {
		setField("lastupdate", lastupdate);
	}

	public void setReleaseSeparately(String releaseSeparately) {
		setField("releaseSeparately", releaseSeparately);
	}

	public void setReturnNotDesired(String returnNotDesired) {
		setField("returnNotDesired", returnNotDesired);
	}

	public void setTrackInventory(String trackInventory) {
		setField("trackInventory", trackInventory);
	}
}
