package com.ibm.websphere.personalization.rules.view;

import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.rules.model.ActionRule;
import com.ibm.websphere.personalization.rules.model.Operands;
import com.ibm.websphere.personalization.rules.model.QuantifiableCondition;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.StatementValue;
import com.ibm.websphere.personalization.rules.model.UpdateActionParams;
import com.ibm.websphere.personalization.rules.model.UpdateCondition;
import com.ibm.websphere.personalization.rules.model.UpdateOperation;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Viewformat factory for rule having update action instance.
 * <p>Each update condition of the rule is shown as a line with a linked attribute
 * (UpdateAttributeLinkController), a linked operation (UpdateActionEvaluationLinkController)
 * and, for operations with right operands, a linked value (UpdateActionValueLinkController).
 * When editable, a link for adding a new condition is added.</p>
 * 
 * @see AbstractRuleLinkController
 * @see AbstractStatementLinkController
 * @see AbstractRuleViewFactory#getViewFormat(Rule)
 * @see AbstractRuleViewFactory
 * @see UpdateAttributeLinkController
 * @see UpdateActionEvaluationLinkController
 * @see UpdateActionValueLinkController
 */
public class UpdateActionRuleViewFactory extends AbstractRuleViewFactory implements PznConstants
{
	private static final String copyright = "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";

	private ActionRule rule;
	
	/**
	 * Builds the view of the rule: a line with the update action text followed by
	 * the view of the update action parameters.
	 * @return <b>ViewFormat</b>The model is the rule. Adds nested vf for the update conditions
	 * as obtained by getUpdateActionViewFormat().
	 */
	public ViewFormat getViewFormat(Rule rule)
	{
		root = new Paragraph();
		((ViewFormat)root).setModel(rule);
		((ViewFormat)root).setViewType("actionRule");
		root.setIndentationLevel(1);
		// The rule is kept in a field because the condition lines built later pass it to their
		// link controllers; it must be set before getUpdateActionViewFormat is called.
		this.rule = (ActionRule)rule;
		Line actionLine = new Line(util);
		actionLine.addPhrase(new Phrase(util.getString("ACTION_UPDATE")));
		((ParentViewFormat)root).addNestedViewFormat(actionLine);
		// Assumes the rule params are UpdateActionParams; any other params type fails here with a
		// ClassCastException.
		UpdateActionParams updateParams = (UpdateActionParams)rule.getRuleParams();
		((ParentViewFormat)root).addNestedViewFormat(getUpdateActionViewFormat(updateParams));
        return root;
	}
	
	/**
	 * This VF is a set of update condition views. If there are no conditions and the rule
     * is editable, an empty condition is created and shown; otherwise, if editable,
     * a phrase to add a new condition is provided. 
     * @return Returns ParentViewFormat consisting of the condition views.
	 */
	 public ViewFormat getUpdateActionViewFormat(UpdateActionParams action)
     {
	 	ParentViewFormat pvf = new ParentViewFormat();
     	pvf.setViewType("SelectAction");
     	pvf.setModel(action);
     	
        Vector conditions = action.getUpdateConditions();
        
        for(int i=0; i<conditions.size(); i++)
        {
			UpdateCondition condition = (UpdateCondition)conditions.elementAt(i);
			// The more flag is always false here, so no "and" is ever placed between conditions.
			pvf.addNestedViewFormat(getUpdateConditionViewFormat(condition, false));     	
        }
	     
		// An editable rule with no conditions gets an empty condition added to the model itself,
		// not only to the view, so the rule is changed just by being shown.
		if(conditions.size() == 0)
		{
			if (editable)
			{
				// The new condition is shown without an "add expression" link because a line to
				// fill in is already on screen.
				UpdateCondition newCondition = new UpdateCondition();
				conditions.add(newCondition);
				pvf.addNestedViewFormat(getUpdateConditionViewFormat(newCondition, false));
			}
		}
		else if(editable)
		{
			// The add link is shown only when at least one condition exists; the empty case
			// already shows a blank condition instead.
			pvf.addNestedViewFormat(getUpdateAddActionConditionViewFormat());
		}

	     	 	
        return pvf;
     }
	 
