/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * member.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.user.objects;

/**
 * Access bean of the member entity.
 */
public class MemberAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public MemberAccessBean() {
		super("MEMBER", "MemberId");
	}

	public String getAncestors() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("ancestors");
	}

	public String getType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("type");
	}

	public void setInitKey_MemberId(String MemberId) {
		setInitKey("MemberId", MemberId);
	}
}
