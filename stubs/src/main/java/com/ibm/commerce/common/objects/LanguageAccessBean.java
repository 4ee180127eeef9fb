/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * language.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.common.objects;

/**
 * Access bean of the language entity.
 */
public class LanguageAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public LanguageAccessBean() {
		super("LANGUAGE", "languageId");
	}

	public java.util.Enumeration findAll() throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(LanguageAccessBean.class, r -> true);
	}

	public String getLanguageId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("languageId");
	}

	/** Returns the Java locale name of the language ("en_US"). */
	public String getLocaleName() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("localeName");
	}
}