	 /**
	 * Line having (attribute operation value) for a single update condition.
	 * The value is only shown if the operation has right operands.
	 * If more is set, "and" is appended to the line.
	 * @see #getUpdateActionViewFormat(UpdateActionParams)
	 */
	public ViewFormat getUpdateConditionViewFormat(UpdateCondition condition, boolean more)
	{
		Paragraph pvf = new Paragraph();
		pvf.setViewType("attribute");
		pvf.setModel(condition);
		Line line = new Line(util);
		
		// leftSideLink - linked phrase having the left side attribute.
		// leftSideValue - model for the above link.
		LinkPhrase leftSideLink = new LinkPhrase(condition, util.getString("ATTRIBUTE"), hashCode++);
		StatementValue leftSideValue=condition.getUpdateAttribute();
		
		// A missing attribute is replaced by an empty StatementValue stored in the condition, so
		// the controller and later reads never see null.
		if(leftSideValue == null)
		{
			leftSideValue = new StatementValue();
			condition.setUpdateAttribute(leftSideValue);
		}
		
		UpdateAttributeLinkController attributeController = new UpdateAttributeLinkController
							(condition, leftSideValue, this.rule, leftSideLink, cmcontext);
		leftSideLink.setController(attributeController);
		// set phrase to display string returned from controller(will be attribute if link incomplete).
		leftSideLink.setPhrase(attributeController.getDisplayString());
		leftSideLink.setActive(editable);
		
     	// If the attribute is valid, show it as completed and allow deleting the
     	// statement.  Otherwise mark it as required.
     	if (leftSideValue.isBeanPropertyValid())
     	{
     		leftSideLink.setStyle("completed");
     		line.setDeleteable(editable);
     		line.setController(attributeController);
     	}
     	else
     	{
     		leftSideLink.setStyle("required");
     	}
     	((ParentViewFormat)root).addLink(leftSideLink);
 		
		line.addPhrase(leftSideLink);  // add this to be displayed on screen
		line.addPhrase(new Phrase("&nbsp;&nbsp;"));
		// A null Java type becomes the empty string so that the operation map lookup has a key.
		String leftSideType = leftSideValue.getPropertyTypeJava();
		if(leftSideType==null)
			leftSideType = "";
		
		//get the operation list depending on the left side property java type
		Hashtable operationList = UpdateOperation.getOperationMap(leftSideType, this.getLocale());
		String hashKey = condition.getOperation().getOperation();
		
		String opDisplayString = "";
		
		// If the stored operation is not offered for this attribute type, a default operation for
		// that type replaces it in the model before the display string is read.
		if(operationList.get(hashKey)==null) //get default operations
		{
			UpdateOperation operation = UpdateOperation.getDefaultOperation(leftSideValue.getPropertyTypeJava());
			condition.setOperation(operation);
			hashKey = operation.getOperation();
		}
		
		// This assumes the default operation's key is present in the map built for the same type;
		// otherwise it fails with a NullPointerException.
		opDisplayString = operationList.get(hashKey).toString();
	
		LinkPhrase pOpPhrase = new LinkPhrase(opDisplayString, condition, "operation", hashCode++);
		UpdateActionEvaluationLinkController evaluationController = new UpdateActionEvaluationLinkController(pOpPhrase.getLinkID(), condition, condition.getOperation(), ruleName);
		evaluationController.setCmcontext(cmcontext);
		evaluationController.setLinkPhrase(pOpPhrase);
		evaluationController.setRuleName(ruleName);
		pOpPhrase.setController(evaluationController);	
	 		
		pOpPhrase.setActive(editable);
		pOpPhrase.setStyle("completed");
		
		((ParentViewFormat)root).addLink(pOpPhrase);
		line.addPhrase(pOpPhrase);
		
		// Add value for all operations with non-zero right operands.
		if(condition.getOperation().getNumberOfRightOperands()>0)
		{
			Operands operands= condition.getValue();
			// Missing operands, or an empty operand list, are filled in with a single empty
			// StatementValue so that firstElement below always finds an element.
			if(operands==null || operands.getOperands()==null || operands.getOperands().size()==0)
			{
				if(operands==null)
				{
					operands = new Operands();
					condition.setValue(operands);
				}
				
				if(operands.getOperands()==null || operands.getOperands().size()==0)
				{
					Vector operandsVector = new Vector();
					
					StatementValue newValue = new StatementValue();
					operandsVector.add(newValue);
					operands.setOperands(operandsVector);
				}
			}
			
			line.addPhrase(new Phrase("&nbsp;&nbsp;"));

			// add the value link. 
			// if arithmetic type is count, the operand is a quantifiable condition,
			// if it is none, the operand is a statement value.
			StatementValue value = null;
			QuantifiableCondition quantCondition = null;
			// With arithmetic "count" the first operand is cast to QuantifiableCondition; with
			// null or "none" it is cast to StatementValue. Any other arithmetic leaves both null.
			if("count".equals(operands.getArithmetic()))
				quantCondition = (QuantifiableCondition)operands.getOperands().firstElement();
			else if(operands.getArithmetic() == null || "none".equals(operands.getArithmetic()))
				value = (StatementValue)operands.getOperands().firstElement();

			
			// The phrase gets value as its model, which is null in the count case.
			LinkPhrase pVPhrase = new LinkPhrase(value, "value", hashCode++);
			UpdateActionValueLinkController valueController=null;
			if(operands!=null)
			{
				if(quantCondition!=null)
				{
					valueController = new UpdateActionValueLinkController(operands, condition,
																			quantCondition.getLeftSide(), 
																			this.rule, pVPhrase,
																			cmcontext);
					
					// In the count case the value link is laid out and registered by
					// quantifiableConditionViewFormat, not by the code below.
					quantifiableConditionViewFormat(line, quantCondition, valueController,
													pVPhrase, this.rule);
				}
				else
				{
					valueController = new UpdateActionValueLinkController(operands, condition,
																			value, 
																			this.rule, pVPhrase,
																			cmcontext);
					valueController.setCmcontext(cmcontext);
					valueController.setLinkPhrase(pVPhrase);
					valueController.setRuleName(ruleName);
	
		            pVPhrase.setPhrase(valueController.getDisplayString());
					pVPhrase.setController(valueController);
					pVPhrase.setActive(editable);
		            String style = "completed";
					// A null value counts as completed; only a value that is present and invalid
					// is marked required.
					if(value != null && !value.isValid())
					{
		                style = "required";
					}
		            
					
		            pVPhrase.setStyle(style);
		            ((ParentViewFormat)root).addLink(pVPhrase);
					line.addPhrase(pVPhrase);
				}
			}
	
		}
		
		// if not last condition, add "and" phrase.
		if(more)
		{
			line.addPhrase(new Phrase("&nbsp;&nbsp;"));
			line.addPhrase(new Phrase(util.getString("and")));
		}

		((ParentViewFormat)pvf).addNestedViewFormat(line);
		return pvf;

	}
	
