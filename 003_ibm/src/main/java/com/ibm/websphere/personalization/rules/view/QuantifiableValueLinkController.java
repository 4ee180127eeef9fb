/*
 * Drives the value link on the right side of a quantifiable condition. Type filters, target type
 * and source attribute come from the condition's left side, and the link opens a value-editing
 * dialog once that attribute is chosen. The operand-based constructors turn arithmetic and
 * quantifiable expressions off for the value.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PznUtility;
import com.ibm.websphere.personalization.common.ResourceClassInfoManager;
import com.ibm.websphere.personalization.resources.model.IResourceClassInfo;
import com.ibm.websphere.personalization.rules.model.AbstractCondition;
import com.ibm.websphere.personalization.rules.model.AbstractOperands;
import com.ibm.websphere.personalization.rules.model.IAttributeStatement;
import com.ibm.websphere.personalization.rules.model.QuantifiableCondition;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.StatementValue;

import java.net.URLEncoder;
import java.util.Vector;

public class QuantifiableValueLinkController extends AbstractValueLinkController {
   private final static String copyright =
      "Licensed Materials - Property of Northwind\n\n" +
      "5724-B88\n\n" +
      "© Copyright Northwind Ltd.  2001, 2002";

	QuantifiableCondition condition;
public QuantifiableValueLinkController(AbstractOperands operandStatementValue, StatementValue value, Rule rule, com.ibm.websphere.personalization.rules.view.LinkPhrase linkPhrase, Cmcontext cmcontext) {
	super(operandStatementValue, value, rule, linkPhrase, cmcontext);
	setArithmeticSupported(false);
	setQuantifiableSupported(false);
}
/**
 * Chains through the other constructor, so the same flags are switched off before the condition is
 * stored.
 */
public QuantifiableValueLinkController(AbstractOperands operandStatementValue, StatementValue value, QuantifiableCondition condition, Rule rule, LinkPhrase linkPhrase, Cmcontext cmcontext) {
	this(operandStatementValue,value,rule,linkPhrase,cmcontext);
	this.condition = condition;
}
/**
 * Leaves the condition null and the arithmetic and quantifiable flags at the superclass defaults;
 * getTarget then throws.
 */
public QuantifiableValueLinkController(StatementValue value, Rule rule, com.ibm.websphere.personalization.rules.view.LinkPhrase linkPhrase, Cmcontext cmcontext) {
	super(value, rule, linkPhrase, cmcontext);
}
public String getTargetPropertyTypeJava() {
	return condition.getTargetPropertyTypeJava();
}
public AbstractOperands getLeftOperands() {
	// No left operands exist here; the source comes from the condition's left side through
	// getSourceValue.
	return null;

}
public IAttributeStatement getSourceValue() {
	return condition.getLeftSide();
}
protected Vector getFilteredPropertyTypesJava() {
	return ((AbstractCondition)condition).getFilteredPropertyTypesJava();
}
protected IResourceClassInfo[] getResourceClassInfos() throws PersonalizationException {
	return ResourceClassInfoManager.getInstance().getAllCurrentResourceClassInfos(false,false,cmcontext);
}
public String getTarget() throws PersonalizationException {
	// The attribute check runs on every call, before the cached target is returned.
	if(condition==null || condition.getLeftSide().hasData()==false) {
		PersonalizationException pe = new PersonalizationException(0,"ERR_SPECIFY_ATTRIBUTE_FIRST");
		throw pe;
	}
	// Built once and cached, so a later change of linkID or ruleName does not alter it. The
	// doubled quotes and the {0} to {2} placeholders are filled with the link ID, the URL-encoded
	// rule name and the fixed type clf.
	if (target == null)
		target = PznUtility.getMessage("openDialog(''editValueFrame.jsp?linkID={0}&ruleName={1}&ruleType={2}'',''370'',''270'')",
								 new Object[]{linkID, URLEncoder.encode(ruleName), "clf"});
	return target;
}
public String getDisplayString() {
	return getValueDisplay((StatementValue)value);
}
}
