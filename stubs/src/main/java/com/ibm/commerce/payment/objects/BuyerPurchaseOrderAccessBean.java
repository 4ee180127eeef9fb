/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * buyer purchase order.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.payment.objects;

/**
 * Access bean of the buyer purchase order entity.
 */
public class BuyerPurchaseOrderAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public BuyerPurchaseOrderAccessBean() {
		super("BUYERPO", "buyerPurchaseOrderId");
	}

	public String getPurchaseOrderNumber() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("purchaseOrderNumber");
	}

	public void setInitKey_buyerPurchaseOrderId(String buyerPurchaseOrderId) {
		setInitKey("buyerPurchaseOrderId", buyerPurchaseOrderId);
	}
}
