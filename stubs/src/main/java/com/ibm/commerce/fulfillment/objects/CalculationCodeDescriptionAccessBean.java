/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * calculation code description.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.fulfillment.objects;

/**
 * Access bean of the calculation code description entity.
 */
public class CalculationCodeDescriptionAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public CalculationCodeDescriptionAccessBean() {
		super("CALCODEDSC", "calculationCodeId", "languageId");
	}

	public String getDescription() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("description");
	}

	public String getLongDescription() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("longDescription");
	}
}
