package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.rules.model.ActionCondition;
import com.ibm.websphere.personalization.rules.model.Operation;

import java.util.Hashtable;

/**
 * The controller for the rule link between an action rule and a
 * comparison operation. The Operations are whatever comparisons are
 * supported by the types supported in our action related operands.
 */
public class ActionEvaluationLinkController extends AbstractEvaluationLinkController {
	
	private static final String copyright = 
		"Licensed Materials - Property of IBM\n\n" +
		"5724-B88\n\n" +
		"\u00a9 Copyright IBM Corp.  2001, 2002";
	
	// Member variables for the link controller
	private ActionCondition condition;
	

/**
 * Creates the controller for the comparison of an action condition.
 * @param linkID The ID of this link
 * @param condition The action condition being compared
 * @param eval The current evaluation
 */
public ActionEvaluationLinkController (String linkID, 
										ActionCondition condition, 
										String eval) {

	this.condition = condition;
	// The link ID and current evaluation go straight into superclass fields; the superclass
	// constructor does not receive them.
	super.linkID = linkID;
	super.currentEvaluation = eval;
}
	/**
	 * Returns the available comparison links. The links are prequalified
	 * using the type of the left-hand-side operand of this link.
	 */
	public Hashtable getEvaluations() {
		// The result is not used
		condition.getOperation();
		// The comparisons offered depend on the Java type of the left operand, so the condition
		// must already have operands.
		return Operation.getOperationMap( this.getLeftPropertyTypeJava(), getLocale() );
	}

	/**
	 * Method getLeftPropertyTypeJava.
	 * @return String
	 */
	public String getLeftPropertyTypeJava() {
		return condition.getActionOperands().getPropertyTypeJava();
	}
	/**
	 * Creates the dialog bean, or throws if no attribute has been selected.
	 *
	 * @return Object The dialog bean needed for the UI.
	 */
	public IRuleDialogBean createIRuleDialogBean() 
			throws PersonalizationException 
	{
		// The dialog opens only after an attribute with data has been chosen for the left side.
		if ((condition != null) && (condition.getActionOperands() != null) &&
			(condition.getActionOperands().hasData())) 
		{
			return super.createIRuleDialogBean();	
		} else {
			PersonalizationException pe = new PersonalizationException( 0, "ERR_SELECT_ATTRIBUTE_EVAL" );
			throw pe;
		}
	}
	/**
	 * Sets the selected operation on the condition if the data is valid.
	 *
	 * @param dialogBean	The dialog bean passed back from the dialog
	 */
	public void process(Object dialogBean) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry( this, "process", ((EvaluationBean)dialogBean).getNewEval() );
		// The operation changes only when the superclass has marked the data valid; otherwise the
		// dialog result is dropped without error.
		if (super.dataValid) {
			Operation op = new Operation();
			op.setOperation(((EvaluationBean)dialogBean).getNewEval());
			condition.setOperation(op);
		}
	}
}
