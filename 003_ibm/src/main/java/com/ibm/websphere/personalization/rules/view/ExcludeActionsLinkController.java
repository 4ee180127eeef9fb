package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.WcmException;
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

/**
* This class extends AbstractActionsLinkController and provides the functionality needed
* to manage the dialog where a user selects one or more actions
* from a list of actions to be excluded. The current rule itself is not offered
* as a selection.
*/
 
public class ExcludeActionsLinkController extends AbstractActionsLinkController implements IDeleteableLinkController {
  private final static String copyright =
    "Licensed Materials - Property of Example Vendor\n\n" +
    "5724-B88\n\n" +
    "© Copyright Example Vendor.  2001, 2002";

  public ExcludeActionsLinkController(LinkPhrase phrase, AbstractBindingProfiler profiler,BindingRule rule, Cmcontext cmcontext) {
      super(phrase, profiler,rule, cmcontext);
  }

  /** 
  * Returns an SelectBindingsBean which contains the AvailableActions list and the SelectedActions list. 
  * The AvailableActions list contains all return-content rules except the current rule. 
  * The SelectedActions list contains any actions that have previously been excluded. 
  * 
  * @return an SelectBindingsBean used by the ExcludeActionsLinkController for the ShowRuleDialog flow
  */
 public IRuleDialogBean createIRuleDialogBean() {
     if (Logger.isTraceEnabled(Logger.L2)) Logger.traceEntry(this, "createIRuleDialogBean");
     SelectBindingsBean bean = new SelectBindingsBean();
     bean.setController(this);

     Vector allRules;
     String rName;
     Rule[] rules = null;
     try{        
        // The rule is copied into a Vector because the list that Arrays.asList returns cannot have
        // entries removed.
        allRules = new Vector(Arrays.asList(RuleManager.getInstance().getAllReturnContentRules(cmcontext)));
        rName = this.getRuleName();
        // Only the part after the last "/" is compared with context ids. For "a/b/myRule" that
        // part is "myRule"; a name without "/" is used whole.
        int x = rName.lastIndexOf("/");
        rName = rName.substring(x + 1);
        Enumeration e = allRules.elements();
        
        Rule rule;
        while (e.hasMoreElements()){
            rule =(Rule)e.nextElement();
            if (rule.getContextId().equals(rName)){
                // Removing from the Vector while enumerating it can skip the element that follows
                // a removed one.
                allRules.remove(rule);
            }            
        }   
        rules = (Rule[])allRules.toArray(new Rule[0]);
            
        bean.setAvailableActions(rules);  // set available actions
    } catch (PersonalizationException pe){}

    try{
        rules = RuleManager.getInstance().getAllSelectActions(cmcontext);
        
        Vector selectedRules = new Vector();
        String actionRefName;
        RuleRef currentActionRef;

        // The excluded refs are matched by name against all select actions; refs with no matching
        // action are dropped from the selection.
        if (currentProfiler.getExcludeActionList() != null){
            Vector currentActionRefs = currentProfiler.getExcludeActionList().getActionRefs();
            Enumeration e = currentActionRefs.elements();
            while (e.hasMoreElements()){
                currentActionRef = (RuleRef)e.nextElement();
                actionRefName = currentActionRef.getActionName();
                String ruleName;
                for (int t = 0; t < rules.length; t++){
                    ruleName = rules[t].getContextId();
                    if (actionRefName.equals(ruleName)){
                        selectedRules.add(rules[t]);
                    }
                }
            }
        }   
        bean.setSelectedActions((Rule[])selectedRules.toArray(new Rule[0]));  // set selected actions
    } catch (PersonalizationException pe) {}

    bean.setSelectedType("SelectAction");
    return bean;

}

 public String getDialogWindowId() {
     return "selectActionsDialog";
   }
  
