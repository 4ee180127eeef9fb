package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.rules.model.ProfilerOperation;
import com.ibm.websphere.personalization.rules.model.ProfilerStatement;

import java.util.Hashtable;

/**
 * This class extends AbstractEvaluationLinkController and provides
 * the functionality needed to manage the dialog where a user asks to
 * replace an evaluation in the current context with another supported evaluation,
 * providing data as necessary.
 */
 
 public class InlineProfilerEvaluationLinkController extends AbstractEvaluationLinkController {
  private final static String copyright =
    "Licensed Materials - Property of Example Vendor\n\n" +
    "5724-B88\n\n" +
    "© Copyright Example Vendor.  2001, 2002";

 protected ProfilerStatement profiler;
 
 /**
  *  Sets the linkID and the profiler statement associated with this controller.
  *  The linkID is used to specify the name of the HTML form to return.
  *
  * @param linkID is the returned form name
  * @param statement the profiler statement associated with this controller.
  */
 
  public InlineProfilerEvaluationLinkController(String linkID, ProfilerStatement statement) {
      // The current evaluation is taken from the statement's existing operation, so the statement
      // and its operation must not be null.
      this.linkID = linkID;
      profiler = statement;
      currentEvaluation = statement.getProfilerOperation().getOperation();
  }
  
 public Hashtable getEvaluations() {
     // The evaluations offered are the profiler condition operations in the locale's language.
     return ProfilerOperation.getConditionOperationMap(getLocale());
 }
 
  /** 
  * Handles the contents of the dialog window
  * and performs the appropriate actions on the LinkPhrase
  * depending upon the user's input.
  */ 
  public void process(Object dialogBean) {
      if (Logger.isTraceEnabled(Logger.ENTRY)) {
        Logger.traceEntry(this, "process", dialogBean, ((EvaluationBean) dialogBean).getNewEval());
      }
      // Nothing changes unless validation has marked the data valid. A fresh operation replaces
      // the old one instead of mutating it.
      if (dataValid) {
          ProfilerOperation op = new ProfilerOperation();
          op.setOperation(((EvaluationBean) dialogBean).getNewEval());
          profiler.setProfilerOperation(op);
      }
  }
 
}
