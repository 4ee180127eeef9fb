/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * store entity.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.common.objects;

/**
 * Access bean of the store entity entity.
 */
public class StoreEntityAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public StoreEntityAccessBean() {
		super("STOREENT", "storeEntityId");
	}

	public Long getMemberIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("memberId", Long.class);
	}

	public void setInitKey_storeEntityId(String storeEntityId) {
		setInitKey("storeEntityId", storeEntityId);
	}
}
