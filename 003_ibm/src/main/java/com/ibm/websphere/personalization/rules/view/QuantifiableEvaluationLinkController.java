/*
 * Lets the user choose the comparison operation of a quantifiable condition. It offers the
 * operations that suit the Java type of the condition's left side in the current locale, and
 * stores the chosen one back into the condition.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.rules.model.Operation;
import com.ibm.websphere.personalization.rules.model.QuantifiableCondition;
import com.ibm.websphere.personalization.rules.model.QuantifiableOperation;

import java.util.Hashtable;

public class QuantifiableEvaluationLinkController extends AbstractEvaluationLinkController {
   private final static String copyright =
      "Licensed Materials - Property of Northwind\n\n" +
      "5724-B88\n\n" +
      "© Copyright Northwind Ltd.  2001, 2002";

	protected QuantifiableCondition condition;

public QuantifiableEvaluationLinkController(String linkID, QuantifiableCondition condition) {
	this.linkID = linkID;
	this.condition = condition;
	// A condition without an operation gets the default for its left side's Java type, and
	// currentEvaluation is then read from it.
	if(condition.getOperation()==null) {
		condition.setOperation((QuantifiableOperation)QuantifiableOperation.getDefaultOperation(condition.getLeftSide().getPropertyTypeJava()));
	}
	currentEvaluation = ((Operation)condition.getOperation()).getOperation();
}
public Hashtable getEvaluations() {
	String leftTypeJava = condition.getLeftSide().getPropertyTypeJava();
	Hashtable retVal = null;
	if(linkPhrase!=null) {
		retVal = QuantifiableOperation.getOperationMap(leftTypeJava, getLocale());
	}
	else {
		retVal = QuantifiableOperation.getOperationMap(leftTypeJava, getLocale());
	}
	return retVal;
}
	public IRuleDialogBean createIRuleDialogBean() throws PersonalizationException {
		IRuleDialogBean retVal = null;
		// The left side must be set and hold data before an operation can be picked.
		if(condition==null || condition.getLeftSide()==null || !condition.getLeftSide().hasData() ) {
			PersonalizationException pe = new PersonalizationException(0,"ERR_SELECT_ATTRIBUTE_EVAL");
			throw pe;
		}
		else {
			retVal = super.createIRuleDialogBean();
		}
		return retVal;
	}
	public void process(Object bean) {
		if(Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "process", ((EvaluationBean)bean).getNewEval());
		// Only a valid submission on a controller with a link phrase changes the condition, and it
		// installs a new operation instance rather than altering the old one.
		if(dataValid && linkPhrase!=null) {
			QuantifiableOperation newOperation = new QuantifiableOperation();
			newOperation.setOperation(((EvaluationBean)bean).getNewEval());
			condition.setOperation(newOperation);
		}
	}

}
