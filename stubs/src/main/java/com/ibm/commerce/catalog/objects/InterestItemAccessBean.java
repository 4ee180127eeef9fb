/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * interest item.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.catalog.objects;

/**
 * Access bean of the interest item entity.
 */
public class InterestItemAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public InterestItemAccessBean() {
		super("IITEM", "catalogEntryReferenceNumber", "interestListNumber");
	}

	public Long getCatalogEntryReferenceNumberInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("catalogEntryReferenceNumber", Long.class);
	}

	public Double getQuantityInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("quantity", Double.class);
	}

	public void setField1(Integer field1) {
		setField("field1", field1);
	}

	public void setField2(java.math.BigDecimal field2) {
		setField("field2", field2);
	}

	public void setField3(String field3) {
		setField("field3", field3);
	}

	public void setInitKey_catalogEntryReferenceNumber(String catalogEntryReferenceNumber) {
		setInitKey("catalogEntryReferenceNumber", catalogEntryReferenceNumber);
	}

	public void setInitKey_interestListNumber(String interestListNumber) {
		setInitKey("interestListNumber", interestListNumber);
	}

	public void setQuantity(Double quantity) {
		setField("quantity", quantity);
	}
}
