/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * return item component.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.ordermanagement.objects;

/**
 * Access bean of the return item component entity.
 */
public class RMAItemComponentAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public RMAItemComponentAccessBean() {
		super("RMAICOMP", "rmaItemComponentId");
	}

	/** Creates the entity. */
	public RMAItemComponentAccessBean(Long rmaItemId, Double quantity, Long itemSpcId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		this();
		create("rmaItemId", rmaItemId, "quantity", quantity, "itemSpcId", itemSpcId);
	}

	public java.util.Enumeration findByRmaItemIdForUpdate(Long rmaItemId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(RMAItemComponentAccessBean.class, r -> same(r.get("rmaItemId"), rmaItemId));
	}

	public Long getItemSpcIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("itemSpcId", Long.class);
	}

	public void setCatentryId(Long catentryId) {
		setField("catentryId", catentryId);
	}

	public void setInventoryQuantity(Integer inventoryQuantity) {
		setField("inventoryQuantity", inventoryQuantity);
	}

	public void setQuantity(Double quantity) {
		setField("quantity", quantity);
	}

	public void setShouldReceive(String shouldReceive) {
		setField("shouldReceive", shouldReceive);
	}
}
