package com.ibm.websphere.personalization.rules.model;

import com.ibm.websphere.personalization.resources.CTARule;

/**
 * A rule whose action sends an email.
 */
public class EmailRule extends ActionRule {
	private static final String copyright =
		"Licensed Materials - Property of Example Vendor\n\n" +
		"5724-B88\n\n" +
		"© Copyright Example Vendor Corp.  2001, 2002";

public EmailRule(CTARule emailRule) {
	super(emailRule);
}
    public ActionTypeParams getAction(){
       return ((EmailActionParams)getRuleParams());
    }

	public String getDescription()
	{
		// The first call only logs failures; the second call repeats it and lets any exception
		// propagate.
		try{
		super.getDescription();
		}
		catch (Exception e){System.out.println(e.getMessage());e.printStackTrace();}
		// get the default description through the super class
		return super.getDescription();
	}

	/**
	 * Returns the action type of the rule params, or null if they are not action type params.
	 */
	public String getActionType() {
		AbstractRuleParams params = getRuleParams();
		// A null or non-action params object gives null rather than failing.
		if ( (params == null) || !(params instanceof ActionTypeParams) )
			return null;
		return ((ActionTypeParams)params).getActionType();
	}
	
	/**
	 * Overridden to include the rule params data
	 * in the rule parent implementation.
	 */
	public boolean hasData()
	{
		// Throws ClassCastException or NullPointerException if params are null or not a
		// RuleArtifact, unless super.hasData() is already true.
		return super.hasData()
		       || ((RuleArtifact)getRuleParams()).hasData();
	}
	
	/**
	 * Overridden to include the rule params validity
	 * in the rule parent implementation.
	 */
	public boolean isValid()
	{
		// The null check comes before the cast, so missing params make the rule invalid rather
		// than throwing.
		return super.isValid() 
			&& getRuleParams() != null 
			&& ((RuleArtifact)getRuleParams()).isValid();
	}
}
