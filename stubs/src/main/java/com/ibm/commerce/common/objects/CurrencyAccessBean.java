/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * currency.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.common.objects;

/**
 * Access bean of the currency entity.
 */
public class CurrencyAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public CurrencyAccessBean() {
		super("SETCURR", "currencyCode");
	}

	public java.util.Enumeration findAll() throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(CurrencyAccessBean.class, r -> true);
	}

	public String getCurrencyCode() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("currencyCode");
	}
}
