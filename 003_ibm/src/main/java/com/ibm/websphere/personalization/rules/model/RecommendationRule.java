package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.resources.CTARule;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Extends the base rule to provide function specific to a recommendation rule.
 * The rule parameters are held as <code>RecommendationActionParams</code>.
 */
public class RecommendationRule extends Rule {
	
	private static final String copyright = "Licensed Materials - Property of Example Vendor\n\n"
		+ "5724-B88\n\n"
		+ "\u00a9 Copyright Example Vendor Corp.  2001, 2002";

public RecommendationRule(CTARule rcRes) {
	super(rcRes);
}

/**
 * @return RecommendationActionParams
 */
public RecommendationActionParams getAction() {
	
	// The cast assumes the rule parameters were created as RecommendationActionParams, otherwise a
	// ClassCastException is thrown.
	return (RecommendationActionParams)getRuleParams();

}

/**
 * Check data.
 * 
 * @return boolean
 */
public boolean hasData() {
	if(Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this,"hasData");
	}
	boolean ret = ((RuleArtifact)getRuleParams()).hasData();
	if(Logger.isTraceEnabled(Logger.EXIT)) { Logger.traceExit(this,"hasData", new Boolean(ret));}
	return(ret);
}

/**
 * Check to see if the object instance is valid, i.e. the action is set
 * and the data within it is valid.
 *
 * @return boolean - is the instance valid
 */
public boolean isValid() {
	if(Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this,"isValid");
	}
	// getAction is called twice. The null check only guards when the rule parameters are absent.
	boolean ret = ( getAction() != null && (getAction().isValid()));
	
	if(Logger.isTraceEnabled(Logger.EXIT)) {
		Logger.traceExit(this,"isValid", new Boolean(ret));
	}
	return(ret);
	
}
/*
 *
 * @param rule Element
 */
public void initializeFromDOM(Element rule) {
	//
	// Initialize attributes of this instance
	//
	if(Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this,"initializeFromDOM");
	}
	// The base rule is set up first so that ruleParams exists before the action params are loaded
	// into it.
	super.initializeFromDOM(rule);
	//
	// The first child element holds the action params
	//
	Node recActionParamsNode = rule.getFirstChild();
	while (recActionParamsNode != null && recActionParamsNode.getNodeType() != Node.ELEMENT_NODE) {
		recActionParamsNode = recActionParamsNode.getNextSibling();
	}
	Element recActionParamsElem = (Element) recActionParamsNode;
	((RuleArtifact)super.ruleParams).initializeFromDOM(recActionParamsElem);
}
}
