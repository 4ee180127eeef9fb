/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * trading agreement.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.contract.objects;

/**
 * Access bean of the trading agreement entity.
 */
public class TradingAgreementAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public TradingAgreementAccessBean() {
		super("TRADING", "tradingId");
	}

	public Long getTradingIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("tradingId", Long.class);
	}

	public void setInitKey_tradingId(String tradingId) {
		setInitKey("tradingId", tradingId);
	}

	/** Returns the terms and conditions of the given subtype in the trading agreement. */
	public TermConditionAccessBean[] getTCsByTCSubType(String tcSubType, Long memberId) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		Object id = getField("tradingId");
		java.util.List found = java.util.Collections.list(find(TermConditionAccessBean.class, r -> same(r.get("tradingId"), id) && same(r.get("tcSubType"), tcSubType)));
		return (TermConditionAccessBean[]) found.toArray(new TermConditionAccessBean[found.size()]);
	}
}
