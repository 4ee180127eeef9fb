/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * trading position container (price list).
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in the commerce database.
 */
package com.ibm.commerce.order.objects;

/**
 * Access bean of the trading position container (price list) entity.
 */
public class TradingPositionContainerAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public TradingPositionContainerAccessBean() {
		super("TRADEPOSCN", "tradingPositionContainerId");
	}

	public void setInitKey_tradingPositionContainerId(String tradingPositionContainerId) {
		setInitKey("tradingPositionContainerId", tradingPositionContainerId);
	}

	public Double getPrecedenceInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("precedence", Double.class);
	}
}
