/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * order tax.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.taxation.objects;

/**
 * Access bean of the order tax entity.
 */
public class OrderTaxAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public OrderTaxAccessBean() {
		super("ORDTAX", "nOrdersId", "nTaxCategoryId");
	}

	/** Creates the entity. */
	public OrderTaxAccessBean(Long nOrdersId, java.math.BigDecimal taxAmount, Integer nTaxCategoryId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		this();
		create("nOrdersId", nOrdersId, "taxAmount", taxAmount, "nTaxCategoryId", nTaxCategoryId);
	}

	public java.util.Enumeration findByOrder(Long nOrdersId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(OrderTaxAccessBean.class, r -> same(r.get("nOrdersId"), nOrdersId));
	}

	public java.math.BigDecimal getTaxAmountInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("taxAmount", java.math.BigDecimal.class);
	}

	public void setInitKey_nOrdersId(String nOrdersId) {
		setInitKey("nOrdersId", nOrdersId);
	}

	public void setInitKey_nTaxCategoryId(String nTaxCategoryId) {
		setInitKey("nTaxCategoryId", nTaxCategoryId);
	}

	public void setLastUpdate(java.sql.Timestamp lastUpdate) {
		setField("lastUpdate", lastUpdate);
	}

	public void setTaxAmount(java.math.BigDecimal taxAmount) {
		setField("taxAmount", taxAmount);
	}

	public String getTaxCategoryId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("nTaxCategoryId");
	}
}