  /** 
  * Validates the input into the bean form by checking that the selected actions
  * share one output type and that it matches the output type of the rule. 
  *
  * @param dialogBean associated with this controller  
  * @return true if the data entered is valid, false otherwise
  */
  public boolean isValid(Object dialogBean) throws PersonalizationException {
      SelectBindingsBean bean = (SelectBindingsBean)dialogBean;    
      
      // An empty selection is always valid, because it clears the exclusions.
      if (bean.getSelectedActions() == null || bean.getSelectedActions().length == 0) {
        return true;
      }
      String outputType = "";
      Rule[] selectedActions = bean.getSelectedActions();
      for (int i = 0; i < selectedActions.length; i++) {
          // Actions with a null or empty output type are ignored. All typed actions must share a
          // single output type, or error type 0 is raised.
          if (selectedActions[i].getOutputType() != null && !selectedActions[i].getOutputType().equals("")) {
              if (outputType.equals("")) {
                  outputType = selectedActions[i].getOutputType();
              } else if (!selectedActions[i].getOutputType().equals(outputType)) {
                PersonalizationException pe = new PersonalizationException();
                pe.setErrorType(WcmException.ERROR_ALERT);
                pe.setErrorKey("InconsistentDataTypes");
                throw pe;
              }
         }
      }
      if (!outputType.equals("")) {
          BindingRule rule = (BindingRule) this.linkPhrase.getAncestorWithViewType("rule").getModel();
          // The rule's own type is enforced only when the phrase is new or the rule already
          // references actions, and only if the rule has a type.
          if ((currentProfiler.getExcludeActions() == null || // new phrase so exclude actions have not yet been set
              rule.getReferencedActionNames().length > 0) && // rule already references actions
              rule.getOutputType() != null && !rule.getOutputType().equals("") && // rule has a return type
              !outputType.equals(rule.getOutputType())) {   // output type mismatch?
              PersonalizationException pe = new PersonalizationException();
              pe.setErrorType(WcmException.ERROR_CONFIRM);
              pe.setErrorKey("InconsistentDataTypeWithRule");
              throw pe;
          }
      }
      return true;
  }

/** 
  * Sets the actions for this actionList, which is the actionList external to the rule, within its profiler.      
  * The actions come originally from the SelectBindingsBean object that is created in the ShowRuleDialog page.
  *
  * @param obj dialog bean associated with this controller  
  */

public void process(Object obj) {
      if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "process", obj, ((SelectBindingsBean) obj).getSelectedActions());
      SelectBindingsBean bean = (SelectBindingsBean) obj;
      Rule[] selectedActions = bean.getSelectedActions();
      ActionList excludeActionList = currentProfiler.getExcludeActionList();

      if(excludeActionList == null){
          excludeActionList = new ActionList();
      }
      // An empty selection still stores a reset list, so the profiler ends up with an empty
      // exclusion list rather than a null one.
      if (bean.getSelectedActions() == null || bean.getSelectedActions().length == 0) {
          excludeActionList.reset();
          currentProfiler.setExcludeActionList(excludeActionList);
          return;
      } else {
          BindingRule rule = (BindingRule) this.linkPhrase.getAncestorWithViewType("rule").getModel();
          String outputType = "";

          // The loop stops at the first selected action that has a non-empty output type, so
          // untyped actions are ignored as in isValid.
          for (int i = 0; i < selectedActions.length; i++) {
              if (selectedActions[i].getOutputType() != null && !selectedActions[i].getOutputType().equals("")) {
                  outputType = selectedActions[i].getOutputType();
                  break;
              }
          }
          setOutputType(outputType);
          if (Logger.isTraceEnabled(Logger.L2)) {
            Logger.trace(Logger.L2, this, "process", "Existing Output Type " + rule.getOutputType());
            Logger.trace(Logger.L2, this, "process", "Output Type " + outputType);
          }

          Vector actionRefs = new Vector();
          for (int i = 0; i < selectedActions.length; i++) {
              // Select actions become ActionRefs and every other rule type becomes a RuleRef, both
              // carrying the context id as the name.
              if ("SelectAction".equals(selectedActions[i].getRuleType())) {        
                  ActionRef actionRef = new ActionRef();
                  actionRef.setActionName(selectedActions[i].getContextId());
                  actionRefs.add(actionRef);
              } else {
                  RuleRef ruleRef = new RuleRef();
                  ruleRef.setActionName(selectedActions[i].getContextId());
                  actionRefs.add(ruleRef);
              }
          }
          excludeActionList.setActions(actionRefs);
          currentProfiler.setExcludeActionList(excludeActionList);  
      }
  }
  
    /** 
 * Handle the unselection of an available action
 *
 * @param actionName is a fully qualified action name to remove from the excluded actions
 *
 */

  public void deleteLink(String actionName) {
      Vector actionList = currentProfiler.getExcludeActions();
      RuleRef currentRef;
      // Walks backwards by index, so every ref with a matching name is removed.
      for (int i = actionList.size() - 1; i >= 0; i--){
          currentRef = (RuleRef)actionList.elementAt(i);
          if (currentRef.getActionName().equals(actionName)){
              actionList.removeElementAt(i);
          }
      }
      BindingRule rule = (BindingRule) this.linkPhrase.getAncestorWithViewType("rule").getModel();
      String[] actionNames = rule.getReferencedActionNames();
      Rule[] rules;
      boolean hasTypedActions = false;

      try{
        rules = RuleManager.getInstance().getAllSelectActions(cmcontext);
        for (int i = 0; i < actionNames.length; i++) {
            for (int j = 0; j < rules.length; j++) {
                if (actionNames[i].equals(rules[j].getContextId()) && 
                    (rules[j].getOutputType() != null && rules[j].getOutputType().length() > 0)) {
                    hasTypedActions = true;
                    break;
                }
            }
        }
        // When none of the rule's referenced actions has an output type, the rule's type is
        // cleared and any sort ordering is reset, because that ordering would have depended on the
        // type.
        if (!hasTypedActions) {
            rule.setOutputType(null);
            OrderGroup group = ((BindingRuleParams) rule.getRuleParams()).getIBindingProfiler().getOrderGroup();
            if (group != null && "sort".equals(group.getOrderType())) {
              group.reset();
            }
        }
      } catch (PersonalizationException pe){}
      return;

  }

}
