package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.RuleManager;
import com.ibm.websphere.personalization.rules.model.AbstractBindingProfiler;
import com.ibm.websphere.personalization.rules.model.BindingRule;
import com.ibm.websphere.personalization.rules.model.IBindingProfiler;
import com.ibm.websphere.personalization.rules.model.Rule;

import java.util.Hashtable;

/**
*This class controls user actions for action links of a binding rule.
*/

public abstract class AbstractActionsLinkController extends AbstractRuleLinkController {

	private static final String copyright = "Licensed Materials - Property of Northwind Labs\n" +
			"\n" +
			"5724-B88\n" +
			"\n" +
			"\u00A9 Copyright Northwind Labs  2001, 2002";

 /** 
  * the binding rule object which holds the ordered and
  * order group lists of actions
  */ 
 protected BindingRule 				rule 		  = null; 

 /** 
  * the current profiler object that was generated to handle the given rule object
  */  
 protected AbstractBindingProfiler 	currentProfiler = null; 


	/**
 * Initializes a new AbstractActionsLinkController object.
 *
 * @param phrase The link phrase to be controlled.
 * @param profiler Current binding profiler for the context.
 * @param rule Current binding rule object for the context.
 * @param cmcontext The current context.
 */

public AbstractActionsLinkController (LinkPhrase phrase, AbstractBindingProfiler profiler,
								BindingRule rule, Cmcontext cmcontext) {
	// rule must not be null; its context id is read before the field is assigned.
	super(phrase, cmcontext, rule.getContextId());
	this.rule = rule;
	currentProfiler = profiler;
}

	/**
 * A convenience method to set the output type of the current rule being handled.
 * If the output type differs from the current one, the order groups are reset
 * and all typed actions are removed from the binding profiler.
 * An empty output type leaves the rule's output type unchanged.
 *
 * @param outputType The new output type.
 */

protected void setOutputType(String outputType) {

	if (Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this, "setOutputType", new String[]{outputType});
	}  
	
	// If the output type changes, reset the order groups and remove all the typed actions
	if (outputType != null && !outputType.equals("") && rule.getOutputType() != null &&
		!rule.getOutputType().equals("") && !rule.getOutputType().equals(outputType)) {
		
		if (Logger.isTraceEnabled(Logger.L2)) {
			Logger.trace(Logger.L2, this, "setOutputType", 
											"reset output type " + rule.getOutputType());
		}
		
		// Order groups are reset before the typed actions are removed, so no group still refers to
		// an action of the old type.
		rule.resetOrderGroups();
		
		IBindingProfiler bindingProfiler = rule.getIBindingProfiler();
		Hashtable actions = new Hashtable();
		try {
			Rule[] allActions = RuleManager.getInstance().getAllSelectActions(super.cmcontext);
			Rule[] allBindingRules = RuleManager.getInstance().getAllBindingRules(super.cmcontext);
			for (int i = 0; i < allActions.length; i++) {
				actions.put(allActions[i].getContextId(), allActions[i]);
			}
			for (int i = 0; i < allBindingRules.length; i++) {
				// Binding rules go into the same map as select actions, keyed by context id; a
				// binding rule whose id matches an action's replaces it.
				actions.put(allBindingRules[i].getContextId(), allBindingRules[i]);
			}
			bindingProfiler.removeAllTypedActions(actions);
		}
		catch (PersonalizationException exc) {
			if (Logger.isTraceEnabled(Logger.L2)) {
				Logger.trace(Logger.L2, this, "setOutputType", 
											"could not load actions: " + exc);
			}
		}
	}

	// Null is passed through and clears the output type; only the empty string leaves it
	// unchanged.
	if (!"".equals(outputType))
	{
		rule.setOutputType(outputType);
	}

}
}
