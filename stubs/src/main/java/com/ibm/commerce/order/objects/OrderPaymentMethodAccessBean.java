/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * order payment method.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.order.objects;

/**
 * Access bean of the order payment method entity.
 */
public class OrderPaymentMethodAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public OrderPaymentMethodAccessBean() {
		super("ORDPAYMTHD", "orderPaymentMethodId");
	}

	public java.util.Enumeration findByOrder(Long orderId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(OrderPaymentMethodAccessBean.class, r -> same(r.get("orderId"), orderId));
	}

	public String getBuyerPurchaseOrderId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("buyerPurchaseOrderId");
	}
}
