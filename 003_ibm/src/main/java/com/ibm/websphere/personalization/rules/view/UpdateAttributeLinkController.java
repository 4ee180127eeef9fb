/*
 * Drives the link that picks the attribute an update condition writes to, inside an action rule
 * whose params are UpdateActionParams. It lists resource class infos, keeps only attributes that
 * are dynamic properties or have a write method, checks the selection, and, when the chosen
 * attribute belongs to a different resource collection, keeps only this condition and stores the
 * new collection on the rule. With a null condition, getSourceValue creates the condition and its
 * StatementValue on first use and appends it to the rule's list. Deleting the link takes the
 * condition out of that list.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.ResourceClassInfoManager;
import com.ibm.websphere.personalization.resources.model.DynamicPropertyDescriptor;
import com.ibm.websphere.personalization.resources.model.IResourceClassInfo;
import com.ibm.websphere.personalization.rules.model.AbstractOperands;
import com.ibm.websphere.personalization.rules.model.ActionRule;
import com.ibm.websphere.personalization.rules.model.ActionTypeParams;
import com.ibm.websphere.personalization.rules.model.IAttributeStatement;
import com.ibm.websphere.personalization.rules.model.StatementValue;
import com.ibm.websphere.personalization.rules.model.UpdateActionParams;
import com.ibm.websphere.personalization.rules.model.UpdateCondition;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Link controller for the left side attribute of a rule's update condition.
 * Only attributes that are dynamic properties or have a write method can be selected.
 * @see AbstractRuleLinkController
 * @see AbstractStatementLinkController
 * @see ValueBean 
 * @see StatementValue
 * @see UpdateCondition
 */
public class UpdateAttributeLinkController extends AbstractStatementLinkController
{
	private static final String copyright = "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";

	private UpdateCondition condition;
	
	/**
	 * Passes null left operands to the superclass and turns off quantifiable and arithmetic
	 * support for this link. condition may be null, in which case getSourceValue creates one
	 * later.
	 */
	public UpdateAttributeLinkController(UpdateCondition condition, StatementValue attrValue, ActionRule rule, LinkPhrase oPhrase, Cmcontext cmcontext)
	{
		super(null, attrValue, rule, oPhrase, cmcontext);
		this.setQuantifiableSupported(false);
		this.setArithmeticSupported(false);
		this.condition = condition;
	}
	
    protected String getEmptyDisplayKey()
    {
        return "ACTION_ATTRIBUTE";
    }
	
	public String getDialogWindowId()
	{
		return "updateAttributeDialog";
	}
	
	/**
	 * @return Returns all current resource class infos.
	 * @throws PersonalizationException if there are none
	 */
	protected IResourceClassInfo[] getResourceClassInfos() throws PersonalizationException
	{
        IResourceClassInfo[] resourceClassInfos = ResourceClassInfoManager.getInstance().getAllCurrentResourceClassInfos(true, false, cmcontext);
		
		// An empty result is reported as ERR_NO_RESOURCES instead of being returned, so callers
		// never receive an empty array.
		if(resourceClassInfos.length == 0)
		   {
               PersonalizationException pe = new PersonalizationException(0, "ERR_NO_RESOURCES");
			   throw pe;
		   }
		
		return resourceClassInfos;

  	}
	
