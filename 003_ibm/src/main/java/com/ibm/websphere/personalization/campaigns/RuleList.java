package com.ibm.websphere.personalization.campaigns;

/**
 *
 * RuleList class
 */



public class RuleList {
    	
	private static final String copyright =
	"Licensed Materials - Property of IBM\n\n" +
	"5724-B88\n\n" +
	"\u00A9 Copyright IBM Corp.  2001, 2002";

	/**
	 * Holds one row of a rule selection list. An empty context id marks a group separator row.
	 */
	private String		ruleContextId;
	private String		ruleDisplayName;

	/**
	 * Get method for context id
	 */
	public String getRuleContextId() {
		return ruleContextId;
	}


	/**
	 * Get method to get display name of a rule
	 */
	public String getRuleDisplayName() {
		return ruleDisplayName;
	}


	/**
	 * Set method to set the rule context id
	 */
	public void setRuleContextId(String value) {
		ruleContextId = value;
	}


	/**
	 * Set method to set the display name of the rule
	 */	
	public void setRuleDisplayName(String value) {
		ruleDisplayName = value;
	}
		
}
