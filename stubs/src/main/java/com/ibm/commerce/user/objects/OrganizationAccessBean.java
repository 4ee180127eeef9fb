/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * organization entity.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.user.objects;

/**
 * Access bean of the organization entity entity.
 */
public class OrganizationAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public OrganizationAccessBean() {
		super("ORGENTITY", "MemberId");
	}

	public java.util.Enumeration findAllOrganization() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(OrganizationAccessBean.class, r -> same(r.get("orgEntityType"), "O"));
	}

	public java.util.Enumeration findAllOrganizationUnit() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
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
}
