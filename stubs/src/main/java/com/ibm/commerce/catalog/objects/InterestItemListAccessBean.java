/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * interest item list.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.catalog.objects;

/**
 * Access bean of the interest item list entity.
 */
public class InterestItemListAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public InterestItemListAccessBean() {
		super("IITEMLIST", "interestListNumber");
	}

	public String getInterestListNumber() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("interestListNumber");
	}

	public void setLastChangeTime(java.sql.Timestamp lastChangeTime) {
		setField("lastChangeTime", lastChangeTime);
	}

	public void setInitKey_interestListNumber(String interestListNumber) {
		setInitKey("interestListNumber", interestListNumber);
	}

	/** Adds the catalog entry to the list; DuplicateKeyException when it is there already. */
	public InterestItemAccessBean addInterestItem(Long catalogEntryReferenceNumber, Integer storeId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		java.util.Map<String, Object> row = new java.util.HashMap<>();
		row.put("catalogEntryReferenceNumber", catalogEntryReferenceNumber);
		row.put("interestListNumber", getField("interestListNumber"));
		row.put("storeId", storeId);
		Object[] key = addRow(InterestItemAccessBean.class, row);
		return byKey(InterestItemAccessBean.class, key);
	}
}
