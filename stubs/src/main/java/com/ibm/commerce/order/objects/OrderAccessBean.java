/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * order.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.order.objects;

/**
 * Access bean of the order entity.
 */
public class OrderAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean implements com.ibm.commerce.security.Protectable {

	public OrderAccessBean() {
		super("ORDERS", "orderId");
	}

	/** Creates the entity. */
	public OrderAccessBean(Long memberId, Integer storeEntityId, Double totalProductPrice, java.sql.Timestamp lastUpdate) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		this();
		create("memberId", memberId, "storeEntityId", storeEntityId, "totalProductPrice", totalProductPrice, "lastUpdate", lastUpdate, "status", "P");
	}

	public java.util.Enumeration findByStatusMemberAndStore(String status, Long memberId, Integer storeEntityId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(OrderAccessBean.class, r -> same(r.get("status"), status) && same(r.get("memberId"), memberId) && same(r.get("storeEntityId"), storeEntityId));
	}

	public java.util.Enumeration findCurrentPendingOrdersByMemberAndStore(Long memberId, Integer storeEntityId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(OrderAccessBean.class, r -> same(r.get("memberId"), memberId) && same(r.get("storeEntityId"), storeEntityId) && same(r.get("status"), "P"));
	}

	public Long getAddressIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("addressId", Long.class);
	}

	public String getCurrency() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("currency");
	}

	public String getDescription() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("description");
	}

	public Integer getField1InEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("field1", Integer.class);
	}

	public java.math.BigDecimal getField2InEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("field2", java.math.BigDecimal.class);
	}

	public String getField3() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("field3");
	}

	public java.sql.Timestamp getLastUpdateInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("lastUpdate", java.sql.Timestamp.class);
	}

	public String getOrderId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("orderId");
	}

	public Long getOrderIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("orderId", Long.class);
	}

	public java.sql.Timestamp getPlaceOrderTimeInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("placeOrderTime", java.sql.Timestamp.class);
	}

	public Double getSequenceInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("sequence", Double.class);
	}

	public String getStatus() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("status");
	}

	public String getStoreEntityId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("storeEntityId");
	}

	public Integer getStoreEntityIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("storeEntityId", Integer.class);
	}

	public java.math.BigDecimal getTotalAdjustmentInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("totalAdjustment", java.math.BigDecimal.class);
	}

	public java.math.BigDecimal getTotalProductPriceInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("totalProductPrice", java.math.BigDecimal.class);
	}

	public java.math.BigDecimal getTotalShippingChargeInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("totalShippingCharge", java.math.BigDecimal.class);
	}

	public java.math.BigDecimal getTotalShippingTaxInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("totalShippingTax", java.math.BigDecimal.class);
	}

	public java.math.BigDecimal getTotalTaxInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("totalTax", java.math.BigDecimal.class);
	}

	public void setAddressId(Long addressId) {
		setField("addressId", addressId);
	}

	public void setCurrency(String currency) {
		setField("currency", currency);
	}

	public void setDescription(String description) {
		setField("description", description);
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

	public void setInitKey_orderId(String orderId) {
		setInitKey("orderId", orderId);
	}

	public void setLastUpdate(java.sql.Timestamp lastUpdate) {
		setField("lastUpdate", lastUpdate);
	}

	public void setLock(String lock) {
		setField("lock", lock);
	}

	public void setMemberId(Long memberId) {
		setField("memberId", memberId);
	}

	public void setPlaceOrderTime(java.sql.Timestamp placeOrderTime) {
		setField("placeOrderTime", placeOrderTime);
	}

	public void setSequence(Double sequence) {
		setField("sequence", sequence);
	}

	public void setStatus(String status) {
		setField("status", status);
	}

	public void setTotalShippingCharge(java.math.BigDecimal totalShippingCharge) {
		setField("totalShippingCharge", totalShippingCharge);
	}

	public void setTotalTax(java.math.BigDecimal totalTax) {
		setField("totalTax", totalTax);
	}

	/** Returns the orders (table ORDERS, alias T1) that the SQL condition selects in the commerce database. */
	public java.util.Enumeration findWithPushDownQuery(String condition) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		Object[] ids = com.ibm.commerce.base.helpers.BaseJDBCHelper.selectColumn("SELECT T1.ORDERS_ID FROM ORDERS T1 WHERE " + condition);
		return find(OrderAccessBean.class, r -> in(r.get("orderId"), ids));
	}

	/** Returns the items of the order. */
	public OrderItemAccessBean[] getOrderItems() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		java.util.List found = java.util.Collections.list(new OrderItemAccessBean().findByOrder(getTyped("orderId", Long.class)));
		return (OrderItemAccessBean[]) found.toArray(new OrderItemAccessBean[found.size()]);
	}

	/** The member who placed the order owns it. */
	public Long getOwner() throws Exception {
		return getTyped("memberId", Long.class);
	}

	/** The member who placed the order is its "creator". */
	public boolean fulfills(Long member, String relationship) throws Exception {
		return "creator".equals(relationship) && same(member, getField("memberId"));
	}

	/** Returns the sub-orders of the order. */
	public SubOrderAccessBean[] getSubOrders() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		Object id = getField("orderId");
		java.util.List found = java.util.Collections.list(find(SubOrderAccessBean.class, r -> same(r.get("orderId"), id)));
		return (SubOrderAccessBean[]) found.toArray(new SubOrderAccessBean[found.size()]);
	}

	public Long getMemberIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("memberId", Long.class);
	}

	public void setTotalProductPrice(java.math.BigDecimal totalProductPrice) {
		setField("totalProductPrice", totalProductPrice);
	}

	/** Sets the buyer organization of the order. */
	public void setOrganizationId(Long organizationId) {
		setField("organizationId", organizationId);
	}

	/** Marks the order as the user's current pending order ("Y") or not ("N"). */
	public void setCurrent(String current) {
		setField("current", current);
	}

	public void setTotalShippingTax(java.math.BigDecimal totalShippingTax) {
		setField("totalShippingTax", totalShippingTax);
	}

	public void setTotalAdjustment(java.math.BigDecimal totalAdjustment) {
		setField("totalAdjustment", totalAdjustment);
	}
}
