/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * order adjustment.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.order.objects;

/**
 * Access bean of the order adjustment entity.
 */
public class OrderAdjustmentAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public OrderAdjustmentAccessBean() {
		super("ORDADJUST", "orderAdjustmentId");
	}

	public java.util.Enumeration findByOrder(Long orderId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(OrderAdjustmentAccessBean.class, r -> same(r.get("orderId"), orderId));
	}

	public java.math.BigDecimal getAmountInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("amount", java.math.BigDecimal.class);
	}

	public Integer getCalculationCodeIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("calculationCodeId", Integer.class);
	}

	public Long getCalculationUsageIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("calculationUsageId", Long.class);
	}

	public String getDisplayLevelInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("displayLevel", String.class);
	}

	public Long getOrderIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("orderId", Long.class);
	}

	public void setInitKey_orderAdjustmentId(String orderAdjustmentId) {
		setInitKey("orderAdjustmentId", orderAdjustmentId);
	}

	/** Returns the description of the adjustment in the language. */
	public OrderAdjustmentDescriptionAccessBean getDescription(Integer languageId, Integer storeId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return byKey(OrderAdjustmentDescriptionAccessBean.class, getField("orderAdjustmentId"), languageId);
	}
}
