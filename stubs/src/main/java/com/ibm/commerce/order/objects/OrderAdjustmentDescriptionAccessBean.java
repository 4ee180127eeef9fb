/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * order adjustment description.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.order.objects;

/**
 * Access bean of the order adjustment description entity.
 */
public class OrderAdjustmentDescriptionAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public OrderAdjustmentDescriptionAccessBean() {
		super("ORDADJDSC", "orderAdjustmentId", "languageId");
	}

	public String getDescription() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("description");
	}

	public void setInitKey_languageId(String languageId) {
		setInitKey("languageId", languageId);
	}

	public void setInitKey_orderAdjustmentId(String orderAdjustmentId) {
		setInitKey("orderAdjustmentId", orderAdjustmentId);
	}
}
