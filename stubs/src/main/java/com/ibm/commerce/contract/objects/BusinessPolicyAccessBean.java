/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * business policy.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.contract.objects;

/**
 * Access bean of the business policy entity.
 */
public class BusinessPolicyAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public BusinessPolicyAccessBean() {
		super("POLICY", "policyId");
	}

	public Long getPolicyIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("policyId", Long.class);
	}
}
