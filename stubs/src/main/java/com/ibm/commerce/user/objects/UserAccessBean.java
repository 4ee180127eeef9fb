/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * user.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.user.objects;

/**
 * Access bean of the user entity.
 */
public class UserAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean implements com.ibm.commerce.security.Protectable {

	public UserAccessBean() {
		super("USERS", "MemberId");
	}

	public Long getMemberIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("MemberId", Long.class);
	}

	public void setInitKey_MemberId(String MemberId) {
		setInitKey("MemberId", MemberId);
	}

	public void setLastOrder(java.sql.Timestamp lastOrder) {
		setField("lastOrder", lastOrder);
	}

	/** A user owns the user record. */
	public Long getOwner() throws Exception {
		return getTyped("MemberId", Long.class);
	}

	/** A user is the "creator" of the user record. */
	public boolean fulfills(Long member, String relationship) throws Exception {
		return "creator".equals(relationship) && same(member, getField("MemberId"));
	}

	/** Returns the registration type: G guest, R registered customer, A administrator, S site administrator. */
	public String getRegisterType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("registerType");
	}

	/** Returns the ids of the roles the user plays (MBRROLE rows: memberId, roleId). */
	public Integer[] getRoles() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		instantiate();
		Object member = getField("MemberId");
		Object[] roles = column("MBRROLE", "roleId", r -> same(r.get("memberId"), member));
		Integer[] ids = new Integer[roles.length];
		for (int i = 0; i < roles.length; i++) {
			ids[i] = as(roles[i], Integer.class);
		}
		return ids;
	}

	/** Returns the state of the user's registration (for example 1 approved). */
	public String getState() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("state");
	}
}
