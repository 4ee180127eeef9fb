/*
 * Backs the dialog that decides what a rule binding produces: a list of select actions, a named
 * profiler rule, or an inline profiler built on a resource attribute. The constructors load the
 * binding's actions and first profiler into the shared currentActionRefs and currentProfiler state
 * inherited from AbstractBindingsLinkController. isValid checks the dialog bean and throws
 * PersonalizationException on bad input, and process rewrites the binding according to the
 * selected type. deleteLink removes actions and, when no typed select action is referenced any
 * more, clears the rule's output type and any sort order group. getTargetValue supplies the inline
 * operand that process edits.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.WcmException;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.common.RuleManager;
import com.ibm.websphere.personalization.rules.model.AbstractBindingProfiler;
import com.ibm.websphere.personalization.rules.model.AbstractRuleBinding;
import com.ibm.websphere.personalization.rules.model.ActionList;
import com.ibm.websphere.personalization.rules.model.ActionRef;
import com.ibm.websphere.personalization.rules.model.BindingInlineProfiler;
import com.ibm.websphere.personalization.rules.model.BindingProfiler;
import com.ibm.websphere.personalization.rules.model.BindingRule;
import com.ibm.websphere.personalization.rules.model.BindingRuleParams;
import com.ibm.websphere.personalization.rules.model.ConditionalActionList;
import com.ibm.websphere.personalization.rules.model.IAttributeStatement;
import com.ibm.websphere.personalization.rules.model.Operand;
import com.ibm.websphere.personalization.rules.model.OrderGroup;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.RuleBinding;
import com.ibm.websphere.personalization.rules.model.RuleRef;

import java.util.Vector;

/**
 * Controller class for SelectBindings dialog window.
 */

public class SelectBindingsLinkController extends AbstractBindingsLinkController implements PznConstants, IDeleteableLinkController
{
    private static final String copyright =
        "Licensed Materials - Property of Example Corp\n\n" +
        "5724-B88\n\n" +
        "© Copyright Example Corp.  2001, 2002";
        
    /**
     * The binding this dialog edits. The constructors read it without a null check, so it must be
     * non-null there.
     */
    protected AbstractRuleBinding binding;
    /**
     * Profiler whose rule-bindings list must hold binding. It is null when the four-argument
     * constructor is used directly, and process then skips the registration step.
     */
    protected AbstractBindingProfiler parentProfiler;
    
    
    /**
     * Delegates to the four-argument constructor first, so parentProfiler is set only after
     * binding, actions and profiler state are loaded.
     */
    public SelectBindingsLinkController (AbstractBindingProfiler parentProfiler, AbstractRuleBinding binding, Rule rule, LinkPhrase linkPhrase, Cmcontext cmcontext)
    { 
    	this(binding,rule,linkPhrase,cmcontext);
    	this.parentProfiler = parentProfiler;      
  
    }
    
    public SelectBindingsLinkController (AbstractRuleBinding binding, Rule rule, LinkPhrase linkPhrase, Cmcontext cmcontext)
    { 
  super (null, null, rule, linkPhrase, cmcontext);
        this.binding = binding;
   
        // Only a non-empty action list replaces the inherited currentActionRefs; an empty or null
        // one leaves it as it was.
        if (binding.getActions() != null && !binding.getActions().isEmpty())
            currentActionRefs = this.binding.getActions();
        
        if (binding.getProfilers() != null && !binding.getProfilers().isEmpty())
   {
       // Only the first profiler becomes current, even when the binding holds several. When that
       // profiler is inline, its operand becomes the source value, so the dialog opens on the
       // existing attribute.
       currentProfiler = (AbstractBindingProfiler)(binding.getProfilers().firstElement());
                if (currentProfiler.isInline())
                    setSourceValue (((BindingInlineProfiler)currentProfiler).getOperand());
       
   }
    }
    
    /**
     * 
     * Implementation of IDeleteableLinkController.
     * Removes the named action from the binding; if the binding has no
     * actions, its profilers are cleared instead.
     *
     * @param id  name of the action to remove
     */
    
