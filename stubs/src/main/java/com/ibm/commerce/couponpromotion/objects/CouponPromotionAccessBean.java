/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * coupon promotion.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.couponpromotion.objects;

/**
 * Access bean of the coupon promotion entity.
 */
public class CouponPromotionAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public CouponPromotionAccessBean() {
		super("CPPROMOTION", "couponPromotionId");
	}

	public CouponPromotionAccessBean findByPromoNameStoreId(String promoName, Integer storeId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return findOne(CouponPromotionAccessBean.class, r -> same(r.get("promoName"), promoName) && same(r.get("storeId"), storeId));
	}

	public java.sql.Timestamp getEndDate() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("endDate", java.sql.Timestamp.class);
	}

	public Integer getNumOffered() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("numOffered", Integer.class);
	}

	public java.sql.Timestamp getStartDate() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("startDate", java.sql.Timestamp.class);
	}

	public String getStatus() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("status");
	}

	public Integer getTotalNumOffer() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("totalNumOffer", Integer.class);
	}
}
