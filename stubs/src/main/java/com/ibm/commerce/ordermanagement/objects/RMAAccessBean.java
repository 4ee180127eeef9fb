/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * return merchandise authorization.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.ordermanagement.objects;

/**
 * Access bean of the return merchandise authorization entity.
 */
public class RMAAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public RMAAccessBean() {
		super("RMA", "rmaId");
	}

	/** Creates the entity. */
	public RMAAccessBean(Integer storeId, Long memberId, java.sql.Timestamp rmaDate, java.sql.Timestamp lastUpdate) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		this();
		create("storeId", storeId, "memberId", memberId, "rmaDate", rmaDate, "lastUpdate", lastUpdate);
	}

	public String getCurrency() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("currency");
	}

	public Long getMemberIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("memberId", Long.class);
	}

	public String getRmaId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("rmaId");
	}

	public Long getRmaIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("rmaId", Long.class);
	}

	public String getStatus() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("status");
	}

	public Long getTradingIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("tradingId", Long.class);
	}

	public void setCurrency(String currency) {
		setField("currency", currency);
	}

	public void setInitKey_rmaId(String rmaId) {
		setInitKey("rmaId", rmaId);
	}

	public void setLastUpdate(java.sql.Timestamp lastUpdate) {
		setField("lastUpdate", lastUpdate);
	}

	public void setPrepared(String prepared) {
		setField("prepared", prepared);
	}

	public void setStatus(String status) {
		setField("status", status);
	}

	public void setTradingId(Long tradingId) {
		setField("tradingId", tradingId);
	}

	/** Sets the organization the return is made for. */
	public void setOrganizationId(Long organizationId) {
		setField("organizationId", organizationId);
	}
}
