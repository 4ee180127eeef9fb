/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * member relationship.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.user.objects;

/**
 * Access bean of the member relationship entity.
 */
public class MemberRelationshipsAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public MemberRelationshipsAccessBean() {
		super("MBRREL", "ancestorId", "descendantId");
	}

	public java.util.Enumeration findAncestors(Long descendantId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(MemberRelationshipsAccessBean.class, r -> same(r.get("descendantId"), descendantId));
	}

	public java.util.Enumeration findByAncestorsAndDescendants(Long ancestorId, Long descendantId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(MemberRelationshipsAccessBean.class, r -> same(r.get("ancestorId"), ancestorId) && same(r.get("descendantId"), descendantId));
	}

	public String getAncestorId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("ancestorId");
	}

	public String getSequence() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("sequence");
	}
}
