/*
 * Supplies the value link for the right-hand side of a profiler condition. The source attribute
 * and type filters come from the condition's left side, and edited operands are written back into
 * the condition's right operand list. A dialog bean can only be built once the condition has a
 * left type, so the attribute must be picked before its value.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.ResourceClassInfoManager;
import com.ibm.websphere.personalization.resources.model.IResourceClassInfo;
import com.ibm.websphere.personalization.rules.model.AbstractCondition;
import com.ibm.websphere.personalization.rules.model.AbstractOperands;
import com.ibm.websphere.personalization.rules.model.IAttributeStatement;
import com.ibm.websphere.personalization.rules.model.Operands;
import com.ibm.websphere.personalization.rules.model.ProfilerCondition;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.StatementValue;

import java.util.Vector;

/**
 * ValueLinkController for the right-hand operands of a profiler condition.
 */
public class ProfilerValueLinkController extends OperandValueLinkController{
   private final static String copyright =
      "Licensed Materials - Property of Northwind\n\n" +
      "5724-B88\n\n" +
      "© Copyright Northwind Ltd.  2001, 2002";

	/**
	 * Set only after the superclass constructor returns, so it is still null while that
	 * constructor runs; the getters below dereference it without a check.
	 */
	ProfilerCondition condition;
 /**
  * @see com.ibm.websphere.personalization.rules.view.OperandValueLinkController#getResourceClassInfos()
  */
 protected IResourceClassInfo[] getResourceClassInfos() throws PersonalizationException {
	return ResourceClassInfoManager.getInstance().getAllCurrentResourceClassInfos(false, false,cmcontext);
 }
 /**
  * @see com.ibm.websphere.personalization.rules.view.AbstractAttributePickerLinkController#getEmptyDisplayKey()
  */
 protected String getEmptyDisplayKey() {
	return "CLASSIFIER_VALUE";
 }
	public IRuleDialogBean createIRuleDialogBean() throws PersonalizationException{
		ValueBean retVal = null;
		if(condition==null || condition.getLeftType()==null) {
			PersonalizationException pe = new PersonalizationException(0,"ERR_SPECIFY_ATTRIBUTE_FIRST");
			throw pe;
		}
		else {
			// The cast assumes the superclass builds a ValueBean; any other bean type fails here
			// with ClassCastException.
			retVal = (ValueBean)super.createIRuleDialogBean();
		}
		return retVal;
	}
	public ProfilerValueLinkController(Operands operands, StatementValue value, ProfilerCondition condition, Rule rule, LinkPhrase phrase,  Cmcontext cmcontext) {
		super(operands, value, rule, phrase, cmcontext);
		this.condition = condition;
	}
	public String getTargetPropertyTypeJava() {
		return condition.getTargetPropertyTypeJava();
	}
	public AbstractOperands getLeftOperands() {
		return condition.getLeftOperands();
	}
	public IAttributeStatement getSourceValue() {
		// Takes the first left operand as the attribute; an empty left operand vector makes
		// firstElement throw NoSuchElementException.
		return (IAttributeStatement)condition.getLeftOperands().getOperands().firstElement();
	}
	protected Vector getFilteredPropertyTypesJava() {
		return ((AbstractCondition)condition).getFilteredPropertyTypesJava();
	}
	protected void updateOperands(Operands newOperand) {
		Vector operands = condition.getRightOperands();
		if(operands==null) {
			operands = new Vector();
		}
		// Replaces the operand this controller was built for at its own position, otherwise
		// appends: right operands [A, B] with current B and new C give [A, C], while a null or
		// absent current gives [A, B, C]. Matching uses equals, through contains and indexOf.
		if(this.operands!=null && operands.contains(this.operands)) {
			operands.setElementAt(newOperand, operands.indexOf(this.operands));
		}
		else {
			operands.add(newOperand);
		}
		// Written back so that a list created above for a null right side reaches the condition.
		condition.setRightOperands(operands);
	}
}
