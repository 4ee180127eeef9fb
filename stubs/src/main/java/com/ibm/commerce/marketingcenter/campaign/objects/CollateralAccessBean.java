/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * campaign collateral.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.marketingcenter.campaign.objects;

/**
 * Access bean of the campaign collateral entity.
 */
public class CollateralAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public CollateralAccessBean() {
		super("COLLATERAL", "collateralId");
	}

	public CollateralAccessBean findByStoreAndName(Integer storeId, String name) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return findOne(CollateralAccessBean.class, r -> same(r.get("storeId"), storeId) && same(r.get("name"), name));
	}

	public String getCollateralId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("collateralId");
	}

	public Long getCollateralIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("collateralId", Long.class);
	}

	public String getUrlLink() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("urlLink");
	}
}
