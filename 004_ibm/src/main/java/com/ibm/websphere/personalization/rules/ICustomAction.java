/*
 * Contract for a custom rule action: initializeRuleParameters prepares it once, and runRule
 * returns the rule's results.
 */
package com.ibm.websphere.personalization.rules;

public interface ICustomAction
{


	public Object[] runRule();

	public void initializeRuleParameters();

}
