package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.rules.model.UpdateCondition;
import com.ibm.websphere.personalization.rules.model.UpdateOperation;

import java.util.Hashtable;

/**
 * A Controller that represents the linkage between an update condition and 
 * the operations applicable to it.
 */
public class UpdateActionEvaluationLinkController extends AbstractEvaluationLinkController {
   
   private static final String copyright = "Licensed Materials - Property of Example Corp.\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
   
     
   UpdateCondition condition;
   
   /**
    * Returns the operations available for the type of the condition's attribute.
    */
   public Hashtable getEvaluations() {
      
      if (linkPhrase!=null) {   
         // The result of getOperation() is discarded; both branches return the same map.
         condition.getOperation();
         return UpdateOperation.getOperationMap(condition.getLeftType(),getLocale());
      } else {
         condition.getOperation();
         return UpdateOperation.getOperationMap(condition.getLeftType(),getLocale());
      }
   }
   
   
   /**
    * @param linkID   the string identifier unique to one of a rules links (operation, values).
    * @param condition    the update condition whose operation is edited
    * @param operation    the current operation
    * @param ruleID   the rule name
    */
   public UpdateActionEvaluationLinkController(String linkID, UpdateCondition condition, UpdateOperation operation, String ruleID) {
      
      ruleName = ruleID;
      this.linkID = linkID;
      this.condition = condition;
      // The operation must not be null, or the constructor fails.
      currentEvaluation = operation.getOperation();
   }
   
   /**
    * This returns the evaluation bean as a parameterized IRuleDialogBean
    * for this specific link controller
    * @return com.ibm.websphere.personalization.rules.view.IRuleDialogBean
    * @exception PersonalizationException - if no update attribute has been selected
    */
   public IRuleDialogBean createIRuleDialogBean() throws PersonalizationException {
      
      // make sure there is an update attribute operation...
      if (condition!=null && condition.getUpdateAttribute()!=null && condition.getUpdateAttribute().hasData()) {
    	  return super.createIRuleDialogBean();
      } else {
    	  PersonalizationException pe = new PersonalizationException(0,"ERR_SELECT_ATTRIBUTE_OPERATION");
    	  throw pe;
      }     
   }

public String getDialogWindowId() {
	return "editOperationDialog";
}
/*
 * Updates the operation of the condition with the operation selected
 * in the form. 
 */
public void process(Object dialogBean) {
    
    if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this,"process",((EvaluationBean) dialogBean).getNewEval());
    // The operation is replaced only after the dialog data has been validated.
    if (super.dataValid && linkPhrase!=null ) {  
    	UpdateOperation op = new UpdateOperation();
    	op.setOperation(((EvaluationBean) dialogBean).getNewEval());
    	condition.setOperation(op);
    }
}
}
