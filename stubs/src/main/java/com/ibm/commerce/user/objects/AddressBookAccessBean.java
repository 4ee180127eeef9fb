/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * address book.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.user.objects;

/**
 * Access bean of the address book entity.
 */
public class AddressBookAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public AddressBookAccessBean() {
		super("ADDRBOOK", "addressBookId");
	}

	public AddressBookAccessBean findByMemberId(Long memberId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return findOne(AddressBookAccessBean.class, r -> same(r.get("memberId"), memberId));
	}
}
