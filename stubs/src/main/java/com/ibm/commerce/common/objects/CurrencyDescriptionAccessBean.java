/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * currency description.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.common.objects;

/**
 * Access bean of the currency description entity.
 */
public class CurrencyDescriptionAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public CurrencyDescriptionAccessBean() {
		super("SETCURRDSC", "currencyCode", "languageId");
	}

	public String getDescription() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("description");
	}

	public void setInitKey_currencyCode(String currencyCode) {
		setInitKey("currencyCode", currencyCode);
	}

	public void setInitKey_languageId(String languageId) {
		setInitKey("languageId", languageId);
	}
}
