/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * calculation rule.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.fulfillment.objects;

/**
 * Access bean of the calculation rule entity.
 */
public class CalculationRuleAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public CalculationRuleAccessBean() {
		super("CALRULE", "calculationRuleId");
	}

	public java.util.Enumeration findByCalculationCode(Integer calculationCodeId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(CalculationRuleAccessBean.class, r -> same(r.get("calculationCodeId"), calculationCodeId));
	}

	public Integer getCalculationRuleIdInEJBType() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getTyped("calculationRuleId", Integer.class);
	}
}
