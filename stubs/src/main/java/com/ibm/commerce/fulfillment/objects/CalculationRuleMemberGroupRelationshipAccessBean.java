/*
 * Stand-in for the commerce server's EJB layer, access bean of the entity:
 * calculation rule to member group relation.
 * There is no EJB container; AbstractEntityAccessBean keeps the entity rows in memory.
 */
package com.ibm.commerce.fulfillment.objects;

/**
 * Access bean of the calculation rule to member group relation entity.
 */
public class CalculationRuleMemberGroupRelationshipAccessBean extends com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean {

	public CalculationRuleMemberGroupRelationshipAccessBean() {
		super("CRULEMGP", "calculationRuleId", "memberGroupId");
	}

	public java.util.Enumeration findByCalculationRule(Integer calculationRuleId) throws java.rmi.RemoteException, javax.ejb.FinderException, javax.naming.NamingException {
		return find(CalculationRuleMemberGroupRelationshipAccessBean.class, r -> same(r.get("calculationRuleId"), calculationRuleId));
	}

	public String getMemberGroupId() throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		return getString("memberGroupId");
	}
}
