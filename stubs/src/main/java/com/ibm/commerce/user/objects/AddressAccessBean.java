/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * address.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.user.objects;

/**
 * Access bean of the address entity.
 */
public class AddressAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public AddressAccessBean() {
		super("ADDRESS", "AddressId");
	}

	public AddressAccessBean findSelfAddressByMember(Long memberId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return findOne(AddressAccessBean.class, r -> same(r.get("memberId"), memberId) && same(r.get("selfAddress"), "1"));
	}

	public String getMemberId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("memberId");
	}

	public Long getMemberIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("memberId", Long.class);
	}

	public void setInitKey_AddressId(String AddressId) {
		setInitKey("AddressId", AddressId);
	}
}
