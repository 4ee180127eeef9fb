/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * organization entity.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.user.objects;

/**
 * Access bean of the organization entity entity.
 */
public class OrganizationAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean implements com.ibm.commerce.security.Protectable {

	public OrganizationAccessBean() {
		super("ORGENTITY", "MemberId");
	}

	public java.util.Enumeration findAllOrganization() throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(OrganizationAccessBean.class, r -> same(r.get("orgEntityType"), "O"));
	}

	public java.util.Enumeration findAllOrganizationUnit() throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(OrganizationAccessBean.class, r -> same(r.get("orgEntityType"), "OU"));
	}

	public String getOrganizationId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("organizationId");
	}

	public String getOrganizationName() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("organizationName");
	}

	public void setInitKey_MemberId(String MemberId) {
		setInitKey("MemberId", MemberId);
	}

	/** An organization entity is owned by the organization above it (its MBRREL parent), or by itself. */
	public Long getOwner() throws Exception {
		Object id = getField("MemberId");
		Object[] parents = column("MBRREL", "ancestorId", r -> same(r.get("descendantId"), id) && (r.get("sequence") == null || same(r.get("sequence"), "1")));
		return as(parents.length == 0 ? id : parents[0], Long.class);
	}

	/** A member of an organization entity (an MBRREL descendant) has the relationship "member". */
	public boolean fulfills(Long member, String relationship) throws Exception {
		Object id = getField("MemberId");
		return "member".equals(relationship) && column("MBRREL", "descendantId", r -> same(r.get("ancestorId"), id) && same(r.get("descendantId"), member)).length > 0;
	}
}
