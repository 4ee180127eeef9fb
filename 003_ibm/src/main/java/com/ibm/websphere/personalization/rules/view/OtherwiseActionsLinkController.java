package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.common.RuleManager;
import com.ibm.websphere.personalization.rules.model.AbstractBindingProfiler;
import com.ibm.websphere.personalization.rules.model.ActionRef;
import com.ibm.websphere.personalization.rules.model.BindingInlineProfiler;
import com.ibm.websphere.personalization.rules.model.BindingProfiler;
import com.ibm.websphere.personalization.rules.model.BindingRule;
import com.ibm.websphere.personalization.rules.model.BindingRuleParams;
import com.ibm.websphere.personalization.rules.model.ConditionalActionList;
import com.ibm.websphere.personalization.rules.model.IAttributeStatement;
import com.ibm.websphere.personalization.rules.model.Operand;
import com.ibm.websphere.personalization.rules.model.OrderGroup;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.RuleRef;

import java.util.Vector;

/**
 * This class defines the link controller for the otherwise actions of a binding profiler.
 *
 */
public class OtherwiseActionsLinkController extends AbstractBindingsLinkController implements PznConstants, IDeleteableLinkController {
    private static final java.lang.String copyright =
    "Licensed Materials - Property of IBM\n"
    + "\n"
    + "5724-B88\n"
    + "\n"
    + "\u00a9 Copyright IBM Corp.  2001, 2002";

    /** The profiler Enclosing this link */
    private AbstractBindingProfiler parentProfiler;

    /**
     * This method returns the dialog to be opened for getting user input for the link.
     */
    public String getDialogWindowId() {
        return "selectBindingsDialog";
    }

    /**
     * This method validates the user input
     */
    public boolean isValid(Object linkBean) throws PersonalizationException {
        SelectBindingsBean bean = (SelectBindingsBean) linkBean;

        boolean invalid = false;

        if (bean.getSelectedType().equals("ProfilerRule")) {
            invalid = (bean.getSelectedProfiler() == null);
        }

        if (bean.getSelectedType().equals("inlineProfiler")) {
            ResourceAttributeBean raBean = bean.getSelectedResourceAttribute();
            invalid = (raBean == null);
            // An attribute chosen without an indexed element is rejected separately with its own
            // error key.
            if (raBean != null && raBean.getSelectedIndexedElement() == null) {
                PersonalizationException pe = new PersonalizationException();
                pe.setErrorType(PersonalizationException.ERROR_ALERT);
                pe.setErrorKey("specifyAttribute");
                throw pe;
            }
        }

        if (bean.getSelectedType().equals("SelectAction")) {
// Check for actions and consitency of their output type
            invalid = (bean.getSelectedActions() == null) || (bean.getSelectedActions().length == 0);
            String actionType = "";
            Rule actionRules[] = bean.getSelectedActions();
            for (int i = 0; actionRules != null && i < actionRules.length; i++) {
                // Actions with a null or empty output type are skipped, so they never conflict;
                // the first typed action fixes the type the others must match.
                if (actionRules[i].getOutputType() != null && !actionRules[i].getOutputType().equals(""))
                if (actionType.equals("")) actionType = actionRules[i].getOutputType();
                    else if (!actionRules[i].getOutputType().equals(actionType)) {
                       PersonalizationException pe = new PersonalizationException();
                       pe.setErrorType(PersonalizationException.ERROR_ALERT);
                       pe.setErrorKey("InconsistentDataTypes");
                       throw pe;
                    }
            }
            if (!actionType.equals("")) {
// check whether selected actions are consistent with current actions
                if (((parentProfiler.getOtherwiseActions() == null) || ((BindingRule)rule).getReferencedActionNames().length - parentProfiler.getOtherwiseActions().size() != 0) && rule.getOutputType() != null && !rule.getOutputType().equals("") && !actionType.equals(rule.getOutputType()) ) {
                       PersonalizationException pe = new PersonalizationException();
                       pe.setErrorType(PersonalizationException.ERROR_CONFIRM);
                       pe.setErrorKey("InconsistentDataTypeWithRule");
                       throw pe;
                }
            }
        }

        // A failed selection is only reported when no resource attribute was chosen, so an inline
        // profiler choice with an attribute passes even if another branch flagged it.
        if (invalid && bean.getSelectedResourceAttribute() == null) {
            PersonalizationException pe = new PersonalizationException();
            pe.setErrorType(PersonalizationException.ERROR_ALERT);
            pe.setErrorKey("InconsistentDataTypes");
            throw pe;
        }

        return true;
    }

