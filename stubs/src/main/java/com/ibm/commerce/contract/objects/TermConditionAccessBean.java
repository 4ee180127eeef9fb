/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * term and condition.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.contract.objects;

/**
 * Access bean of the term and condition entity.
 */
public class TermConditionAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public TermConditionAccessBean() {
		super("TERMCOND", "referenceNumber");
	}

	public Long getReferenceNumberInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("referenceNumber", Long.class);
	}

	/** Returns the business policies of the given type that the term and condition names. */
	public BusinessPolicyAccessBean[] getPoliciesByType(String policyType) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		Object id = getField("referenceNumber");
		Object[] ids = column("POLICYTC", "policyId", r -> same(r.get("termConditionId"), id));
		java.util.List found = java.util.Collections.list(find(BusinessPolicyAccessBean.class, r -> in(r.get("policyId"), ids) && same(r.get("policyType"), policyType)));
		return (BusinessPolicyAccessBean[]) found.toArray(new BusinessPolicyAccessBean[found.size()]);
	}
}
