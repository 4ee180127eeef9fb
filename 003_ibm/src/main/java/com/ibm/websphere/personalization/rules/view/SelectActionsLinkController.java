/*
 * Drives the dialog that chooses which select actions a binding profiler always runs.
 * createIRuleDialogBean offers every select action known to RuleManager and preselects those named
 * by the profiler's always-action list. isValid requires all selected actions that have an output
 * type to share it, and to match the rule's type if the rule already has one. process stores the
 * selection as action refs and overwrites the rule's output type.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PznUtility;
import com.ibm.websphere.personalization.common.RuleManager;
import com.ibm.websphere.personalization.rules.model.AbstractBindingProfiler;
import com.ibm.websphere.personalization.rules.model.ActionList;
import com.ibm.websphere.personalization.rules.model.ActionRef;
import com.ibm.websphere.personalization.rules.model.BindingRule;
import com.ibm.websphere.personalization.rules.model.IBindingProfiler;
import com.ibm.websphere.personalization.rules.model.Rule;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SelectActionsLinkController extends AbstractRuleLinkController {
	private static final String copyright =
		"Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
		/**
		 * The profiler whose always-action list is read and replaced; the constructor sets it, and
		 * the other methods use it without a null check.
		 */
		protected AbstractBindingProfiler currentProfiler;
	

	// creates dialogBean
	public IRuleDialogBean createIRuleDialogBean() {

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "createIRuleDialogBean");

		SelectBindingsBean dialogBean = new SelectBindingsBean();
		dialogBean.setController(this);

		
		try{ 
			// A failed lookup is ignored, leaving the bean's available actions unset.
			Rule[] selectActionRules = RuleManager.getInstance().getAllSelectActions(super.cmcontext);
			dialogBean.setAvailableActions(selectActionRules);
		} catch (PersonalizationException pe) {
		}
			
		try { 
			Rule[] selectActionRules = RuleManager.getInstance().getAllSelectActions(super.cmcontext);
			Vector tmpSelectedRules = new Vector();
			
			if (currentProfiler.getAlwaysActionList() != null) {
				Vector tmpRefs = currentProfiler.getAlwaysActionList().getActionRefs();
				// The outer loop over all select actions keeps their order rather than the refs'
				// order. Refs that name no known action are dropped, and an action named by two
				// refs is added twice.
				for (int i=0; i<selectActionRules.length; i++) {
					for (Enumeration e = tmpRefs.elements(); e.hasMoreElements(); ) {
						ActionRef ref = (ActionRef) e.nextElement();
						String refName = ref.getActionName();
						if (refName.equals(selectActionRules[i].getContextId())){
							tmpSelectedRules.add(selectActionRules[i]);
						}
					}
				}
			}
			dialogBean.setSelectedActions((Rule[])tmpSelectedRules.toArray(new Rule[0]));
		} catch (PersonalizationException pe) {
		}
			
		dialogBean.setSelectedType ("SelectAction");
		return dialogBean;
	}

	public String getTarget(){
		// The dialog call is built on first use and cached in target; its placeholders receive the
		// link id, the URL-encoded rule name and "rul".
		if (super.target==null){
			super.target = PznUtility.getMessage(
				"openDialog(''selectActionsFrame.jsp?linkID={0}&ruleName={1}&ruleType={2}'',''460'',''300'')",
				new Object[] {super.linkID,URLEncoder.encode(ruleName),"rul"});
		}
		return super.target;
	}
	
	public boolean isValid(Object selection) throws PersonalizationException {
		SelectBindingsBean dialogBean = (SelectBindingsBean)selection;
		
		// An empty or missing selection is always valid.
		if (dialogBean.getSelectedActions() == null || dialogBean.getSelectedActions().length == 0)
			return true;
		
		String outputType = "";
		Rule[] selectedActions = dialogBean.getSelectedActions();
		for (int i=0; i<selectedActions.length; i++) {
			// Actions with no output type are skipped; for example, types null, A, A pass, while A
			// then B throws the alert InconsistentDataTypes.
			if (selectedActions[i].getOutputType() != null && !selectedActions[i].getOutputType().equals("")) {
				if (outputType.equals(""))
					outputType = selectedActions[i].getOutputType();
				else if (!selectedActions[i].getOutputType().equals(outputType)) {
					PersonalizationException pe = new PersonalizationException();
					pe.setErrorType(PersonalizationException.ERROR_ALERT);
					pe.setErrorKey("InconsistentDataTypes");
					throw pe;
				}
			}
		}
		if (!outputType.equals("")) {
			ViewFormat tempViewFormat = super.linkPhrase;
			BindingRule rule = (BindingRule) tempViewFormat.getAncestorWithViewType("rule").getModel(); 
			// A rule with no output type accepts any; otherwise a different type raises a
			// confirm-type error keyed InconsistentDataTypeWithRule rather than an alert.
			if (rule.getOutputType() != null && !rule.getOutputType().equals("") && !outputType.equals(rule.getOutputType())) {
				PersonalizationException pe = new PersonalizationException();
				pe.setErrorType(PersonalizationException.ERROR_CONFIRM);
				pe.setErrorKey("InconsistentDataTypeWithRule");
				throw pe;
			}			
		}
		
		return true;
	}
	
	// stores the selected actions in the profiler's always-action list
	public void process(Object selection) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "process", ((SelectBindingsBean)selection).getSelectedActions());

		SelectBindingsBean dialogBean = (SelectBindingsBean)selection;
		
		Rule[] selectedActions = dialogBean.getSelectedActions();
		ActionList al = currentProfiler.getAlwaysActionList();
		// A profiler without a list gets a new one, and both paths below store it back on the
		// profiler.
		if (al == null) al = new ActionList();
		// An empty selection clears the list and returns before the rule's output type or order
		// groups are touched.
		if (dialogBean.getSelectedActions() == null || dialogBean.getSelectedActions().length == 0){
			al.reset();
			currentProfiler.setAlwaysActionList(al);
			return;
		}
		
		ViewFormat tempViewFormat = super.linkPhrase;
		BindingRule rule = (BindingRule) tempViewFormat.getAncestorWithViewType("rule").getModel();
		
		String outputType = "";
		for (int i=0; i<selectedActions.length; i++) {
			// The first selected action with an output type supplies it; actions with no output
			// type are skipped. isValid is what checks that the others agree with it.
			if (selectedActions[i].getOutputType() != null && !selectedActions[i].getOutputType().equals("")) {
				outputType = selectedActions[i].getOutputType();
				break;
			}
		}

		// output type changed: drop sort orders and actions typed for the old output type
		if ((outputType != null && !outputType.equals(""))
			&& (rule.getOutputType() != null && !rule.getOutputType().equals(""))
			&& (!rule.getOutputType().equals(outputType))) {
			rule.resetOrderGroups();
			IBindingProfiler internalProfiler = rule.getIBindingProfiler();
			// Every select action is mapped by context id for removeAllTypedActions; if the lookup
			// fails, the map stays empty.
			Hashtable ht = new Hashtable();
			try { 
				Rule[] actions = RuleManager.getInstance().getAllSelectActions(super.cmcontext);
				for (int i=0; i<actions.length; i++) 
					ht.put(actions[i].getContextId(),actions[i]);
			} catch (PersonalizationException pe) {
			}		
			internalProfiler.removeAllTypedActions(ht);
		}
		if (Logger.isTraceEnabled(Logger.L2)) {			
			Logger.trace(Logger.L2,this, "process", ("Current Output Type" + rule.getOutputType()));
			Logger.trace(Logger.L2,this, "process", ("Output Type" + outputType));
		}
		// The rule's output type is always overwritten here, so a selection with no output type
		// clears it.
		rule.setOutputType(outputType);
		// One ref per selected action, in selection order, named by the action's context id.
		Vector tmpRefs = new Vector();
		for (int i=0; i<selectedActions.length; i++) {
			ActionRef ref = new ActionRef();
			ref.setActionName(selectedActions[i].getContextId());
			tmpRefs.add(ref);
		}
		al.setActions(tmpRefs);
		currentProfiler.setAlwaysActionList(al);
	}
	
	public SelectActionsLinkController(AbstractBindingProfiler profiler, String ruleName, Cmcontext cmcontext) {
		super(cmcontext, ruleName);
		currentProfiler = profiler;
	}

	public String getDialogWindowId(){
		return "selectBindingsDialog";
	}


}
