package com.ibm.websphere.personalization.rules.view;

import com.ibm.websphere.personalization.ui.util.KeyValuePair;

/**
 * EvaluationBean extends RuleDialogBean and also provides a holder
 * for the evaluation to perform on the associated context value and input value.
 *  
 */
public class EvaluationBean extends RuleDialogBean {
  private final static String copyright =
    "Licensed Materials - Property of Example Vendor\n\n" +
    "5724-B88\n\n" +
    "© Copyright Example Vendor.  2001, 2002";

 /**
  * newEval defaults to currentEval the first time a current evaluation is set, so processing with
  * no user change keeps the existing evaluation.
  */
 protected String currentEval;  
 protected String newEval;  
 protected String selectedId;  
 protected KeyValuePair[] sortedEvaluations;
  
 public EvaluationBean() {
     super();
 }

 /** 
  * Returns the evaluation that is currently used in the expression
  * 
  * @return current evaluation type
  */
 public String getCurrentEval() {
     return this.currentEval;
 }

 /** 
  * Returns the evaluation that is to be used to replace the currently used evaluation
  * 
  * @return new evaluation type
  */
 public String getNewEval() {
     return this.newEval;
 }
 
 /** 
  * Returns the id of the current evaluation that is going to be modified
  * (select id)
  *
  * @return the id of the current evaluation  
  */
 public String getSelectedId() {
     return this.selectedId;
 }   
   

 /** 
  * Sets the evaluation that is currently used in the expression;
  * also used as the new evaluation if none has been set yet
  * 
  * @param current
  */
 public void setCurrentEval(String current) {
     this.currentEval = current;
     // Only an unset newEval is filled in, so a later setCurrentEval never overwrites an explicit
     // choice.
     if(this.newEval == null) {
         this.newEval = current;
     }
 }

 /** 
  * Sets the evaluation that is to be used in place of the current evaluation
  * 
  * @param newEval
  */
 public void setNewEval(String newEval) {
     this.newEval = newEval;
 }
 
 /** 
  * Sets the id of the current evaluation that is going to be modified
  * (select id)
  */
 public void setSelectedId(String select) {
     selectedId = select;
 }

 public KeyValuePair[] getSortedEvaluations() {
     return sortedEvaluations;
 }

 public void setSortedEvaluations(KeyValuePair[] sortedEvals) {
     sortedEvaluations = sortedEvals;
 }

}
