/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * store.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.common.objects;

/**
 * Access bean of the store entity.
 */
public class StoreAccessBean extends StoreEntityAccessBean {

	public StoreAccessBean() {
		super();
	}

	public Integer getFulfillmentCenterIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("fulfillmentCenterId", Integer.class);
	}

	public Integer getLanguageIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("languageId", Integer.class);
	}

	public Integer getStoreEntityIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("storeEntityId", Integer.class);
	}

	public Integer getStoreGroupIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("storeGroupId", Integer.class);
	}
}
