/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * order item.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.order.objects;

/**
 * Access bean of the order item entity.
 */
public class OrderItemAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public OrderItemAccessBean() {
		super("ORDERITEMS", "orderItemId");
	}

	public java.util.Enumeration findByCatalogEntryId(Long catalogEntryId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(OrderItemAccessBean.class, r -> same(r.get("catalogEntryId"), catalogEntryId));
	}

	public java.util.Enumeration findByOrder(Long orderId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(OrderItemAccessBean.class, r -> same(r.get("orderId"), orderId));
	}

	public String getAddressId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("addressId");
	}

	public Long getAddressIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("addressId", Long.class);
	}

	public String getCatalogEntryId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("catalogEntryId");
	}

	public Long getCatalogEntryIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("catalogEntryId", Long.class);
	}

	public String getComment() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("comment");
	}

	public String getConfigurationId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("configurationId");
	}

	public String getContractId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("contractId");
	}

	public Long getContractIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("contractId", Long.class);
	}

	public Long getCorrelationGroupInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("correlationGroup", Long.class);
	}

	public String getCurrency() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("currency");
	}

	public String getDescription() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("description");
	}

	public java.sql.Timestamp getEstimatedAvailableTimeInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("estimatedAvailableTime", java.sql.Timestamp.class);
	}

	public String getField1() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("field1");
	}

	public String getField2() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("field2");
	}

	public Long getItemSpecIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("itemSpecId", Long.class);
	}

	public Long getMemberIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("memberId", Long.class);
	}

	public String getOfferId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("offerId");
	}

	public Long getOrderIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("orderId", Long.class);
	}

	public String getOrderItemId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("orderItemId");
	}

	public Long getOrderItemIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("orderItemId", Long.class);
	}

	public String getPartNumber() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("partNumber");
	}

	public Integer getPrepareFlagsInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("prepareFlags", Integer.class);
	}

	public java.math.BigDecimal getPriceInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("price", java.math.BigDecimal.class);
	}

	public String getQuantity() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("quantity");
	}

	public Double getQuantityInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("quantity", Double.class);
	}

	public java.math.BigDecimal getShippingChargeInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("shippingCharge", java.math.BigDecimal.class);
	}

	public Long getShippingModeIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("shippingModeId", Long.class);
	}

	public Long getShippingOffsetInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("shippingOffset", Long.class);
	}

	public java.math.BigDecimal getShippingTaxAmountInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("shippingTaxAmount", java.math.BigDecimal.class);
	}

	public String getStoreId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("storeId");
	}

	public Integer getStoreIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("storeId", Integer.class);
	}

	public java.math.BigDecimal getTaxAmountInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("taxAmount", java.math.BigDecimal.class);
	}

	public java.math.BigDecimal getTotalAdjustmentInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("totalAdjustment", java.math.BigDecimal.class);
	}

	public java.math.BigDecimal getTotalProductInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("totalProduct", java.math.BigDecimal.class);
	}

	public void setInitKey_orderItemId(String orderItemId) {
		setInitKey("orderItemId", orderItemId);
	}

	public void setLastUpdate(java.sql.Timestamp lastUpdate) {
		setField("lastUpdate", lastUpdate);
	}

	public void setStatus(String status) {
		setField("status", status);
	}

	/** Returns the items of the order ordered by catalog entry. */
	public java.util.Enumeration findByOrderSortedByCatalogEntryId(Long orderId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		java.util.List<OrderItemAccessBean> items = java.util.Collections.list(find(OrderItemAccessBean.class, r -> same(r.get("orderId"), orderId)));
		java.util.Collections.sort(items, (a, b) -> {
			try {
				return Long.compare(a.getTyped("catalogEntryId", Long.class).longValue(), b.getTyped("catalogEntryId", Long.class).longValue());
			} catch (javax.ejb.FinderException e) {
				throw new IllegalStateException(e);
			}
		});
		return java.util.Collections.enumeration(items);
	}

	/** Returns the tax of the item in the tax category, or null when it has none. */
	public com.ibm.commerce.order.objimpl.OrderTaxData getCategoryTaxAmount(Integer taxCategoryId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		Object id = getField("orderItemId");
		Object[] amounts = column("ORDITAX", "taxAmount", r -> same(r.get("orderItemId"), id) && same(r.get("taxCategoryId"), taxCategoryId));
		return amounts.length == 0 ? null : new com.ibm.commerce.order.objimpl.OrderTaxData(taxCategoryId, as(amounts[0], java.math.BigDecimal.class));
	}

	/** Returns the catalog entry of the item. */
	public com.ibm.commerce.catalog.objects.CatalogEntryAccessBean getCatalogEntry() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return byKey(com.ibm.commerce.catalog.objects.CatalogEntryAccessBean.class, getField("catalogEntryId"));
	}

	/** Returns the configuration components of the item (OrderItemComponentAccessBean). */
	public java.util.Enumeration getConfigurationComponents() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		Object id = getField("orderItemId");
		return find(OrderItemComponentAccessBean.class, r -> same(r.get("orderItemId"), id));
	}

	public void setShippingCharge(java.math.BigDecimal shippingCharge) {
		setField("shippingCharge", shippingCharge);
	}

	/** Returns the inventory status of the item (such as "BO" backordered), or null. */
	public String getInventoryStatus() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("inventoryStatus");
	}

	/** Changes fields of the item and commits them (for the server's order item commands). */
	public void update(java.util.Map<String, Object> fields) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		for (java.util.Map.Entry<String, Object> field : fields.entrySet()) {
			setField(field.getKey(), field.getValue());
		}
		commitCopyHelper();
	}
}
