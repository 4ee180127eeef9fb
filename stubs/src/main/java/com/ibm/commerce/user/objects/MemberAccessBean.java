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

	public String getType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("type");
	}

	public void setInitKey_MemberId(String MemberId) {
		setInitKey("MemberId", MemberId);
	}

	/** Returns the members above this one (MBRREL rows), nearest first. */
	public Long[] getAncestors() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		Object id = getField("MemberId");
		java.util.List<java.util.Map<String, Object>> relations = rows("MBRREL", r -> same(r.get("descendantId"), id));
		relations.sort((a, b) -> Integer.compare(a.get("sequence") == null ? 1 : Integer.parseInt(a.get("sequence").toString()), b.get("sequence") == null ? 1 : Integer.parseInt(b.get("sequence").toString())));
		Long[] ancestors = new Long[relations.size()];
		for (int i = 0; i < ancestors.length; i++) {
			ancestors[i] = as(relations.get(i).get("ancestorId"), Long.class);
		}
		return ancestors;
	}
}
