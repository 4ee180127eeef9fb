/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * calculation code.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.fulfillment.objects;

/**
 * Access bean of the calculation code entity.
 */
public class CalculationCodeAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public CalculationCodeAccessBean() {
		super("CALCODE", "calculationCodeId");
	}

	public CalculationCodeAccessBean findByCalculationUsageCodeAndStoreEntity(Integer calculationUsageId, String code, Integer storeEntityId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return findOne(CalculationCodeAccessBean.class, r -> same(r.get("calculationUsageId"), calculationUsageId) && same(r.get("code"), code) && same(r.get("storeEntityId"), storeEntityId));
	}

	public String getCalculationCodeId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("calculationCodeId");
	}

	public Integer getCalculationCodeIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("calculationCodeId", Integer.class);
	}

	public Integer getCalculationCodeQualifyMethodIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("calculationCodeQualifyMethodId", Integer.class);
	}

	public java.sql.Timestamp getEndDateInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("endDate", java.sql.Timestamp.class);
	}

	public Integer getFlagsInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("flags", Integer.class);
	}

	public Integer getGroupByInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("groupBy", Integer.class);
	}

	public Integer getPublishedInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("published", Integer.class);
	}

	public java.sql.Timestamp getStartDateInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("startDate", java.sql.Timestamp.class);
	}

	public void setInitKey_calculationCodeId(String calculationCodeId) {
		setInitKey("calculationCodeId", calculationCodeId);
	}

	/**
	 * Returns the published and unpublished codes of the usage and store attached to the catalog
	 * entries, for the trading agreement or for none.
	 */
	public java.util.Enumeration findByCatalogEntryAttachments(Integer calculationUsageId, Integer storeEntityId, Long tradingId, Long[] catalogEntryIds) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		Object[] ids = column("CATENCALCD", "calculationCodeId", r -> in(r.get("catalogEntryId"), catalogEntryIds) && same(r.get("storeId"), storeEntityId) && (r.get("tradingId") == null || same(r.get("tradingId"), tradingId)));
		return find(CalculationCodeAccessBean.class, r -> in(r.get("calculationCodeId"), ids) && same(r.get("calculationUsageId"), calculationUsageId));
	}

	/** Returns the codes of the usage and store attached to the catalog groups of the entries. */
	public java.util.Enumeration findByCatalogGroupAttachments(Integer calculationUsageId, Integer storeEntityId, Long tradingId, Long[] catalogEntryIds) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		Object[] groups = column("CATGPENREL", "catalogGroupId", r -> in(r.get("catalogEntryId"), catalogEntryIds));
		Object[] ids = column("CATGPCALCD", "calculationCodeId", r -> in(r.get("catalogGroupId"), groups) && same(r.get("storeId"), storeEntityId) && (r.get("tradingId") == null || same(r.get("tradingId"), tradingId)));
		return find(CalculationCodeAccessBean.class, r -> in(r.get("calculationCodeId"), ids) && same(r.get("calculationUsageId"), calculationUsageId));
	}

	public Integer getCalculationUsageIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("calculationUsageId", Integer.class);
	}

	public Double getSequenceInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("sequence", Double.class);
	}
}