	/**
	 * This is a selection link. Displays as link and if allowed, allows choice of 
     * new Action expression.
	 * @return Returns paragraph consisting of only add action condition link phrase.
	 */

	public ViewFormat getUpdateAddActionConditionViewFormat()
	{
		Paragraph pvf = new Paragraph();
		pvf.setViewType("add attribute");
		pvf.setModel(null);
		
		Line line = new Line(util);
		
		// The link has no model; its controller creates the condition when an attribute is first
		// chosen.
		LinkPhrase addActionConditionPhrase = new LinkPhrase(util.getString("ACTION_ADD_EXPRESSION"), null,
                                            util.getString("ACTION_ADD_EXPRESSION"), hashCode++);
		addActionConditionPhrase.setActive(editable);
        addActionConditionPhrase.setStyle("optional");
		((ParentViewFormat)root).addLink(addActionConditionPhrase);
        
		// no condition and no attribute value yet
		UpdateAttributeLinkController linkController = 
			new UpdateAttributeLinkController(null, null, rule, addActionConditionPhrase, cmcontext);
        linkController.setCmcontext(cmcontext);
		linkController.setLinkPhrase(addActionConditionPhrase);
		addActionConditionPhrase.setController(linkController);
		linkController.setRuleName(ruleName);
		
        line.addPhrase(addActionConditionPhrase);
		pvf.addNestedViewFormat(line);
		
		return pvf;
	}
	
	

}