    public void deleteLink (String id)
    {
        
     Vector actionList = binding.getActions();
     
     // With exactly one action, the list is replaced by an empty Vector without comparing its name
     // to id. With several, only matching entries go. An empty action list clears the binding's
     // profilers instead.
     if (actionList.size() >=1)
     {
      if (actionList.size() == 1)
      	 binding.setActions(new Vector());
      else
      {
      	
      		
      		// Walks backwards so removeElementAt does not shift entries not yet visited, and every
      		// action named id is removed, not just the first. Example: names [a, b, a] with id a
      		// leave [b].
      		for (int i = actionList.size() - 1; i >= 0; i--)
      		{
      			RuleRef currentRef = (RuleRef) actionList.elementAt(i);

      			if (currentRef.getActionName().equals(id))
      			{
      				actionList.removeElementAt(i);

      			}

      		}

      }
       
     }
     else
      binding.setProfilers(new Vector());
     
     //Reset the rule output type if 'SelectActions' are all removed ..
     BindingRule rule = (BindingRule)((ViewFormat)linkPhrase).getAncestorWithViewType("rule").getModel();
     
     // Read after the removal above. hasTypedActions turns true when any referenced name equals
     // the context id of a select action that has a non-empty output type; the break leaves only
     // the inner loop.
     String[] actionNames = rule.getReferencedActionNames();
     boolean hasTypedActions = false;
     
try{     
     // A PersonalizationException from this lookup skips the whole output-type reset, because the
     // catch below does nothing.
     Rule[] rules = RuleManager.getInstance().getAllSelectActions (cmcontext);
     
      	for (int i=0;i < actionNames.length; i++)
	{
     		for (int j=0;j < rules.length; j++)
     		{
     			if (actionNames[i].equals(rules[j].getContextId()))
     			{
     				if (rules[j].getOutputType()!= null && rules[j].getOutputType().length()>0 )
     				{
     					hasTypedActions = true;
     					break;
     				}
     			}
     			
     		}
     	
     	}
      	
     if (!hasTypedActions)
     {
     	// With no typed action left, the rule's output type is cleared, so isValid no longer
     	// compares new actions against it.
     	rule.setOutputType(null);
     	
     	//Remove the ordergroup sort , if this is the last typed action .. 
     	
     	BindingRuleParams params = (BindingRuleParams) rule.getRuleParams();
      
     	OrderGroup orderGroup =  params.getIBindingProfiler().getOrderGroup();
     	 
     		// reset the sort order group if it exists
    		if (orderGroup != null) 
    		{
    			// Only an order group of type sort is reset; other order types are kept.
    			if ("sort".equals(orderGroup.getOrderType())) 
   			{
    				orderGroup.reset();
   			} 
    		}
    		
           	
    		return;
     		
     } 
			 
}
catch (PersonalizationException pe)
{
	
	
}
    
    
    
}
    
    /**
     * Id of the dialog window this controller drives.
     */
    public String getDialogWindowId()
    {
        return "selectBindingsDialog";
    }
    
