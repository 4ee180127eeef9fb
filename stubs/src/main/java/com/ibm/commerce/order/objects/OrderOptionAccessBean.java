/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * order options.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.order.objects;

/**
 * Access bean of the order options entity.
 */
public class OrderOptionAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public OrderOptionAccessBean() {
		super("ORDOPTIONS", "orderId");
	}

	/** Creates the entity. */
	public OrderOptionAccessBean(Long orderId, Integer notifyMerchant, Integer notifyShopper) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		this();
		create("orderId", orderId, "notifyMerchant", notifyMerchant, "notifyShopper", notifyShopper);
	}

	public void setInitKey_orderId(String orderId) {
		setInitKey("orderId", orderId);
	}

	public void setNotifyMerchant(Integer notifyMerchant) {
		setField("notifyMerchant", notifyMerchant);
	}

	public void setNotifyShopper(Integer notifyShopper) {
		setField("notifyShopper", notifyShopper);
	}
}
