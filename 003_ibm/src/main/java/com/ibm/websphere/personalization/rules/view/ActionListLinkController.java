package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.RuleManager;
import com.ibm.websphere.personalization.rules.model.ActionList;
import com.ibm.websphere.personalization.rules.model.ActionRef;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.RuleRef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Link controller that lets the user select the actions of an action list.
 */
public abstract class ActionListLinkController extends  AbstractRuleLinkController implements IDeleteableLinkController {

    private final static String copyright="Licensed Materials - Property of IBM\n\n5724-B88\n\n© Copyright IBM Corp.  2001, 2002";
    protected Rule rule;
    protected ActionList actionList;
    protected boolean restrictByOutputType = true;
    public String getDialogWindowId() {
        return "selectActionsDialog";
    }
    
    public ActionListLinkController(Rule theRule, ActionList actionList, Cmcontext cmcontext, String ruleName) {
        super(cmcontext, ruleName);
        this.rule = theRule;
        this.actionList = actionList;
    }
    /**
     * Creates a controller that may or may not restrict the selected actions by output type.
     * @param theRule the rule owning the action list
     * @param actionList the action list to edit
     * @param restrictByOutputType whether all selected actions must share one output type
     * @param cmcontext the user context
     * @param ruleName the name of the rule
     */
    public ActionListLinkController(Rule theRule, ActionList actionList, boolean restrictByOutputType, Cmcontext cmcontext, String ruleName) {
        super(cmcontext, ruleName);
        this.rule = theRule;
        this.actionList = actionList;
        this.restrictByOutputType = restrictByOutputType;
    }



    /**
     * Returns the rules that may be selected as actions.
     * 
     * @param cmcontext The user context.
     * @return Rule[] - the array of all possible rules.
     */
    protected Rule[] getAllPossibleRules(Cmcontext cmcontext) throws PersonalizationException {
        RuleManager ruleMgr = RuleManager.getInstance();
        return ruleMgr.getAllReturnContentRules(cmcontext);

    }

    /**
     * Builds the dialog bean offering all possible rules except the current one.
     */
    public IRuleDialogBean createIRuleDialogBean() {
        SelectBindingsBean dlgBean = new SelectBindingsBean();
        dlgBean.setController(this);
        Rule[] availableActions=null;
        try {
            // The current rule is matched by the last path segment of its name, so "a/b/myRule" is
            // compared as "myRule"; a name with no slash is used whole.
            Vector tempActions = new Vector(Arrays.asList(getAllPossibleRules(this.cmcontext)));
            String rName = getRuleName();
            int x = rName.lastIndexOf("/");
            rName=rName.substring(x+1);
            // Removing from the Vector while enumerating it can skip the element after each
            // removal, so two adjacent matches may leave one in the list.
            Enumeration e = tempActions.elements();
            while(e.hasMoreElements()) {
                Rule r = (Rule)e.nextElement();
                if(r.getContextId().equals(rName)) {
                    tempActions.remove(r);
                }
            }
            availableActions = (Rule[])tempActions.toArray(new Rule[0]);
            dlgBean.setAvailableActions(availableActions);
        } catch (PersonalizationException pe) {
        }
        ArrayList selectedRuleArrayList = new ArrayList();

        if(actionList!=null && availableActions!=null) {
            Vector currentActionRefs = actionList.getActionRefs();
            Enumeration e = currentActionRefs.elements();
            while(e.hasMoreElements()) {
                RuleRef currentActionRef = (RuleRef)e.nextElement();
                // Every available rule whose context id matches an existing reference is selected,
                // and a name present twice in the list is added twice.
                for(int i=0; i<availableActions.length; i++) {
                    if(currentActionRef.getActionName().equals(availableActions[i].getContextId()))
                        selectedRuleArrayList.add(availableActions[i]);
                }
            }
        }
        dlgBean.setSelectedActions((Rule[])selectedRuleArrayList.toArray(new Rule[0]));
        dlgBean.setSelectedType("SelectAction");
        return dlgBean;
    } 

