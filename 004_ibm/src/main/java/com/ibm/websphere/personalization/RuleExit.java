/*
 * Hooks called around rule execution: one runs before a rule fires, and two may replace its Object
 * or String results afterward.
 */
package com.ibm.websphere.personalization;

public interface RuleExit {

	public void aboutToExecuteRule(RuleTrigger contentSpot, RequestContext requestContext);

	public Object[] getFilteredResults(RuleTrigger contentSpot, RequestContext requestContext, Object[] originalResults);

	public String[] getFilteredResults(RuleTrigger contentSpot, RequestContext requestContext, String[] originalResults);
	
}
