/*
 * Edits the left side of one condition in a profiler statement group. That side is either a
 * resource attribute or arithmetic, held as a ProfilerCondition, or a reference to another
 * profiler rule, held as a ProfilerStatement. process sends a dialog bean with selection type
 * "profiler" to processProfiler and all other types to the superclass. Whenever the kind changes,
 * the old condition is swapped for a new object at the same index of the group's statement vector,
 * so ordering among sibling conditions is kept. createIRuleDialogBean derives the dialog's initial
 * selection type from the current condition and operands.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.ResourceClassInfoManager;
import com.ibm.websphere.personalization.common.RuleManager;
import com.ibm.websphere.personalization.resources.model.IResourceClassInfo;
import com.ibm.websphere.personalization.rules.model.AbstractOperands;
import com.ibm.websphere.personalization.rules.model.IAttributeStatement;
import com.ibm.websphere.personalization.rules.model.IConditionStatement;
import com.ibm.websphere.personalization.rules.model.Operands;
import com.ibm.websphere.personalization.rules.model.ProfilerCondition;
import com.ibm.websphere.personalization.rules.model.ProfilerName;
import com.ibm.websphere.personalization.rules.model.ProfilerOperation;
import com.ibm.websphere.personalization.rules.model.ProfilerParamsStatement;
import com.ibm.websphere.personalization.rules.model.ProfilerRule;
import com.ibm.websphere.personalization.rules.model.ProfilerRuleParams;
import com.ibm.websphere.personalization.rules.model.ProfilerStatement;
import com.ibm.websphere.personalization.rules.model.ProfilerStatementGroup;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.RuleArtifact;
import com.ibm.websphere.personalization.rules.model.StatementValue;

import java.util.Enumeration;
import java.util.Vector;

public class ProfilerAttributeLinkController
    extends AbstractConditionLinkController
{

    private static final String copyright =
        "Licensed Materials - Property of Sample Vendor\n\n"
            + "5724-B88\n\n"
            + "\u00a9 Copyright Sample Vendor Inc.  2001, 2002";

    public ProfilerAttributeLinkController(
        ProfilerStatementGroup group,
        IConditionStatement condition,
        Operands operands,
        StatementValue value,
        ProfilerRule rule,
        LinkPhrase linkPhrase,
        Cmcontext context)
    {
        super(group, condition, operands, value, rule, linkPhrase, context);
    }

    public ProfilerAttributeLinkController(
        ProfilerStatementGroup group,
        IConditionStatement condition,
        Operands operands,
        ProfilerRule rule,
        LinkPhrase linkPhrase,
        Cmcontext context)
    {
        super(group, condition, operands, rule, linkPhrase, context);
    }

    /**
     * Always throws a PersonalizationException with no message key; a plain value cannot be stored
     * through this controller.
     */
    protected void processValue(ValueBean myBean)
        throws PersonalizationException
    {
        throw new PersonalizationException();
    }

    protected IResourceClassInfo[] getResourceClassInfos()
        throws PersonalizationException
    {
        return ResourceClassInfoManager.getInstance().getAllCurrentResourceClassInfos(
            false,
            false,
            cmcontext);
    }

    public String getDialogWindowId()
    {
        return "profilerAttributeValueComboDialog";
    }

    /**
     * Ensures that the group holds a ProfilerCondition carrying operands. A ProfilerStatement
     * already in the group is replaced by a new ProfilerCondition. An existing ProfilerCondition
     * is kept. A null condition, or one not found in the group, leads to a new ProfilerCondition
     * being appended. The operands object is created if missing and must be an Operands instance
     * because of the cast below.
     */
    protected AbstractOperands getLeftOperands()
    {
        if (operands == null)
        {
            operands = new Operands();
        }
        Vector stmts = group.getIConditionStatements();
        if (super.condition != null && stmts.contains(super.condition))
        {
            // a profiler statement is replaced in place by a profiler condition
            if (super.condition instanceof ProfilerStatement)
            {
                ProfilerCondition newCondition = new ProfilerCondition();
                if (stmts.contains(super.condition))
                {
                    // Replacing at the found index keeps order: with statements [A, S, B] and S
                    // current, the result is [A, new, B].
                    int index = stmts.indexOf(super.condition);
                    stmts.setElementAt(newCondition, index);
                }
                else
                {
                    stmts.add(newCondition);
                }
                super.condition = newCondition;
            }
        }
        else
        {
            super.condition = new ProfilerCondition();
            stmts.add(super.condition);
        }
        // Writes the possibly modified vector back so the group sees the change.
        group.setIConditionStatements(stmts);
        ((ProfilerCondition) super.condition).setLeftOperands((Operands) operands);
        return operands;
    }

    /**
     * Reuses the current value only when one exists and the operands have arithmetic "none".
     * Otherwise, for example after a "count" expression, the operands are reset to a single new
     * StatementValue with arithmetic "none", discarding earlier operands.
     */
    protected IAttributeStatement getTargetValue()
    {
        operands = getLeftOperands();
        if (value == null || !"none".equals(operands.getArithmetic()))
        {
            value = new StatementValue();
            Vector values = new Vector(1);
            values.add(value);
            operands.setArithmetic("none");
            operands.setOperands(values);
        }
        return value;
    }

    protected String getEmptyDisplayKey()
    {
        return "ACTION_ATTRIBUTE";
    }
    
    /**
     * After the superclass stores the attribute, records which resource collection it belongs to
     * and resets the condition's invalid values, since they may not fit the new attribute.
     */
    protected void processAttributeBean(
        ResourceAttributeBean attributeBean,
        IAttributeStatement targetResource)
        throws PersonalizationException
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "processAttributeBean");
        super.processAttributeBean(attributeBean, targetResource);
        // getTargetValue may swap in a new ProfilerCondition or value, so the condition cast below
        // refers to the object just attached.
        StatementValue value = (StatementValue) getTargetValue();
        value.setResourceCollection(
            attributeBean
                .getSelectedResourceClassInfo()
                .getResourceCollectionName());
        // clear the invalid values of the ProfilerCondition
        ((ProfilerCondition) super.condition).resetInvalidValues();
    }
    
    /**
     * Mirrors getLeftOperands for the opposite kind: a ProfilerCondition already in the group is
     * replaced at the same index by a new ProfilerStatement, and a missing condition leads to one
     * being appended. The statement then references the chosen rule by its context id and takes
     * the default profiler operation.
     */
    protected void processProfiler(ValueBean myBean)
    	throws PersonalizationException {
        SelectProfilerBean spb = myBean.getSelectedProfiler();
        spb.setSelectedProfiler(myBean.getSelectedProfilerRule());
        ProfilerRule profiler = (ProfilerRule) spb.getSelectedProfiler();
        
        Vector stmts = group.getIConditionStatements();
        
        if (super.condition != null && stmts.contains(super.condition))
        {
            // a profiler condition is replaced in place by a profiler statement
            if (super.condition instanceof ProfilerCondition)
            {
                ProfilerStatement newCondition = new ProfilerStatement();
                if (stmts.contains(super.condition))
                {
                    int index = stmts.indexOf(super.condition);
                    stmts.setElementAt(newCondition, index);
                }
                else
                {
                    stmts.add(newCondition);
                }
                super.condition = newCondition;
            }
        }
        else
        {
            super.condition = new ProfilerStatement();
            stmts.add(super.condition);
        }
        ProfilerName profilerName = new ProfilerName();
        // Storing the context id matters because initializeSelectProfilerBean matches rules
        // against this same id when the dialog is reopened.
        profilerName.setProfilerName(((Rule)profiler).getContextId());
        ((ProfilerStatement)super.condition).setProfilerName(profilerName);
        ProfilerOperation profilerOperation = new ProfilerOperation();
        profilerOperation.setOperation(profilerOperation.getDefaultOperation());
        ((ProfilerStatement)super.condition).setProfilerOperation(profilerOperation);
        
		group.setIConditionStatements(stmts);    	
    }   
    
    /**
     * The "resourceAttribute" type requires an attribute to have been picked, and "arithmetic" is
     * checked by validateArithmetic. Every other selection type, including "profiler", passes
     * without checks.
     */
    public boolean isValid(Object obj) throws PersonalizationException
    {
    	ValueBean vBean = (ValueBean)obj;
        ResourceAttributeBean bean = vBean.getSelectedResourceAttribute();
        if (vBean.getSelectionType().equals("resourceAttribute")
            && bean.getSelectedIndexedElement() == null)
        {
            PersonalizationException pe =
                new PersonalizationException(0, "specifyAttribute");
            throw pe;
        }
        else if (vBean.getSelectionType().equals("arithmetic"))
        {
            validateArithmetic(vBean.getArithmeticInfo());
        }
        return true;
    }
    
	/**
	 * Collects the statement group of every params statement in the rule and lets this group
	 * remove the condition relative to those groups. Once one condition or none remains, the
	 * and/or operation is reset to "and".
	 */
	public void deleteLink(String id)
	{
	    ProfilerRuleParams profilerRuleParams = ((ProfilerRule)rule).getProfilerRuleParams();
	    Vector profilerParamsStatementList = profilerRuleParams.getProfilerParamsStatements();
		Vector baseGroups = new Vector();
		
		Enumeration enumeration = profilerParamsStatementList.elements();
		while (enumeration.hasMoreElements())
		{
			ProfilerParamsStatement profilerParamsStatement = (ProfilerParamsStatement)enumeration.nextElement();
			
			baseGroups.add(profilerParamsStatement.getProfilerStatementGroup());
		}
		
		group.removeStatement(baseGroups, (RuleArtifact)super.condition);
    	
		// reset operation to "and"
		if (!group.hasMoreThanOneConditionStatement())
			group.setOperation("and");
	}	
	

	/**
	 * Selection type rules: any condition that is not a ProfilerCondition gives "profiler".
	 * Operands with arithmetic "count" give "resourceAttribute". Any other arithmetic besides
	 * "none" gives "arithmetic". Everything else, including null operands, gives
	 * "resourceAttribute".
	 */
	public IRuleDialogBean createIRuleDialogBean() throws PersonalizationException {
		ValueBean valueBean = (ValueBean)super.createIRuleDialogBean();
		this.initializeValueBean(valueBean);
		this.initializeResourceAttributeBean(valueBean.getSelectedResourceAttribute());
		initializeSelectProfilerBean(valueBean);

		if (!(super.condition == null) && !(super.condition instanceof ProfilerCondition)) {
			valueBean.setSelectionType("profiler");
		} else if (!(operands == null) && !operands.getArithmetic().equals("none")) {
			if (operands.getArithmetic().equals("count"))
				valueBean.setSelectionType("resourceAttribute");
			else
				valueBean.setSelectionType("arithmetic");
		} else {
			valueBean.setSelectionType("resourceAttribute");
		}

		return valueBean;
	}
	
	 /**
	  * Loads all profile rules as the choices, printing and rethrowing a failure. When the current
	  * condition references a profiler, the list is fetched again and every rule whose context id
	  * equals the stored name is marked selected, so the last match wins. A failure during this
	  * second lookup returns quietly and leaves nothing selected.
	  */
	 protected void initializeSelectProfilerBean(ValueBean valueBean)
	    	throws PersonalizationException {
	        SelectProfilerBean spb = valueBean.getSelectedProfiler();
	        Rule[] profilerList = null;
	        try {
	        	profilerList = RuleManager.getInstance().getAllProfileRules(cmcontext);
	        	spb.setAvailableProfilers(profilerList);
	        } catch (PersonalizationException ex) {
	        	ex.printStackTrace();
	        	throw ex;
	        }
		 
	        if (super.condition instanceof ProfilerStatement) {
	        	String currentProfilerName;
				try {
	        		currentProfilerName = ((ProfilerStatement)super.condition).getProfilerName().getProfilerName();
		        	profilerList = RuleManager.getInstance().getAllProfileRules(cmcontext);
		        	Rule selectedRule = null;
		            for (int i = 0; i < profilerList.length; i++) {
		           		String ruleName = profilerList[i].getContextId();
		           		if (ruleName.equals(currentProfilerName)) {
		           			selectedRule = profilerList[i];
		           	        spb.setSelectedProfiler(selectedRule);
		           		}
		            }
	        	} catch (PersonalizationException ex) {
	        		return;
	        	}
	        }
	    }
	 
	 public void process(Object valueBean) throws PersonalizationException {
		 ValueBean bean = (ValueBean)valueBean;
		 if (bean.getSelectionType().equals("profiler"))
			 processProfiler(bean);
		 else 
			 super.process(valueBean);
	 }

    /**
     * Stores the converted arithmetic only if it is an Operands instance, then calls
     * getLeftOperands, which casts the operands to Operands and attaches them to a
     * ProfilerCondition; any other result throws ERR_RULE_ARITHMETIC.
     */
    protected void processArithmetic(
        ArithmeticDisplayInfo[] currentInfos) throws PersonalizationException
    {
        operands = convertArithmeticToOperands(currentInfos);
        if (!(operands instanceof Operands))
        {
            PersonalizationException pe =
                new PersonalizationException(0, "ERR_RULE_ARITHMETIC");
            throw pe;
        }
        getLeftOperands(); // creates the condition with the new operands
    }
    
}
