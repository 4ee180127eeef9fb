/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * order item component.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.order.objects;

/**
 * Access bean of the order item component entity.
 */
public class OrderItemComponentAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public OrderItemComponentAccessBean() {
		super("OICOMPLIST", "orderItemComponentId");
	}

	/** Creates the entity. */
	public OrderItemComponentAccessBean(String configurationId, Long orderItemId, Long itemSpecificationId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		this();
		create("configurationId", configurationId, "orderItemId", orderItemId, "itemSpecificationId", itemSpecificationId);
	}

	public java.util.Enumeration findByOrderItemId(Long orderItemId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(OrderItemComponentAccessBean.class, r -> same(r.get("orderItemId"), orderItemId));
	}

	public Long getCatalogEntryIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("catalogEntryId", Long.class);
	}

	public Double getCatalogQuantityInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("catalogQuantity", Double.class);
	}

	public String getConfigurationId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("configurationId");
	}

	public String getCurrency() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("currency");
	}

	public Integer getInventoryQuantityInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("inventoryQuantity", Integer.class);
	}

	public Long getItemSpecificationIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("itemSpecificationId", Long.class);
	}

	public String getRequired() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("required");
	}

	public java.math.BigDecimal getUnitPriceInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("unitPrice", java.math.BigDecimal.class);
	}

	public void setCatalogEntryId(Long catalogEntryId) {
		setField("catalogEntryId", catalogEntryId);
	}

	public void setCatalogQuantity(Double catalogQuantity) {
		setField("catalogQuantity", catalogQuantity);
	}

	public void setCurrency(String currency) {
		setField("currency", currency);
	}

	public void setInventoryQuantity(Integer inventoryQuantity) {
		setField("inventoryQuantity", inventoryQuantity);
	}

	public void setRequired(String required) {
		setField("required", required);
	}

	public void setUnitPrice(java.math.BigDecimal unitPrice) {
		setField("unitPrice", unitPrice);
	}
}
