/*
 * Lets the user choose the actions and rules that a binding rule runs every time, and writes that
 * choice back to the current profiler's always-action list. createIRuleDialogBean fills a
 * SelectBindingsBean with the non-profile rules and preselects those already referenced. isValid
 * checks that the chosen output types agree with each other and with the enclosing rule. process
 * turns the selection into references. deleteLink removes one reference and may clear the rule's
 * output type and sort order. All four methods work on the currentProfiler, linkPhrase and
 * cmcontext set up by the superclass constructor.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.RuleManager;
import com.ibm.websphere.personalization.rules.model.AbstractBindingProfiler;
import com.ibm.websphere.personalization.rules.model.ActionList;
import com.ibm.websphere.personalization.rules.model.ActionRef;
import com.ibm.websphere.personalization.rules.model.BindingRule;
import com.ibm.websphere.personalization.rules.model.BindingRuleParams;
import com.ibm.websphere.personalization.rules.model.OrderGroup;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.RuleRef;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

public class AlwaysActionsLinkController extends AbstractActionsLinkController implements IDeleteableLinkController {
	

	private static final String copyright = "Licensed Materials - Property of Sample Vendor\n" +
                                            "\n" +
      	                                    "5724-B88\n" +
      	                                    "\n" + 
      	                                    "© Copyright Sample Vendor  2001, 2002";
      	                                    

	/**
	 * Constructor for AlwaysActionsLinkController.
	 * @param linkPhrase
	 * @param bindingProfiler
	 * @param currentRule
	 * @param context
	 */
	public AlwaysActionsLinkController(
		LinkPhrase linkPhrase,
		AbstractBindingProfiler bindingProfiler,
		BindingRule currentRule,
		Cmcontext context) {
		super(linkPhrase, bindingProfiler, currentRule, context);
	}
	
	
	/*
	 * Returns the initialized RuleDialogBean
	 */
	public IRuleDialogBean createIRuleDialogBean(){
		SelectBindingsBean bean  = new SelectBindingsBean();
		bean.setController(this);
		Rule[] rules = null;
		try {
			// Builds the list of selectable rules from every non-profile rule, then drops the rule
			// being edited so that it is not offered as one of its own actions.
			Vector availableRules =  new Vector(Arrays.asList(RuleManager.getInstance().getAllNonProfileRules(cmcontext)));
			// Only the part after the last "/" is compared with context ids. For example,
			// "folder/sub/myRule" becomes "myRule". A name with no slash gives x = -1 and is kept
			// whole.
			String rName = getRuleName();
			int x = rName.lastIndexOf("/");
			rName = rName.substring(x + 1);
			Enumeration e = availableRules.elements();
			while (e.hasMoreElements()) {
				Rule rule = (Rule) e.nextElement();
				if (rule.getContextId().equals(rName)) availableRules.remove(rule);
			}
			rules = (Rule[])availableRules.toArray(new Rule[0]);
			bean.setAvailableActions(rules);
		}
		catch (PersonalizationException pe) {
			// With an empty array, the preselection loop below matches nothing, so the dialog
			// opens with no selected actions.
			rules = new Rule[0];
		}

		Vector selectedRules = new Vector();
			// Preselects, in the order of the stored references, each available rule whose context
			// id equals a reference's action name. References with no matching rule, such as one
			// naming the edited rule, are left out.
			if(currentProfiler.getAlwaysActionList() != null){
				Vector currentActionRefs =  currentProfiler.getAlwaysActionList().getActionRefs();
				Enumeration e = currentActionRefs.elements();
				while (e.hasMoreElements()){
					RuleRef currentActionRef = (RuleRef) e.nextElement();
					String actionRefName = currentActionRef.getActionName();
					for (int i=0; i < rules.length; i++){
						String ruleName = rules[i].getContextId();
						if (actionRefName.equals(ruleName)){
							selectedRules.add(rules[i]);
						}
					}
				}
			}
			bean.setSelectedActions((Rule[])selectedRules.toArray(new Rule[0]));
			bean.setSelectedType("SelectAction");
		return bean;
	}

	
 	/**
	 * Return the select_actions dialog window id.
	 *
	 */
	public String getDialogWindowId(){
		return "selectActionsDialog";
	}
	
	/**
	 * An empty or null selection is valid, because process then just clears the list. Among the
	 * typed actions, the first non-empty output type becomes the reference type. For example, the
	 * types "", "T", "T", "U" pass the first three and throw InconsistentDataTypes as an alert on
	 * "U". Untyped actions never cause a mismatch.
	 */
	public boolean isValid(Object bean) throws PersonalizationException{
		SelectBindingsBean sBean = (SelectBindingsBean) bean;
		if (sBean.getSelectedActions() == null || sBean.getSelectedActions().length == 0){
			return true;
		}

		String outputType = "";
		Rule[] selectedActions = sBean.getSelectedActions();
		for (int i=0; i < selectedActions.length; i++){
		    if (selectedActions[i].getOutputType() != null && !selectedActions[i].getOutputType().equals("")) {
					if (!outputType.equals(""))	{
						if (!selectedActions[i].getOutputType().equals(outputType)) {
					  	  PersonalizationException pe = new PersonalizationException();
			        	  pe.setErrorType(PersonalizationException.ERROR_ALERT);
			              pe.setErrorKey("InconsistentDataTypes");
						  throw pe;
						}
					}
					else 
						outputType = selectedActions[i].getOutputType();
		    }
		}
		
//  check outputype consistency for rule and action..
		if (!outputType.equals("")){
			// The output type of the enclosing rule is compared only when the number of action
			// names the rule references differs from the size of the profiler's always-action set.
			// When the counts are equal, this check is skipped.
			BindingRule rule = (BindingRule) linkPhrase.getAncestorWithViewType("rule").getModel();
			boolean isSatisfied = false;
			if (currentProfiler.getAlwaysActions() != null){
				if(rule.getReferencedActionNames().length - currentProfiler.getAlwaysActions().size() == 0)
					isSatisfied = true;
			}
			
			if (!isSatisfied) {
			  if (rule.getOutputType() != null && !rule.getOutputType().equals("")) {
				// A typed selection that differs from the rule's non-empty output type raises a
				// confirm-type error, InconsistentDataTypeWithRule, rather than an alert.
				if (!outputType.equals(((Rule) rule).getOutputType())) {
				  PersonalizationException pe = new PersonalizationException();
				  pe.setErrorType(PersonalizationException.ERROR_CONFIRM);
				  pe.setErrorKey("InconsistentDataTypeWithRule");
				  throw pe;
				}
			  }
			}
		}
		// Always validate successfully if we get this far.
		return true;
	}
	
	
	
	/*
	 * Stores the selected actions as the always-action list of the current profiler.
	 */
	public void process(Object bean){
		if (Logger.isTraceEnabled(Logger.ENTRY)) 
			Logger.traceEntry(this,"process", bean, ((SelectBindingsBean)bean).getSelectedActions());
		SelectBindingsBean sBean = (SelectBindingsBean) bean;
		Rule[] selectedActions = sBean.getSelectedActions();
		ActionList alwaysActionList = currentProfiler.getAlwaysActionList();
		// A fresh list is created when the profiler has none, so a non-null list is always stored
		// back.
		if (alwaysActionList == null){
			alwaysActionList = new ActionList();
		}

		// An empty selection clears the list and stores it without touching the output type.
		if (sBean.getSelectedActions() == null || sBean.getSelectedActions().length == 0){
			alwaysActionList.reset();
			currentProfiler.setAlwaysActionList(alwaysActionList);
			return;
		}

		// The enclosing rule is used here only in the trace output below.
		BindingRule rule = (BindingRule) linkPhrase.getAncestorWithViewType("rule").getModel();
		String outputType = "";
		// The output type comes from the first selected action that has one; isValid is what
		// keeps the selection consistent.
		for (int i = 0; i < selectedActions.length; i++){
			if (selectedActions[i].getOutputType() != null && !selectedActions[i].getOutputType().equals("")) {
				outputType = selectedActions[i].getOutputType();
				break;
			}
		}

		// Hands the derived type to the inherited setOutputType. An empty string is passed when no
		// selected action carries a type.
		setOutputType(outputType);

		if (Logger.isTraceEnabled(Logger.L2)) {
		  Logger.trace(Logger.L2, this, "process","Existing Output Type " + rule.getOutputType());
		  Logger.trace(Logger.L2, this, "process", "Output type "+outputType);
		}
	
			Vector actionRefs = new Vector();
				for (int i=0; i < selectedActions.length; i++){
					RuleRef ruleRef;
					// Select actions are stored as ActionRef and any other rule type as a plain
					// RuleRef. Both are named by the rule's context id and keep the selection
					// order.
					if (selectedActions[i].getRuleType().equals("SelectAction")){
						ruleRef = new ActionRef();
						ruleRef.setActionName(selectedActions[i].getContextId());
					} else {
						ruleRef = new RuleRef();
						ruleRef.setActionName(selectedActions[i].getContextId());
					}
					actionRefs.add(ruleRef);
				}
			// Replaces the list's contents entirely, so actions that were deselected disappear.
			alwaysActionList.setActions(actionRefs);
			currentProfiler.setAlwaysActionList(alwaysActionList);
	}
	
	

	public void deleteLink(String arg){
		// Requires the profiler to have an always-action list. The loop runs from the end so that
		// removeElementAt does not shift entries not yet visited, and every reference with the
		// given name is removed, duplicates included.
		Vector actionList = currentProfiler.getAlwaysActionList().getActionRefs();
		for (int i = actionList.size() - 1; i >= 0; i--){
			RuleRef currentRef = (RuleRef) actionList.elementAt(i);
			if (currentRef.getActionName().equals(arg)) actionList.removeElementAt(i);
		}
		BindingRule rule = (BindingRule) linkPhrase.getAncestorWithViewType("rule").getModel();
		String[] actionNames = rule.getReferencedActionNames();
		boolean hasTypedActions = false;
		try {
			Rule[] actions = RuleManager.getInstance().getAllSelectActions(cmcontext);
			// Stops at the first referenced name that matches a select action with a non-empty
			// output type.
			for (int i = 0; i < actionNames.length; i++) {
				for (int j = 0; (j < actions.length) && (!hasTypedActions); j++) {
					if (actionNames[i].equals(actions[j].getContextId()))
						if ((actions[j].getOutputType() != null) && (actions[j].getOutputType().length() > 0))
							hasTypedActions = true;
				}
				if (hasTypedActions)
					break;
			}
			// Without typed actions the rule has no output type and a sort order no longer applies
			if (!hasTypedActions){
				rule.setOutputType(null);
				OrderGroup og = ((BindingRuleParams) rule.getRuleParams())
						.getIBindingProfiler().getOrderGroup();
				if (og != null && "sort".equals(og.getOrderType()))
					og.reset();
			}
		}
		catch (PersonalizationException pe) {
		}


	}


}
