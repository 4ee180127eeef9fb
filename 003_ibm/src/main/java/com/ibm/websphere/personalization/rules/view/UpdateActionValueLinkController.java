package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.ResourceClassInfoManager;
import com.ibm.websphere.personalization.resources.model.IResourceClassInfo;
import com.ibm.websphere.personalization.rules.model.AbstractOperands;
import com.ibm.websphere.personalization.rules.model.IAttributeStatement;
import com.ibm.websphere.personalization.rules.model.Operands;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.StatementValue;
import com.ibm.websphere.personalization.rules.model.UpdateCondition;

import java.util.Vector;

/**
* Link controller for the value of a rule's update condition.
* Its model is a StatementValue that is part of the Operands within the UpdateCondition.
* The source value is the update attribute of the condition; new operands are
* stored in the condition.
* 
* @see AbstractRuleLinkController
* @see AbstractStatementLinkController
* @see ValueBean
* @see StatementValue
* @see Operands
* @see UpdateCondition
*/
public class UpdateActionValueLinkController extends OperandValueLinkController
{
	private static final String copyright = "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";
	
	public UpdateCondition condition;
	
	/**
	 * Constructor.
	 */
	public UpdateActionValueLinkController(Operands operands, UpdateCondition condition, StatementValue resourceValue,
			   Rule rule, LinkPhrase oPhrase, Cmcontext cmcontext)
	{
		// The base controller is given the condition's operand holder and the resource value that
		// the value is edited against.
		super(operands, resourceValue, rule, oPhrase, cmcontext);
		this.condition = condition;
	}
	
	/**
	 * @return Returns all current resource class infos.
	 */
	protected IResourceClassInfo[] getResourceClassInfos() throws PersonalizationException
	{
        // Unlike the attribute controller, this passes false as the first flag and does not fail
        // when the list is empty.
        return ResourceClassInfoManager.getInstance().getAllCurrentResourceClassInfos(false, false, cmcontext);
  	}
	
	/**
	 * The attribute of the condition must be specified before its value.
	 * @return Returns the value bean of the dialog.
	 */	
	public IRuleDialogBean createIRuleDialogBean() throws PersonalizationException
	{
		
		// A value dialog cannot be opened until the condition has a left type, so the user is told
		// to pick the attribute first.
		if(condition == null || condition.getLeftType()==null)
		{
			PersonalizationException pe = new PersonalizationException(0, "ERR_SPECIFY_ATTRIBUTE_FIRST");
			throw pe;
		}
		
		ValueBean attrBean = (ValueBean)super.createIRuleDialogBean();
		
		return attrBean;
	}
	
	public String getTargetPropertyTypeJava()
	{
		return condition.getTargetPropertyTypeJava();
	}
	
	public IAttributeStatement getSourceValue()
	{
		return condition.getUpdateAttribute();
	}
	
	public Vector getFilteredPropertyTypesJava()
	{
		return condition.getFilteredPropertyTypesJava();
	}	
	
	/**
	 * Update values have no left operands, so null is returned.
	 */
	protected AbstractOperands getLeftOperands()
	{
		return null;
	}
	
	/**
	 * Edited operands replace the condition's value as a whole rather than being merged into it.
	 */
	protected void updateOperands(Operands newOperands)
	{
		this.condition.setValue(newOperands);
	}
}
