package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.resources.CTARule;

public class ActionRule extends Rule {
	private static final String copyright = 
		  "Licensed Materials - Property of IBM\n\n"
		+ "5724-B88\n\n"
		+ "\u00a9 Copyright IBM Corp.  2001, 2002";	  
	  
public ActionRule(CTARule ruleResource) {
	super(ruleResource);
}
/**
 * @return com.ibm.websphere.personalization.rules.model.ActionTypeParams
 */
public ActionTypeParams getAction() {
	return (ActionTypeParams)getRuleParams();
}
/**
 * @return the action type of the rule parameters, or null if there are none
 */
public String getActionType() {
	if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getActionType");
	String actionType = null;

	ActionTypeParams p = (ActionTypeParams) getRuleParams();
	if (p!=null) {
		 actionType = p.getActionType();
	}

	if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "getActionType", actionType);
	return actionType;
}
/**
 * This method determines if there is any data that exists within the rule.  A rule
 * is generated as a complete unit.
 * @return boolean
 */
public boolean hasData() {
	if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "hasData");
	// Throws NullPointerException when no rule params are set, unlike isValid and getActionType.
	boolean hasData = ((ActionTypeParams)getRuleParams()).hasData();

	if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "hasData", new Boolean(hasData));
	return hasData;
}
/**
 * @return boolean
 */
public boolean isValid() {
	if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "isValid");
	ActionTypeParams p = (ActionTypeParams)getRuleParams();
	// Null params make the rule invalid rather than throwing.
	boolean valid = ((p != null) && ((RuleArtifact)p).isValid());

	if (Logger.isTraceEnabled(Logger.EXIT))
			Logger.traceExit(this, "isValid", new Boolean(valid));

	return valid;
}
}
