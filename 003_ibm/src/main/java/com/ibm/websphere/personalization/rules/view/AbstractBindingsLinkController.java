/*
 * Builds and updates the binding part of a binding rule in the rule editor: the actions or
 * profiler that the rule is bound to. createIRuleDialogBean fills a SelectBindingsBean through
 * initializeSelectBindingsBean, which lists the available profilers and actions and preselects the
 * current ones. It then fixes the radio choice from currentProfiler. Both methods read
 * currentProfiler and currentActionRefs, so those fields must hold the rule's current binding
 * before the dialog is built. resetRule and setOutputType keep the rule's output type consistent
 * with typed select actions, loading the rule lists through RuleManager with this controller's
 * cmcontext.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.ResourceClassInfoManager;
import com.ibm.websphere.personalization.common.RuleManager;
import com.ibm.websphere.personalization.resources.model.IResourceClassInfo;
import com.ibm.websphere.personalization.rules.model.AbstractBindingProfiler;
import com.ibm.websphere.personalization.rules.model.AbstractOperands;
import com.ibm.websphere.personalization.rules.model.BindingInlineProfiler;
import com.ibm.websphere.personalization.rules.model.BindingProfiler;
import com.ibm.websphere.personalization.rules.model.BindingRule;
import com.ibm.websphere.personalization.rules.model.IBindingProfiler;
import com.ibm.websphere.personalization.rules.model.Operand;
import com.ibm.websphere.personalization.rules.model.Operands;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.RuleRef;
import com.ibm.websphere.personalization.ui.util.Util;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class AbstractBindingsLinkController extends
        AbstractStatementLinkController {

    /**
     * Null means no profiler is bound. When isInline() is true the object is cast to
     * BindingInlineProfiler, otherwise to BindingProfiler, so the flag must match the real class.
     */
    protected AbstractBindingProfiler currentProfiler;

    /**
     * Holds RuleRef elements; their action names are matched against the available actions'
     * context ids to preselect actions in the dialog.
     */
    protected Vector currentActionRefs;

    private static final String copyright = "Licensed Materials - Property of IBM\n"
            + "\n"
            + "5724-B88\n"
            + "\n"
            + "© Copyright IBM Corp.  2001, 2002";

    public AbstractBindingsLinkController(Operands operands,
            Operand mainOperand, Rule rule, LinkPhrase linkPhrase,
            Cmcontext cmContext) {
        super(operands, mainOperand, rule, linkPhrase, cmContext);
        setQuantifiableSupported(false);
    }

    /*
     * Builds the bindings dialog bean, with the radio selection preset from
     * the current binding of the rule.
     */
    public IRuleDialogBean createIRuleDialogBean()
            throws PersonalizationException {

        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "createIRuleDialogBean", new Object[] {
                    ruleName, getInlineDisplayString() });
        }

        SelectBindingsBean bean = new SelectBindingsBean();
        // Throws if the profiler list cannot be loaded, which aborts the dialog build. It may also
        // set the selected type to "SelectAction", but the branch below always replaces that
        // choice.
        initializeSelectBindingsBean(bean);
        bean.setController(this);
        ResourceAttributeBean raBean = new ResourceAttributeBean();
        raBean.setController(this);
        initializeResourceAttributeBean(raBean);

        // Sets the default option for "Bind Action" | "Bind Profiler"
        // dialog boxes (radio buttons)
        // The selection is set to "Bind Actions" by default.
        // If the rule has been bound to a classifier, then that option should
        // be preselected.
        bean.setSelectedResourceAttribute(raBean);
        // The choice depends only on currentProfiler: a named profiler gives "ProfilerRule", an
        // inline one gives "inlineProfiler", and no profiler gives "SelectAction", even when
        // actions are already selected.
        if (currentProfiler != null && currentProfiler.isInline() == false)
        // Classifier selected as default.
        {
            bean.setSelectedType("ProfilerRule");
        } else if (currentProfiler != null && currentProfiler.isInline() == true) {
            bean
                    .setSelectedType("inlineProfiler");
        } else {
            bean.setSelectedType("SelectAction");
        }

        if (Logger.isTraceEnabled(Logger.EXIT)) {
            Logger.traceExit(this, "createIRuleDialogBean", bean
                    .getSelectedType());
        }

        return bean;
    }

    /**
     * 
     * Returns the display string for the inline profiler, which is a bean
     * property.
     */
    protected String getInlineDisplayString() {

        // Falls back to the localized ACTION_ATTRIBUTE text when there is no profiler, when it is
        // a named profiler, or when the inline operand's bean property is invalid. Short-circuit
        // evaluation means the cast in the third test only runs for inline profilers.
        if (currentProfiler == null || currentProfiler.isInline() == false
                || ((BindingInlineProfiler) (currentProfiler)).getOperand()
                        .isBeanPropertyValid() == false) {
            Util util = new Util();
            util.setResourceBundle(getLocale());
            return util.getString("ACTION_ATTRIBUTE");
        }
        BindingInlineProfiler bip = (BindingInlineProfiler) (currentProfiler);
        Operand operand = bip.getOperand();
        return getResourceAttributeDisplay(operand);
    }

    /**
     * Does nothing here.
     */
    protected void reset() {

    }

    /**
     * Keeps the output type only if at least one referenced action name equals the context id of a
     * select action with a non-empty output type. Example: the rule references {"a","b"} and
     * select action "b" has type "X", so the type stays; if neither is typed, it becomes null. The
     * break leaves only the inner loop, but foundTyped stays true. If loading fails, the stack
     * trace is printed and the type is left unchanged.
     */
    protected void resetRule() {
        BindingRule br = ((BindingRule) (super.rule));
        String actionNames[] = br.getReferencedActionNames();
        Rule allSelectActions[];
        boolean foundTyped = false;
        try {
            allSelectActions = RuleManager.getInstance().getAllSelectActions(
                    this.cmcontext);
            for (int i = 0; i < actionNames.length; i++) {
                for (int j = 0; j < allSelectActions.length; j++) {
                    // Found a match, and the action is typed.
                    if (actionNames[i].equals(allSelectActions[j]
                            .getContextId())
                            && (allSelectActions[j].getOutputType() != null && allSelectActions[j]
                                    .getOutputType().length() > 0)) {
                        foundTyped = true;
                        break;
                    }
                }
            }
            if (!foundTyped) {
                super.rule.setOutputType(null);
            }
        } catch (PersonalizationException pe) {
            pe.printStackTrace();
        }
    }

    /**
     * Sets the output type. If the rule already has a different output type,
     * its order groups are reset and the typed actions are removed from its
     * bindings.
     * 
     * @param outputType
     *            output type value
     */
    protected void setOutputType(String outputType) {
        // The rule is read from the link phrase's ancestor view of type "rule", not from
        // super.rule, so linkPhrase must be a ViewFormat with such an ancestor.
        BindingRule br = (BindingRule) ((ViewFormat) (this.linkPhrase))
                .getAncestorWithViewType("rule").getModel();
        // A reset happens only when both the new type and the existing type are non-empty and
        // differ. Example: "Person" changed to "Product" resets the order groups and removes typed
        // actions; when there is no existing type, the new type is simply stored.
        if (outputType != null
                && !outputType.equals("")
                && ((Rule) br).getOutputType() != null
                && !((Rule) br).getOutputType().equals("")
                && !((Rule) br).getOutputType().equals(outputType)) {
            br.resetOrderGroups();
            IBindingProfiler profiler = br.getIBindingProfiler();
            Rule[] selectActions;
            // Keyed by context id. Binding rules are put after select actions, so an id shared by
            // both maps to the binding rule.
            Hashtable hashtable = new Hashtable();
            try {
                selectActions = RuleManager.getInstance().getAllSelectActions(
                        this.cmcontext);
                Rule[] bindingRules = RuleManager.getInstance()
                        .getAllBindingRules(this.cmcontext);
                for (int i = 0; i < selectActions.length; i++) {
                    hashtable.put(selectActions[i].getContextId(),
                            selectActions[i]);
                }
                for (int i = 0; i < bindingRules.length; i++) {
                    hashtable.put(bindingRules[i].getContextId(),
                            bindingRules[i]);
                }
            } catch (PersonalizationException exc) {
                // The error is traced and the empty hashtable is still passed.
                if (Logger.isTraceEnabled(Logger.L2)) {
                    Logger.trace(Logger.L2, this, "setOutputType",
                            "could not load actions: " + exc);
                }
            }
            profiler.removeAllTypedActions(hashtable);
        }
        // An empty string leaves the existing type in place, while null passes this test and
        // clears the type.
        if (!"".equals(outputType)) {
            ((Rule) br).setOutputType(outputType);
        }
    }

    /**
     * Returns the inline display string.
     */
    public String getDisplayString() {
        return getInlineDisplayString();
    }

    protected void initializeSelectBindingsBean(SelectBindingsBean bean)
            throws PersonalizationException {
        try {
            // Set all the available profilers in the bean, as Rule[].
            Rule[] availableProfilers = RuleManager.getInstance()
                    .getAllProfileRules(cmcontext);
            // Failure here is rethrown, unlike the action lookup below, so the dialog is never
            // built without a profiler list.
            bean.setAvailableProfilers(availableProfilers);
        } catch (PersonalizationException pe) {
            System.out.println("Unable to get the available classifiers");
            pe.printStackTrace();
            throw pe;
        }

        Rule[] allRules = null;
        try {
            // All non-profile rules except this rule
            Vector availableActions = new Vector(Arrays.asList(RuleManager
                    .getInstance().getAllNonProfileRules(cmcontext)));
            // Keeps only the part after the last '/' so the rule name can be compared with context
            // ids. For example, "folder/myRule" becomes "myRule", and a name with no slash stays
            // whole because lastIndexOf gives -1.
            String currentRuleName = getRuleName();
            int x = currentRuleName.lastIndexOf("/");
            currentRuleName = currentRuleName.substring(x + 1);
            for (Enumeration e = availableActions.elements(); e
                    .hasMoreElements();) {
                Rule r = (Rule) (e.nextElement());
                if (r.getContextId().equals(currentRuleName)) {
                    // Cannot bind to yourself
                    availableActions.remove(r);
                }
            }
            allRules = (Rule[]) availableActions.toArray(new Rule[0]);
            bean.setAvailableActions(allRules);
        } catch (PersonalizationException pe) {
            System.out.println("Unable to get the available actions");
            pe.printStackTrace();
        }

        // Re-populate the Rule[] of actions that are already selected.
        if (currentActionRefs != null && currentActionRefs.size() > 0
                && allRules != null && allRules.length > 0)
        // Currently selected actions exist?
        {
            // Refs are matched in order against every available action with an equal context id.
            // Refs that have no match, such as the rule itself, are left out, and when something
            // is preselected the type is set to "SelectAction".
            Vector selectedRules = new Vector();
            for (Enumeration e = currentActionRefs.elements(); e
                    .hasMoreElements();) {
                RuleRef currentActionRef = (RuleRef) (e.nextElement());
                String actionRefName = currentActionRef.getActionName();
                for (int i = 0; i < allRules.length; i++)
                // Compare the ruleref name to each of the rulenames.
                {
                    String ruleName = allRules[i].getContextId();
                    if (actionRefName.equals(ruleName))
                    // Found a matching rule
                    {
                        selectedRules.add(allRules[i]);
                    }
                }
            }
            bean.setSelectedActions((Rule[]) selectedRules.toArray(new Rule[0]));
            bean.setSelectedType("SelectAction");
        }
        // Finally select a profiler, if it existed earlier.
        allRules = null;
        // Only named profilers are preselected, by comparing each profile rule's context id with
        // the profiler name. If several match, the last one wins, and a lookup failure leaves no
        // profiler selected.
        if (currentProfiler != null && currentProfiler.isInline() == false) {
            try {
                String currentProfilerName = ((BindingProfiler) (currentProfiler))
                        .getProfilerName();
                allRules = RuleManager.getInstance().getAllProfileRules(
                        cmcontext);
                for (int i = 0; i < allRules.length; i++) {
                    String ruleName = allRules[i].getContextId();
                    if (ruleName.equals(currentProfilerName)) {
                        Rule selectedRule = allRules[i];
                        bean.setSelectedProfiler(selectedRule);
                    }
                }
            } catch (PersonalizationException pe) {
                // leave no profiler selected
            }
        }
    }

    /**
     * This method gets the resource class information from the resource class
     * info manager.
     * 
     */
    protected IResourceClassInfo[] getResourceClassInfos()
            throws PersonalizationException {
        return ResourceClassInfoManager.getInstance()
                .getAllCurrentResourceClassInfos(false, false, cmcontext);
    }

    public String getEmptyDisplayKey() {
        return "RULE_DO_ACTION";
    }

    /*
     * Binding rules have no left operands.
     */
    protected AbstractOperands getLeftOperands() {
        return null;
    }

}
