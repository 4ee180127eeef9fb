/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * tax category description.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.taxation.objects;

/**
 * Access bean of the tax category description entity.
 */
public class TaxCategoryDescriptionAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public TaxCategoryDescriptionAccessBean() {
		super("TAXCGRYDS", "taxCategoryId", "languageId");
	}

	public String getDescription() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("description");
	}

	public void setInitKey_languageId(String languageId) {
		setInitKey("languageId", languageId);
	}

	public void setInitKey_taxCategoryId(String taxCategoryId) {
		setInitKey("taxCategoryId", taxCategoryId);
	}
}
