/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * base item.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.inventory.objects;

/**
 * Access bean of the base item entity.
 */
public class BaseItemAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public BaseItemAccessBean() {
		super("BASEITEM", "baseItemId");
	}

	/** Creates the entity. */
	public BaseItemAccessBean(Long memberId, String partnumber, String itemTypeId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		this();
		create("memberId", memberId, "partnumber", partnumber, "itemTypeId", itemTypeId);
	}

	public BaseItemAccessBean findByMemberIdAndPartNumber(Long memberId, String partnumber) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return findOne(BaseItemAccessBean.class, r -> same(r.get("memberId"), memberId) && same(r.get("partnumber"), partnumber));
	}

	public Long getBaseItemIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("baseItemId", Long.class);
	}

	public String getItemTypeId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("itemTypeId");
	}

	public Integer getMarkForDeleteInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("markForDelete", Integer.class);
	}

	public Long getMemberIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("memberId", Long.class);
	}

	public String getPartnumber() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("partnumber");
	}

	public void setInitKey_baseItemId(String baseItemId) {
		setInitKey("baseItemId", baseItemId);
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

	public void setPartnumber(String partnumber) {
		setField("partnumber", partnumber);
	}

	public void setQuantityMeasure(String quantityMeasure) {
		setField("quantityMeasure", quantityMeasure);
	}

	public void setQuantityMultiple(String quantityMultiple) {
		setField("quantityMultiple", quantityMultiple);
	}
}
