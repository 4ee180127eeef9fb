/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * base item description.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.inventory.objects;

/**
 * Access bean of the base item description entity.
 */
public class BaseItemDescriptionAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public BaseItemDescriptionAccessBean() {
		super("BASEITMDSC", "baseItemId", "languageId");
	}

	/** Creates the entity. */
	public BaseItemDescriptionAccessBean(Long baseItemId, Integer languageId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		this();
		create("baseItemId", baseItemId, "languageId", languageId);
	}

	public void setInitKey_baseItemId(String baseItemId) {
		setInitKey("baseItemId", baseItemId);
	}

	public void setInitKey_languageId(String languageId) {
		setInitKey("languageId", languageId);
	}

	public void setLastUpdate(java.sql.Timestamp lastUpdate) {
		setField("lastUpdate", lastUpdate);
	}

	public void setLongDescription(String longDescription) {
		setField("longDescription", longDescription);
	}

	public void setShortdescription(String shortdescription) {
		setField("shortdescription", shortdescription);
	}
}