    public boolean isValid(Object o) throws PersonalizationException
    {
        SelectBindingsBean selectBindingsBean = (SelectBindingsBean)o;
        
        // nullParms collects missing required selections across all types. It raises an error only
        // at the end, and only when no resource attribute is selected either.
        boolean nullParms = false;
        if (selectBindingsBean.getSelectedType().equals("ProfilerRule"))
        {
            nullParms |= (selectBindingsBean.getSelectedProfiler() == null);
        }
        if (selectBindingsBean.getSelectedType().equals("inlineProfiler"))
        {
            ResourceAttributeBean selectedAttribute =  selectBindingsBean.getSelectedResourceAttribute();
            nullParms |= (selectedAttribute== null);
                if(selectedAttribute != null)
                {
                    // An inline selection that has an attribute but no indexed element is rejected
                    // at once with the specifyAttribute alert.
                    if ((selectedAttribute.getSelectedIndexedElement() ==null))
                    {
                        PersonalizationException pe = new PersonalizationException();
                        pe.setErrorType (WcmException.ERROR_ALERT);
                        pe.setErrorKey ("specifyAttribute");
                        throw pe;
                    }
                }
            
        }
        
        if (selectBindingsBean.getSelectedType().equals("SelectAction"))
        {
            nullParms |= (selectBindingsBean.getSelectedActions() == null || (selectBindingsBean.getSelectedActions().length==0));
            String outputType = "";
              Rule[] actions= ((SelectBindingsBean)o).getSelectedActions();
            
              // Every selected action with a non-empty output type must share one type; untyped
              // actions are ignored. Example: types A, empty, A pass with outputType A, while A
              // then B throws InconsistentDataTypes.
              for (int i = 0; actions != null && (i < actions.length); i++)
            {
                if(actions[i].getOutputType() !=null && !actions[i].getOutputType().equals(""))
                {
                    if (outputType.equals(""))
                        outputType= actions[i].getOutputType();
                    else if(!actions[i].getOutputType().equals(outputType))
                    {
                        PersonalizationException pe = new PersonalizationException();
                        pe.setErrorType (WcmException.ERROR_ALERT);
                        pe.setErrorKey ("InconsistentDataTypes");
                        throw pe;
                    }
                }
            }
            
            if (!outputType.equals(""))
            {
                BindingRule rule = (BindingRule)((ViewFormat)linkPhrase).getAncestorWithViewType("rule").getModel();
                //Don't do this check if this is to be the last action bound to the rule... 
                if  ((binding.getBindingList() ==null) || (rule.getReferencedActionNames().length -((ActionList)binding.getBindingList()).getActionRefs().size() != 0))
                    if (rule.getOutputType() !=null && !rule.getOutputType().equals(""))
                {
               
                    if(!outputType.equals(rule.getOutputType()))
                    {
                        PersonalizationException pe = new PersonalizationException();
                        // Uses ERROR_CONFIRM, unlike the other errors in this method, which use
                        // ERROR_ALERT.
                        pe.setErrorType (WcmException.ERROR_CONFIRM);
                        pe.setErrorKey ("InconsistentDataTypeWithRule");
                        throw pe;
                    }
                }
            }
        }
        
        
        if (nullParms && (selectBindingsBean.getSelectedResourceAttribute() ==null))
        {
            PersonalizationException pe = new PersonalizationException();
            pe.setErrorType (WcmException.ERROR_ALERT);
            pe.setErrorKey ("InconsistentDataTypes");
            throw pe;
        }
        
        // Invalid input never returns false; it always ends in a thrown exception.
        return true;
   
    }
    
    
   /* There are three possibilities here..
    a) A list of select actions has been selected ..
    b) The 'inline' profiler option is selected (the attribute is in effect the source value)
    c) The 'selectProfiler option is selected ..
    
    The difficult bit here (b) and (c) are mutually exclusive .. We need to detect which profiler type before 
    any edits take place!
    */
    
