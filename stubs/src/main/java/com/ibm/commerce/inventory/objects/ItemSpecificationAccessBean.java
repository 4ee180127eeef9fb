/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * item specification.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.inventory.objects;

/**
 * Access bean of the item specification entity.
 */
public class ItemSpecificationAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public ItemSpecificationAccessBean() {
		super("ITEMSPC", "itemspcId");
	}

	/** Creates the entity. */
	public ItemSpecificationAccessBean(Long baseItemId, Long memberId, String partNumber) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		this();
		create("baseItemId", baseItemId, "memberId", memberId, "partNumber", partNumber);
	}

	public java.util.Enumeration findByMemberIdAndPartNumber(Long memberId, String partNumber) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(ItemSpecificationAccessBean.class, r -> same(r.get("memberId"), memberId) && same(r.get("partNumber"), partNumber));
	}

	public Long getBaseItemIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("baseItemId", Long.class);
	}

	public String getItemspcId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("itemspcId");
	}

	public Long getItemspcIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("itemspcId", Long.class);
	}

	public Integer getMarkForDeleteInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("markForDelete", Integer.class);
	}

	public Long getMemberIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("memberId", Long.class);
	}

	public String getPartNumber() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("partNumber");
	}

	public void setInitKey_itemspcId(String itemspcId) {
		setInitKey("itemspcId", itemspcId);
	}

	public void setLastupdate(java.sql.Timestamp lastupdate) {
		setField("lastupdate", lastupdate);
	}

	public void setMarkForDelete(Integer markForDelete) {
		setField("markForDelete", markForDelete);
	}

	public void setMemberId(Long memberId) {
		setField("memberId", memberId);
	}

	public void setPartNumber(String partNumber) {
		setField("partNumber", partNumber);
	}
}