    public void process(Object obj) {
        if(Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(ActionListLinkController.class.getName(), "process", obj, ((SelectBindingsBean)obj).getSelectedActions());
        }
        SelectBindingsBean dlgBean = (SelectBindingsBean)obj;
        Rule[] selectedRules = dlgBean.getSelectedActions();
        if(this.actionList==null) {
            if(Logger.isTraceEnabled(Logger.L1))
            {
                Logger.trace(Logger.L1, ActionListLinkController.class.getName(), "process", "ActionList is null.  Creating new ActionList");
            }
            // A controller built without a list gets a new one here, and it is handed to the model
            // before it is filled.
            this.actionList = new ActionList();
            setActionListToModel(actionList);
        }
        // An empty selection clears the list and leaves the rule's output type unchanged.
        if(dlgBean.getSelectedActions()==null || dlgBean.getSelectedActions().length == 0) {
            this.actionList.reset();
            return;
        }
        if(restrictByOutputType) {
            String outputType = null;
            // The first selected rule with a non-empty output type sets the rule's type; an empty
            // string is kept only if no later rule has a real type.
            for(int i=0; i<selectedRules.length&&(outputType==null||outputType.length()==0); i++) {
                if(selectedRules[i].getOutputType()!=null)
                    outputType = selectedRules[i].getOutputType();
            }
            setOutputTypeToModel(outputType);
        }
        ActionRef actionRef;
        Vector actionRefs = new Vector();
        for(int i=0; i<selectedRules.length; i++) {
            // Rules of type "SelectAction" become ActionRefs; every other rule becomes a RuleRef,
            // and the original selection order is kept.
            if("SelectAction".equals(selectedRules[i].getRuleType())) {
                 actionRef = new ActionRef();
                 actionRef.setActionName(selectedRules[i].getContextId());
                 actionRefs.add(actionRef);
            }
            else //Build up sets of RuleRefs for non-select action rules
            {
                RuleRef ruleRef = new RuleRef();
                ruleRef.setActionName(selectedRules[i].getContextId());
                actionRefs.add(ruleRef);
            }
        }
        // The whole reference list is replaced, so an action left unselected in the dialog is
        // dropped.
        this.actionList.setActions(actionRefs);
    }

    /**
     * Check to make sure that all of the selected action rules have the same output type.
     * @throws PersonalizationException
     */
    public boolean isValid(Object obj) throws PersonalizationException {
        if(restrictByOutputType) {
            SelectBindingsBean dlgBean = (SelectBindingsBean)obj;
            String outputType = null;
            Rule[] selectedRules = dlgBean.getSelectedActions();
            // Rules with a null or empty output type are ignored, so selecting only such rules
            // passes and is never compared with the rule's type.
            for(int i=0; i<selectedRules.length; i++) {
                if(selectedRules[i].getOutputType()!=null&&selectedRules[i].getOutputType().length()>0) {
                    if(outputType==null) {
                        if(selectedRules[i].getOutputType()!=null&&selectedRules[i].getOutputType().length()>0) {
                            outputType = selectedRules[i].getOutputType();
                        }
                    }
                    else if(selectedRules[i].getOutputType()!=null&&selectedRules[i].getOutputType().length()>0 && !outputType.equals(selectedRules[i].getOutputType())) {
                         PersonalizationException pe = new PersonalizationException();
                         pe.setErrorType(PersonalizationException.ERROR_ALERT);
                         pe.setErrorKey("InconsistentDataTypes");
                         throw pe;
                    }
                }
            }
            if(outputType!=null) {
                String currentOutputType = getOutputTypeFromModel();
                // A selection may not change a type the rule already has; a rule with no type yet
                // accepts any single type.
                if(currentOutputType!=null&&currentOutputType.length()>0&&!outputType.equals(currentOutputType)) {
                    PersonalizationException pe = new PersonalizationException();
                    pe.setErrorType(PersonalizationException.ERROR_CONFIRM);
                    pe.setErrorKey("InconsistentDataTypeWithRule");
                    throw pe;
                }

            }
        }
        return true;
    }
    
    public void deleteLink(String actionName) {
        Vector actions = actionList.getActionRefs();
        Enumeration e = actions.elements();
        // The enumeration restarts after each removal, so no reference after a removed one is
        // skipped.
        while(e.hasMoreElements()) {
            RuleRef currentRef = (RuleRef)e.nextElement();
            if(currentRef.getActionName().equals(actionName)) {
                actions.remove(currentRef);
                e = actions.elements();
            }
        }
    }

    public String getOutputTypeFromModel() {
        return this.rule.getOutputType();
        }

    public void setOutputTypeToModel(String outputType) {
        this.rule.setOutputType(outputType);
        }

    /**
     * Lets a subclass attach a newly created action list to whatever owns it in the model.
     */
    public abstract void setActionListToModel(ActionList actionList);
}
