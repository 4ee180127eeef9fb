/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * inventory.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.fulfillment.objects;

/**
 * Access bean of the inventory entity.
 */
public class InventoryAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public InventoryAccessBean() {
		super("INVENTORY", "catalogEntryId", "fulfillmentCenterId", "storeId");
	}

	/** Creates the entity. */
	public InventoryAccessBean(Long catalogEntryId, Integer fulfillmentCenterId, Integer storeId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		this();
		create("catalogEntryId", catalogEntryId, "fulfillmentCenterId", fulfillmentCenterId, "storeId", storeId);
	}

	public void setInventoryFlags(Integer inventoryFlags) {
		setField("inventoryFlags", inventoryFlags);
	}

	public void setQuantity(Double quantity) {
		setField("quantity", quantity);
	}

	public java.util.Enumeration findByCatalogEntryAndStore(Long catalogEntryId, Integer storeId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(InventoryAccessBean.class, r -> same(r.get("catalogEntryId"), catalogEntryId) && same(r.get("storeId"), storeId));
	}

	public Double getQuantityInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("quantity", Double.class);
	}
}
