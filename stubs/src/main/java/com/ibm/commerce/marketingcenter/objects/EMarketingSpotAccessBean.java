/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * marketing spot.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.marketingcenter.objects;

/**
 * Access bean of the marketing spot entity.
 */
public class EMarketingSpotAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public EMarketingSpotAccessBean() {
		super("EMSPOT", "eMarketingSpotId");
	}

	public EMarketingSpotAccessBean findByStoreIdAndName(Integer storeId, String name) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return findOne(EMarketingSpotAccessBean.class, r -> same(r.get("storeId"), storeId) && same(r.get("name"), name));
	}

	public Integer getEMarketingSpotIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("eMarketingSpotId", Integer.class);
	}
}
