/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * distribution arrangement.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.inventory.objects;

/**
 * Access bean of the distribution arrangement entity.
 */
public class DistributionArrangementAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public DistributionArrangementAccessBean() {
		super("DISTARRANG", "distArrangId");
	}

	/** Creates the entity. */
	public DistributionArrangementAccessBean(Long baseItemId, Integer merchantStoreId, Integer wholeSaleStoreId, java.sql.Timestamp startDate, java.sql.Timestamp endDate) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		this();
		create("baseItemId", baseItemId, "merchantStoreId", merchantStoreId, "wholeSaleStoreId", wholeSaleStoreId, "startDate", startDate, "endDate", endDate);
	}

	public java.util.Enumeration findByWholeSaleStoreIdAndBaseItemId(Integer wholeSaleStoreId, Long baseItemId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(DistributionArrangementAccessBean.class, r -> same(r.get("wholeSaleStoreId"), wholeSaleStoreId) && same(r.get("baseItemId"), baseItemId));
	}

	public Long getDistArrangIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("distArrangId", Long.class);
	}

	public Integer getMerchantStoreIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("merchantStoreId", Integer.class);
	}

	public void setLastupdate(java.sql.Timestamp lastupdate) {
		setField("lastupdate", lastupdate);
	}

	public void setPickingMethod(String pickingMethod) {
		setField("pickingMethod", pickingMethod);
	}
}
