/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * return item.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.ordermanagement.objects;

/**
 * Access bean of the return item entity.
 */
public class RMAItemAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public RMAItemAccessBean() {
		super("RMAITEM", "rmaItemId");
	}

	/** Creates the entity; the amounts start at zero, as the table's defaults do. */
	public RMAItemAccessBean(Long rmaId, String refundOrReplace, Double quantity, Long catalogEntryId, String currency, Long itemSpcId, Long memberId, Integer rtnReasonId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		this();
		create("rmaId", rmaId, "refundOrReplace", refundOrReplace, "quantity", quantity, "catalogEntryId", catalogEntryId, "currency", currency, "itemSpcId", itemSpcId, "memberId", memberId, "rtnReasonId", rtnReasonId,
				"creditAmount", java.math.BigDecimal.ZERO, "adjustment", java.math.BigDecimal.ZERO, "adjustmentCredit", java.math.BigDecimal.ZERO, "status", "PND");
	}

	public java.util.Enumeration findByRmaItemIdForUpdate(Long rmaItemId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		// The server's finder of this name reads the row for update, locking it in the database;
		// this stub only matches the kept rows by rmaItemId through find.
		return find(RMAItemAccessBean.class, r -> same(r.get("rmaItemId"), rmaItemId));
	}

	public java.math.BigDecimal getAdjustmentCreditInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("adjustmentCredit", java.math.BigDecimal.class);
	}

	public java.math.BigDecimal getAdjustmentInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("adjustment", java.math.BigDecimal.class);
	}

	public Long getCatalogEntryIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("catalogEntryId", Long.class);
	}

	public java.math.BigDecimal getCreditAmountInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("creditAmount", java.math.BigDecimal.class);
	}

	public java.sql.Timestamp getCreditDateInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("creditDate", java.sql.Timestamp.class);
	}

	public Integer getInventoryQuantityInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("inventoryQuantity", Integer.class);
	}

	public Long getItemSpcIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("itemSpcId", Long.class);
	}

	public String getOrderItemsId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("orderItemsId");
	}

	public Long getOrderItemsIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("orderItemsId", Long.class);
	}

	public Double getQuantityInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("quantity", Double.class);
	}

	public String getRmaId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("rmaId");
	}

	public String getRmaItemId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("rmaItemId");
	}

	public Long getRmaItemIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("rmaItemId", Long.class);
	}

	public void setAdjustment(java.math.BigDecimal adjustment) {
		setField("adjustment", adjustment);
	}

	public void setComments(String comments) {
		setField("comments", comments);
	}

	public void setInventoryQuantity(Integer inventoryQuantity) {
		setField("inventoryQuantity", inventoryQuantity);
	}

	public void setLastUpdate(java.sql.Timestamp lastUpdate) {
		setField("lastUpdate", lastUpdate);
	}

	public void setOrderItemsId(Long orderItemsId) {
		setField("orderItemsId", orderItemsId);
	}

	public void setQuantity(Double quantity) {
		setField("quantity", quantity);
	}

	public void setRtnReasonId(Integer rtnReasonId) {
		setField("rtnReasonId", rtnReasonId);
	}

	public void setCreditAmount(java.math.BigDecimal creditAmount) {
		setField("creditAmount", creditAmount);
	}

	/** Sets the approval status of the item ("PND" pending, "APP" approved). */
	public void setStatus(String status) {
		setField("status", status);
	}
}