	/**
	 * Checks that an attribute is selected and prompts before the resource collection is changed.
	 */
	public boolean isValid(Object idObj) throws PersonalizationException
	{
		// An attribute must be selected.
		ValueBean attrBean = (ValueBean)idObj;
		ResourceAttributeBean resAttrBean = attrBean.getSelectedResourceAttribute();
		// This throws specifyAttribute only when the selection type is "resourceAttribute" and no
		// indexed element is chosen; other selection types go on to the collection check.
		if (attrBean.getSelectionType().equals("resourceAttribute") 
            && resAttrBean.getSelectedIndexedElement() == null) 
		{
			PersonalizationException pe = new PersonalizationException(0, "specifyAttribute");			
			throw pe;
			
		}
		
		UpdateActionParams actionParams = (UpdateActionParams)((ActionRule)rule).getAction();
		Vector updateConditions = actionParams.getUpdateConditions();
		
		// number of update conditions other than the current one
		int invalidCount = updateConditions.size();
        
		// Example: a list of three conditions that holds this one gives 2; a condition not yet in
		// the list, such as one being added, gives 3.
		if (updateConditions.contains(condition))
			invalidCount--;
        String oldResourceCollection = 
            ((UpdateActionParams)((ActionRule)rule).getAction()).getResourceCollection();
        String newResourceCollection = resAttrBean.getSelectedResourceClassInfo().getResourceCollectionName();

        // Changing the resource collection affects all conditions, so prompt
        // if other conditions already exist.
        boolean nonNullResourceCollections = true;
        if (oldResourceCollection == null || "".equals(oldResourceCollection))
            nonNullResourceCollections = false;
        if (newResourceCollection == null || "".equals(newResourceCollection))
            nonNullResourceCollections = false;

		// Changing to a different, non-empty collection while other conditions exist throws a level 1
		// exception, used as a prompt, because processAttributeBean clears every other condition. An
		// empty old or new collection never prompts.
		if ( nonNullResourceCollections && !newResourceCollection.equals(oldResourceCollection) && invalidCount > 0) 
		{
			// ERROR_CONFIRM is the level of this exception; true is returned only when neither
			// check throws. Example: rule collection "A", attribute chosen from "B", one other
			// condition present, so it throws.
			PersonalizationException pe = new PersonalizationException(PersonalizationException.ERROR_CONFIRM, 
																   "PROMPT_CHANGE_RESOURCE_TYPE");
			throw pe;
		}

		return true;
	}
	
	/**
	 * On deleting the link, also deletes the corresponding condition in the model.
	 */
	public void deleteLink(String withId)
	{		
		UpdateActionParams actionParams = (UpdateActionParams)((ActionRule)rule).getAction();
		Vector actionConditions = actionParams.getUpdateConditions();
		
		// Vector.remove drops only the first matching entry; a condition that is not in the list
		// leaves it unchanged.
		actionConditions.remove(condition);
	}
	
	
	public IndentedElement[] getFilteredElements(IndentedElement[]elements)
	{
		Vector filteredElementsVector = new Vector();

		// Each element's value is cast to PropertyDescriptor; the kept elements stay in their
		// original order, and the result may be an empty array.
		for(int i=0; i<elements.length; i++)
		{
			PropertyDescriptor propDesc = (PropertyDescriptor)elements[i].getValue();
			if(propDesc instanceof DynamicPropertyDescriptor ||
			   propDesc.getWriteMethod() != null)
					filteredElementsVector.addElement(elements[i]);
		}

		elements = new IndentedElement[filteredElementsVector.size()];
		for(int i=0; i<filteredElementsVector.size(); i++)
		{
			elements[i] = (IndentedElement)filteredElementsVector.elementAt(i);
		}
		return elements;
	}
	
	protected void addValidElements(ArrayList arrayList, IndentedElement element)
	{
		// Uses the same rule as getFilteredElements, but for one element appended to the caller's
		// list.
		PropertyDescriptor propDesc = (PropertyDescriptor)element.getValue();
		boolean isValidPropDesc = 
			((propDesc instanceof DynamicPropertyDescriptor) || (propDesc.getWriteMethod() != null));
		if(isValidPropDesc) 
				arrayList.add(element);
	}
	
	protected AbstractOperands getLeftOperands()
	{
		return null;
	}
	
	protected IAttributeStatement getSourceValue()
	{
		// value is created only once; later calls return the same StatementValue. If no condition
		// exists yet, a new one is appended to the rule's update conditions, creating and setting
		// the Vector when the params have none, before the value becomes its update attribute.
		if (value == null)
		{
		    if (condition == null) 
            {
                UpdateActionParams aParams = (UpdateActionParams)rule.getRuleParams();
                condition = new UpdateCondition();
                Vector updateConditions = aParams.getUpdateConditions();
    
                if (updateConditions == null) 
                {
                    updateConditions = new Vector();
                }
                updateConditions.add(condition);
                aParams.setUpdateConditions(updateConditions);

            }
            value = new StatementValue();
            condition.setUpdateAttribute((StatementValue)value);
		}
		return value;
	}
	
