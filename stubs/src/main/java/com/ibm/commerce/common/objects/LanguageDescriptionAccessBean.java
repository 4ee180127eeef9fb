/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * language description.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.common.objects;

/**
 * Access bean of the language description entity.
 */
public class LanguageDescriptionAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public LanguageDescriptionAccessBean() {
		super("LANGUAGEDS", "languageId", "descriptionLanguageId");
	}

	public String getDescription() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("description");
	}

	public void setInitKey_descriptionLanguageId(String descriptionLanguageId) {
		setInitKey("descriptionLanguageId", descriptionLanguageId);
	}

	public void setInitKey_languageId(String languageId) {
		setInitKey("languageId", languageId);
	}
}
