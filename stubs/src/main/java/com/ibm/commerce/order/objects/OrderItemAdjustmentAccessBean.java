/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * order item adjustment.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.order.objects;

/**
 * Access bean of the order item adjustment entity.
 */
public class OrderItemAdjustmentAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public OrderItemAdjustmentAccessBean() {
		super("ORDIADJUST", "orderItemAdjustmentId");
	}

	public java.util.Enumeration findByOrderItem(Long orderItemId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(OrderItemAdjustmentAccessBean.class, r -> same(r.get("orderItemId"), orderItemId));
	}

	public java.math.BigDecimal getAmountInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("amount", java.math.BigDecimal.class);
	}

	public Long getOrderAdjustmentIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("orderAdjustmentId", Long.class);
	}

	public Long getOrderItemIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("orderItemId", Long.class);
	}

	public void setInitKey_orderItemAdjustmentId(String orderItemAdjustmentId) {
		setInitKey("orderItemAdjustmentId", orderItemAdjustmentId);
	}
}
