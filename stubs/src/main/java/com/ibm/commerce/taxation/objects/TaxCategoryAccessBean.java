/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * tax category.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.taxation.objects;

/**
 * Access bean of the tax category entity.
 */
public class TaxCategoryAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public TaxCategoryAccessBean() {
		super("TAXCGRY", "nCategoryId");
	}

	public String getName() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("name");
	}

	public void setInitKey_nCategoryId(String nCategoryId) {
		setInitKey("nCategoryId", nCategoryId);
	}
}
