/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * offer.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.order.objects;

/**
 * Access bean of the offer entity.
 */
public class OfferAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public OfferAccessBean() {
		super("OFFER", "offerId");
	}

	public java.util.Enumeration findByCatalogEntryAndStore(Long catalogEntryId, Integer storeEntityId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(OfferAccessBean.class, r -> same(r.get("catalogEntryId"), catalogEntryId) && same(r.get("storeEntityId"), storeEntityId));
	}

	public java.util.Enumeration findByItem(Long catalogEntryId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(OfferAccessBean.class, r -> same(r.get("catalogEntryId"), catalogEntryId));
	}

	public Long getOfferIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("offerId", Long.class);
	}

	public Double getPrecedenceInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("precedence", Double.class);
	}

	public Long getTradePosContainerIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("tradePosContainerId", Long.class);
	}

	public void setInitKey_offerId(String offerId) {
		setInitKey("offerId", offerId);
	}
}