    /**
     * This method processes the user input to store it in the context
     * expression currently being edited.
     */
    public void process(Object linkBean) throws PersonalizationException {
        java.lang.String classMethodName = "process";
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, classMethodName, linkBean, ((SelectBindingsBean)linkBean).getSelectedType());
        }

        SelectBindingsBean selectBean = (SelectBindingsBean) linkBean;
        if ("SelectAction".equals(selectBean.getSelectedType())) {
            com.ibm.websphere.personalization.rules.model.Rule[] actions = selectBean.getSelectedActions();

// Take the output type of the first selected action that has one
            String outputType = "";
            // Actions with a null or empty output type are skipped, as in isValid.
            for (int i = 0; i < actions.length; i++) {
                if (actions[i].getOutputType() != null && !actions[i].getOutputType().equals("")) {
                        outputType = actions[i].getOutputType();
                        break;
                }
            }
            setOutputType(outputType);
            if (Logger.isTraceEnabled(Logger.L2)) {
                Logger.trace(Logger.L2, this, classMethodName, "Existing Output Type " + rule.getOutputType());
                Logger.trace(Logger.L2, this, classMethodName, "Output type " + outputType);
            }

// Create New Rule References
            Vector newReferences = new java.util.Vector();
            for (int i = 0; i < actions.length; i++) {
                // Selected actions become ActionRef entries; any other rule type becomes a
                // RuleRef, both keyed by the rule's context id.
                if ("SelectAction".equals(actions[i].getRuleType())) {
                    ActionRef ref = new ActionRef();
                    ref.setActionName(actions[i].getContextId());
                    newReferences.add(ref);
                }
                else {
                    RuleRef ref = new RuleRef();
                    ref.setActionName(actions[i].getContextId());
                    newReferences.add(ref);
                }
            }

// get the otherwise action list in the profiler.
            ConditionalActionList c_list = parentProfiler.getOtherwiseList();
            // An empty existing list is replaced by a fresh one; either way reset clears previous
            // actions or profilers before the new references go in, so the otherwise branch never
            // mixes actions and profilers.
            if ((c_list == null) || (c_list.isEmpty())) {
                c_list = new ConditionalActionList();
            }
            c_list.reset();
            c_list.setActionRefs(newReferences);
            parentProfiler.setOtherwiseList(c_list);

        } else if (selectBean.getSelectedType().equals("ProfilerRule")) {
// update the otherwise profiler in the binding profiler.
            if ((super.currentProfiler == null) || (super.currentProfiler.isInline())) {
                ConditionalActionList c_list = parentProfiler.getOtherwiseList();
                if ((c_list == null) || (c_list.isEmpty())) {
                    c_list = new ConditionalActionList();
                }
                c_list.reset();

                BindingProfiler otherwiseRule = new BindingProfiler();
                otherwiseRule.setProfilerName(selectBean.getSelectedProfiler().getContextId());
                java.util.Vector profilerRules = new java.util.Vector();
                profilerRules.add(otherwiseRule);

                c_list.setProfilers(profilerRules);
                parentProfiler.setOtherwiseList(c_list);
            } else {
                AbstractBindingProfiler otherwiseRule = super.currentProfiler;
                ((BindingProfiler)otherwiseRule).resetProfileNames();
                ((BindingProfiler)otherwiseRule).setProfilerName(selectBean.getSelectedProfiler().getContextId());
            }

        } else if (selectBean.getSelectedType().equals("inlineProfiler")) {
// update the otherwise profiler in the binding profiler.
            processAttributeBean(selectBean.getSelectedResourceAttribute(), getTargetValue());
        }
    }

    /**
     * This method deletes the given action, or the otherwise profilers,
     * from the enclosing profiler. If no typed action remains in the rule,
     * the rule's output type and sort order are cleared.
     */
    public void deleteLink(java.lang.String actionToBeDeleted) {

        Vector otherwiseActions = this.parentProfiler.getOtherwiseActions();
        // With one action left the whole vector is replaced regardless of the name given; with
        // none, the otherwise profilers are cleared instead.
        if(otherwiseActions != null && otherwiseActions.size() >= 1) {
                if(otherwiseActions.size() == 1)
                        this.parentProfiler.setOtherwiseActions(new Vector());
                else {
                        // Walks backwards by index, so every matching reference is removed.
                        for (int i = otherwiseActions.size() - 1; i >= 0; i--) {
                                RuleRef currentRef = (RuleRef)otherwiseActions.elementAt(i);
                                if(currentRef.getActionName().equals(actionToBeDeleted))
                                otherwiseActions.removeElementAt(i);
                        }
                }
        }
        else
                this.parentProfiler.setOtherwiseProfilers(new Vector());

// Check whether any remaining action has an output type
        BindingRule currentRule = (BindingRule)((ViewFormat)linkPhrase).getAncestorWithViewType("rule").getModel();
        String actionRefs[]= currentRule.getReferencedActionNames();
        boolean existingActions = false;

        // A failure to load the select actions is swallowed, leaving the output type and order
        // unchanged.
        try {
            com.ibm.websphere.personalization.rules.model.Rule actionRules[] = RuleManager.getInstance().getAllSelectActions(cmcontext);
            // Checks every action the rule still references against all select actions; the break
            // only leaves the inner loop.
            for (int i = 0; i < actionRefs.length; i++) {
                for (int j = 0; j < actionRules.length; j++) {
                    if (actionRefs[i].equals(actionRules[j].getContextId())) {
                        if (actionRules[j].getOutputType() != null && actionRules[j].getOutputType().length() > 0) {
                           existingActions = true;
                           break;
                        }
                   }
                }
            }
            // With no typed action remaining, the rule loses its output type and a sort order is
            // cleared, since sorting depends on that type.
            if (!existingActions) {
                currentRule.setOutputType(null);
      // remove the order field also
                OrderGroup oGroup = ((BindingRuleParams)currentRule.getRuleParams()).getIBindingProfiler().getOrderGroup();
                if ((oGroup != null) && ("sort".equals(oGroup.getOrderType()))) oGroup.reset();
            }
        } catch (PersonalizationException pe) {
        }
    }

    /**
     * This is the constructor of the OtherwiseActionsLinkController.
     *
     * @param parentProfiler - This is the profiler in which the otherwise link is enclosed.
     * @param parentRule - This is the Rule Model in which this
     *                          profiler is enclosed.
     * @param linkPhrase - This is the link phrase that this controller is
     *                     responsible for.
     * @param cmcontext - the content management context.
     */
    public OtherwiseActionsLinkController(AbstractBindingProfiler parentProfiler, BindingRule parentRule,
                                            LinkPhrase linkPhrase, Cmcontext cmcontext) {
        super (null, null, parentRule, linkPhrase, cmcontext);
        this.parentProfiler = parentProfiler;

        // Actions take precedence: the otherwise profilers are only loaded when there are no
        // otherwise actions.
        if ((parentProfiler.getOtherwiseActions() != null) && (!parentProfiler.getOtherwiseActions().isEmpty())) {
            super.currentActionRefs = parentProfiler.getOtherwiseActions();
        }
        else if ((parentProfiler.getOtherwiseProfilers() != null) && (!parentProfiler.getOtherwiseProfilers().isEmpty())) {
            super.currentProfiler = (AbstractBindingProfiler)parentProfiler.getOtherwiseProfilers().firstElement();
            // An inline profiler's operand becomes the source value so the editor shows the
            // current attribute.
            if (super.currentProfiler.isInline()) {
                super.setSourceValue(((BindingInlineProfiler)super.currentProfiler).getOperand());
            }
        }
    }

    /**
     * This method gets the operand to be used as Target Value
     */
    protected IAttributeStatement getTargetValue() {
        Operand target = null;
        BindingInlineProfiler newOtherwiseProfiler = new BindingInlineProfiler();
        // An existing inline profiler keeps its operand; otherwise the otherwise list is reset and
        // holds a single new inline profiler with a fresh operand.
        if (super.currentProfiler != null && super.currentProfiler.isInline()) {
            target = ((BindingInlineProfiler)super.currentProfiler).getOperand();
        }
        else {
// get the conditional action list from binding profiler.
            ConditionalActionList c_list = parentProfiler.getOtherwiseList();
            if ((c_list == null) || (c_list.isEmpty())) {
                c_list = new ConditionalActionList();
            }
            c_list.reset();

            Vector newOtherwiseProfilers = new Vector();
            newOtherwiseProfilers.add(newOtherwiseProfiler);
            target = new Operand();
            newOtherwiseProfiler.setOperand(target);
            c_list.setProfilers(newOtherwiseProfilers);
            parentProfiler.setOtherwiseList(c_list);
        }
        newOtherwiseProfiler.setOperand(target);
        return target;

    }

}
