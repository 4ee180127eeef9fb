/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * return reason.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.ordermanagement.objects;

/**
 * Access bean of the return reason entity.
 */
public class ReturnReasonAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public ReturnReasonAccessBean() {
		super("RTNREASON", "rtnReasonId");
	}

	public void setInitKey_rtnReasonId(String rtnReasonId) {
		setInitKey("rtnReasonId", rtnReasonId);
	}

	public Integer getRtnReasonIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("rtnReasonId", Integer.class);
	}
}
