/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * member role.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.user.objects;

/**
 * Access bean of the member role entity.
 */
public class MemberRoleAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public MemberRoleAccessBean() {
		super("MBRROLE", "memberId", "roleId", "orgEntityId");
	}

	public java.util.Enumeration findByMemberId(Long memberId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(MemberRoleAccessBean.class, r -> same(r.get("memberId"), memberId));
	}

	public String getOrgEntityId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("orgEntityId");
	}
}