    protected IAttributeStatement getTargetValue()
    {
        // Source and target are the same statement, the condition's update attribute.
        return getSourceValue();
    }
    
    protected void processValue(ValueBean VBean)
        throws PersonalizationException
    {
        // This link accepts only attribute selections, so any value selection is rejected with an
        // exception.
        throw new PersonalizationException();
    }
    
    protected void processAttributeBean(ResourceAttributeBean attrBean, 
                                        IAttributeStatement targetResource)
        throws PersonalizationException
    {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "processAttributeBean");
        }

        // The superclass handles the bean first; the rule's collection is read only after that
        // call.
        super.processAttributeBean(attrBean, targetResource);
        
		UpdateActionParams uParams = (UpdateActionParams)rule.getRuleParams();
        String newResourceCollection = attrBean.getSelectedResourceClassInfo().getResourceCollectionName();
        String oldResourceCollection = (((ActionTypeParams)uParams).getResourceCollection());

        if (Logger.isTraceEnabled(Logger.L2)) {
            Logger.trace(Logger.L2, this, 
                         "processAttributeBean", "Old resource collection: " +
                         oldResourceCollection);
            Logger.trace(Logger.L2, this, 
                         "processAttributeBean", "New resource collection: " +
                         newResourceCollection);
        }

        // a changed resource collection removes all other existing conditions
        if (oldResourceCollection != null && !"". equals(oldResourceCollection) && 
            !oldResourceCollection.equals(newResourceCollection) && newResourceCollection != null &&
            !"".equals(newResourceCollection)) 
        {
            // Example: rule collection "A" with conditions c1, c2, c3; picking an attribute from
            // "B" on c2 leaves the list as just c2, and the collection is then set to "B".
            Vector conditionList = uParams.getUpdateConditions();
            conditionList.removeAllElements();
            conditionList.addElement(condition);
        }

        // A null or empty new collection leaves the rule's collection as it was, even when the
        // conditions above were not cleared.
        if (newResourceCollection != null && !"".equals(newResourceCollection)) 
        {
            ((ActionTypeParams)uParams).setResourceCollection(attrBean.getSelectedResourceClassInfo()
                                                              .getResourceCollectionName());
        }
        condition.resetInvalidValues();
    }
	
    public IRuleDialogBean createIRuleDialogBean() throws PersonalizationException
    {
        ValueBean valueBean = (ValueBean)super.createIRuleDialogBean();
		// The value bean is set up before its selected resource attribute bean.
		initializeValueBean(valueBean);		
        initializeResourceAttributeBean(valueBean.getSelectedResourceAttribute());
		return valueBean;
    }
    
    protected String getDefaultBeanName()
    {
        // Returns null when the rule has no collection or when no condition's attribute lies in
        // it. Otherwise it is the bean name of the first such attribute in list order. Example:
        // collection "A" with attributes from "B" then "A" gives the second one's bean name. A
        // matching attribute with a null bean name does not stop the search.
        String beanName = null;
        UpdateActionParams aParams = (UpdateActionParams)rule.getRuleParams();
        String rCollection = ((ActionTypeParams)aParams).getResourceCollection();
        if (rCollection != null && !"".equals(rCollection))
        {
	        Vector updateConditions = aParams.getUpdateConditions();
	
	        Iterator iterator = updateConditions.iterator();

	        // Search through all of the update conditions for a matching
	        // resource collection.  If a match is found then take the bean
	        // mapped to the first attribute you find.
	        while (iterator.hasNext() && beanName == null)
	        {	            
	            UpdateCondition updateCondition =(UpdateCondition)iterator.next();
	            StatementValue attributeValue = updateCondition.getUpdateAttribute();
	            if (attributeValue != null)
	            {
		            if (rCollection.equals(attributeValue.getResourceCollection()))
		            {
		                beanName = attributeValue.getBeanName();
		            }
	            }
	        }
        }
	    
        return beanName;
    }
}