    public void process (Object o) throws PersonalizationException
    {
        
        if (Logger.isTraceEnabled (Logger.ENTRY))
            Logger.traceEntry (this, "process", ((SelectBindingsBean)o).getSelectedType());
        
        SelectBindingsBean selectBindingsBean = (SelectBindingsBean)o;
        
        // The binding must have a place in the profilers list and must be referenced by its parent ..
        
        if (parentProfiler !=null)
        {
        	// The contains test keeps binding from being added twice when process runs more than
        	// once.
        	Vector bindings = parentProfiler.getIRuleBindings();

        	if (binding == null)
        		binding = new RuleBinding();

        	if (!bindings.contains (binding))
        		bindings.add (binding);
        }
        
        // Get the selected type ..
        
        if (selectBindingsBean.getSelectedType().equals("SelectAction"))
        {
            // actions must be non-null here, since the loops below read its length directly.
            Rule[] actions= ((SelectBindingsBean)o).getSelectedActions();
            int i=0;
            // The first non-empty output type among the actions is taken, which is enough because
            // isValid rejects mixed types. An empty string is passed to setOutputType when no
            // action is typed.
            String outputType = "";
            
            //Set the output type of the action
            for (;(i < actions.length); i++)
            {
                if(actions[i].getOutputType() !=null && !actions[i].getOutputType().equals(""))
                {
                    outputType= actions[i].getOutputType();
                    break;
                }
            }
            
            //Set the output type of the rule
            BindingRule rule = (BindingRule)((ViewFormat)linkPhrase).getAncestorWithViewType("rule").getModel();
            
            if (Logger.isTraceEnabled (Logger.L2))
            {
                Logger.trace (Logger.L2, this, "process", "Current Output Type" + rule.getOutputType());
                Logger.trace (Logger.L2, this, "process", "Output Type" + outputType);
            }
            
            setOutputType (outputType);
            
            Vector actionRefs = new Vector();
            
            for (i = 0; (i < actions.length); i++)
            {
                // SelectAction rules become ActionRef entries and all other rule types become
                // plain RuleRef; both carry the rule's context id as the action name.
                if (actions[i].getRuleType().equals("SelectAction"))
                {
                    RuleRef ruleRef =  new ActionRef ();
                    ruleRef.setActionName (actions[i].getContextId());
                    actionRefs.add (ruleRef);
                }
                else
                {
                    RuleRef ruleRef = new RuleRef();
                    ruleRef.setActionName (actions[i].getContextId());
                    actionRefs.add (ruleRef);
                }
               
            }
            
            // A new ConditionalActionList replaces whatever list the binding held, so earlier
            // profilers or actions in it are dropped.
            ConditionalActionList profilerList = new ConditionalActionList();
            profilerList.setActionRefs (actionRefs);
            binding.setBindingList (profilerList);
        }
        else if (selectBindingsBean.getSelectedType().equals("ProfilerRule"))
        {
            // An existing named profiler is edited in place: its profile names are reset before
            // the new profiler name is set.
            if (super.currentProfiler != null && 
                    !super.currentProfiler.isInline()) 
            {
                AbstractBindingProfiler newBindingProfiler = currentProfiler;
                ((BindingProfiler)newBindingProfiler).resetProfileNames();
                ((BindingProfiler)newBindingProfiler).setProfilerName(selectBindingsBean.getSelectedProfiler().getContextId());

            }
            else
            {
                // Otherwise a non-empty existing list is reused after reset, or a new one is made,
                // and it gets a single BindingProfiler naming the selected rule.
                ConditionalActionList profilerList = binding.getBindingList();
                
                    if (profilerList == null || profilerList.isEmpty() )
            {
                profilerList = new ConditionalActionList();
            }
           
            profilerList.reset();
            
            BindingProfiler newProfiler = new BindingProfiler();
            newProfiler.setProfilerName (selectBindingsBean.getSelectedProfiler().getContextId());
           
            Vector bindingProfilers = new Vector();
            bindingProfilers.add (newProfiler);
            profilerList.setProfilers (bindingProfilers);
            binding.setBindingList(profilerList);
            
            }
        }
        
        else if (selectBindingsBean.getSelectedType().equals("inlineProfiler"))
        {    
         
            // getTargetValue may first install a new inline profiler, so the statement handed to
            // processAttributeBean is the one that ends up in the binding.
            processAttributeBean(selectBindingsBean.getSelectedResourceAttribute(), getTargetValue());
        }
        
        
   }
    
    // Return the target value (the affected statement) ..
    
    public IAttributeStatement getTargetValue()
    {
        
        // An existing inline profiler's operand is returned as it is. Otherwise a new inline
        // profiler with a fresh Operand is installed and stored in currentProfiler, so later calls
        // return the same operand.
        Operand targetValue = null;
        if (super.currentProfiler != null && 
                currentProfiler.isInline()) 
        {
            targetValue = ((BindingInlineProfiler)currentProfiler).getOperand();
           
        }
        else
        {
            ConditionalActionList profilerList = binding.getBindingList();
            if (profilerList == null || profilerList.isEmpty() )
                profilerList = new ConditionalActionList();
        
            // reset runs on a reused list too, before setIBindingProfilers gives it the single new
            // inline profiler.
            profilerList.reset();
            
            currentProfiler = new BindingInlineProfiler();
            targetValue = new Operand();
            ((BindingInlineProfiler)currentProfiler).setOperand(targetValue);
        
            Vector bindingProfilers = new Vector();
            bindingProfilers.add (currentProfiler);
            profilerList.setIBindingProfilers (bindingProfilers);
            binding.setBindingList(profilerList);
        }
        
            ((BindingInlineProfiler)currentProfiler).setOperand(targetValue);
            return targetValue;
      
   
    }
   
}
