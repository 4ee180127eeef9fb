/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * sub-order.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.order.objects;

/**
 * Access bean of the sub-order entity.
 */
public class SubOrderAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public SubOrderAccessBean() {
		super("SUBORDERS", "subOrderId");
	}

	public Long getAddressIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("addressId", Long.class);
	}

	public void setShippingTotal(java.math.BigDecimal shippingTotal) {
		setField("shippingTotal", shippingTotal);
	}

	public void setTaxTotal(java.math.BigDecimal taxTotal) {
		setField("taxTotal", taxTotal);
	}
}
