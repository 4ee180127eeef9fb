/*
 * Lets a user change the comparison operator of a ProfilerCondition. The constructor records the
 * current operator as currentEvaluation. The choices offered depend on the Java type of the left
 * operands, and the dialog is refused until that side has data. process stores a new Operation
 * built from the chosen value, but only when dataValid is true.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.rules.model.Operation;
import com.ibm.websphere.personalization.rules.model.ProfilerCondition;

import java.util.Hashtable;

public class ProfilerEvaluationLinkController extends AbstractEvaluationLinkController {
	private static final String copyright = "Licensed Materials - Property of Sample Vendor\n\n" + "5724-B88\n\n" + "\u00a9 Copyright Sample Vendor Inc.  2001, 2002";

	protected ProfilerCondition condition;

	/**
	 * The condition and its operation must be non-null, because the current operator is read at
	 * construction.
	 */
	public ProfilerEvaluationLinkController(String linkID, ProfilerCondition condition) {
		super.linkID = linkID;
		this.condition = condition;
		super.currentEvaluation = condition.getOperation().getOperation();
	}

	/**
	 * Operators are listed per left-operand Java type and localized, so the list changes when the
	 * left attribute's type changes.
	 */
	public Hashtable getEvaluations() {
		String leftTypeJava = condition.getLeftOperands().getPropertyTypeJava();
		return Operation.getOperationMap(leftTypeJava, getLocale());
	}

	public IRuleDialogBean createIRuleDialogBean() throws PersonalizationException {
		if (condition == null || condition.getLeftOperands() == null || !(condition.getLeftOperands().hasData())) {
			PersonalizationException pe = new PersonalizationException(0, "ERR_SELECT_ATTRIBUTE_EVAL");
			throw pe;
		}

		return super.createIRuleDialogBean();
	}

	public void process(Object dialogBean) {
		// The new operation replaces the old one as a fresh Operation object rather than modifying
		// the existing one.
		if (dataValid == true) {
			Operation op = new Operation();
			op.setOperation(((EvaluationBean) dialogBean).getNewEval());
			condition.setOperation(op);
		}
	}
}
