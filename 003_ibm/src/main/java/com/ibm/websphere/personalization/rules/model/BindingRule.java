package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.resources.CTARule;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A rule whose parameters are a BindingRuleParams; every method here casts getRuleParams to that
 * type.
 */
public class BindingRule extends Rule {
	private final static String copyright = "Licensed Materials - Property of IBM\n"
		+ "\n" + "5724-B88\n" + "\n"
		+ "© Copyright IBM Corp.  2001, 2002";
public BindingRule(CTARule resource) {
	super(resource);
}
/**
 * Does this rule have enough information to generate a DOM?
 * This is a separate method from isValid() because validation can be performed
 * in a variety of ways, and the rule may have a little information
 * or a lot of information.  Specifically, does it even make sense to call
 * generateContentsToToDOM?
 *
 * @return true if this rule can generate a DOM.
 */
public boolean hasData() {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "hasData");
	}
	boolean result = ((BindingRuleParams) getRuleParams()).hasData();
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		// The result is logged with a second entry trace, not an exit trace.
		Logger.traceEntry(this, "hasData", new Boolean(result));
	}
	return result;

}
	public IBindingProfiler getIBindingProfiler() {
	  return ((BindingRuleParams) getRuleParams()).getIBindingProfiler();
	}
	
	public boolean hasTypedActions(Hashtable typedActions) {
		return ((BindingRuleParams) getRuleParams()).hasTypedActions(typedActions);
	}

/**
 * Determines if the objects values are valid
 *
 * @return boolean true if valid.
 */
public boolean isValid() {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "isValid");
	}
	// Only a RuleArtifact cast is needed here, not BindingRuleParams.
	boolean result = ((RuleArtifact) getRuleParams()).isValid();
	if (Logger.isTraceEnabled(Logger.EXIT)) {
		Logger.traceExit(this, "isValid", new Boolean(result));
	}
	return result;

}
	public void replaceIBindingProfiler(IBindingProfiler bindingProfiler) {
		((BindingRuleParams) getRuleParams()).replaceIBindingProfiler(bindingProfiler);
	}

	public void resetOrderGroups() {
		((BindingRuleParams) getRuleParams()).resetOrderGroups();
	}
/**
 * Gets the names of the actions referenced by this RuleArtifact
 *
 * @return java.lang.String[]
 */
public String[] getReferencedActionNames() {
	return ((BindingRuleParams) getRuleParams()).getReferencedActionNames();
}
/**
 * Gets the names of the profile contexts referenced by this RuleArtifact
 *
 * @return java.lang.String[]
 */
public String[] getReferencedProfilerNames() {
	return ((BindingRuleParams) getRuleParams()).getReferencedProfilerNames();
}
/**
 * Determines all other names referenced by this Rule. Does not include
 * the name of this Rule.
 *
 * @return java.util.Vector
 */
public Vector getRuleReferenceNames() {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "getRuleReferenceNames");
	}
	// Action names are appended before profiler names, after the inherited references. Duplicates
	// are kept.
	Vector refs = super.getRuleReferenceNames();
	String actionNames[] = getReferencedActionNames();
	if (actionNames != null) {
		for (int i = 0; i < actionNames.length; i++) {
			refs.addElement(actionNames[i]);
		}
	}

	String profilerNames[] = getReferencedProfilerNames();
	if (profilerNames != null) {
		for (int i = 0; i < profilerNames.length; i++) {
			refs.addElement(profilerNames[i]);
		}
	}
	if (Logger.isTraceEnabled(Logger.EXIT)) {
		Logger.traceExit(this, "getRuleReferenceNames", refs);
	}
	return refs;
}
/**
 * Deletes all references to the Rule specified
 *
 * @param ruleName java.lang.String
 */
public void deleteReference(String ruleName) {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "deleteReference", ruleName);
	}
	// The inherited references are cleared first, then the binding parameters.
	super.deleteReference(ruleName);
	((BindingRuleParams) getRuleParams()).deleteReference(ruleName);
}
public void renameReference(String oldRuleName, String newRuleName) {
	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(
			this,
			"renameReference",
			new String[] { oldRuleName, newRuleName });
	}
	// The inherited references are renamed first, then the binding parameters.
	super.renameReference(oldRuleName, newRuleName);
	((BindingRuleParams) getRuleParams()).renameReference(oldRuleName,newRuleName);
}
}
