/*
 * Edits the value side of an action condition. It refuses to open its value dialog until the
 * condition's left-hand attribute is set. It answers the base controller's questions about the
 * target type, the source attribute and the left operands from that ActionCondition.
 * updateOperands writes edited operands back into the condition's right-hand list.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.ResourceClassInfoManager;
import com.ibm.websphere.personalization.resources.model.IResourceClassInfo;
import com.ibm.websphere.personalization.rules.model.AbstractCondition;
import com.ibm.websphere.personalization.rules.model.AbstractOperands;
import com.ibm.websphere.personalization.rules.model.ActionCondition;
import com.ibm.websphere.personalization.rules.model.ActionRule;
import com.ibm.websphere.personalization.rules.model.IAttributeStatement;
import com.ibm.websphere.personalization.rules.model.Operands;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.StatementValue;

import java.util.Vector;

public class ActionValueLinkController extends OperandValueLinkController {

    private static final String copyright="Licensed Materials - Property of IBM\n\n5724-B88\n\n© Copyright IBM Corp.  2001, 2002";
    public ActionRule rule;
    protected ActionCondition condition;
    
    protected IResourceClassInfo[] getResourceClassInfos() throws PersonalizationException {
        return ResourceClassInfoManager.getInstance()
            .getAllCurrentResourceClassInfos(false, false, cmcontext);
    }
    public IRuleDialogBean createIRuleDialogBean() throws PersonalizationException {
        // The left type must be set first; otherwise a PersonalizationException keyed
        // ERR_SPECIFY_ATTRIBUTE_FIRST is thrown before any dialog bean is built.
        if(condition==null||condition.getLeftType()==null) {
            PersonalizationException pe = new PersonalizationException(0,
                                                                  "ERR_SPECIFY_ATTRIBUTE_FIRST");   
            throw pe;
        }
        ValueBean dlgBean = (ValueBean)super.createIRuleDialogBean();
        return dlgBean;       
    }   
    
    public boolean isAttribute() {
        return value.isBeanPropertyValid();
    }

    protected boolean isSelectAction() {
        // Because the field is declared as ActionCondition, this is true whenever a condition is
        // present and false only when it is null.
        return condition instanceof ActionCondition;
    }
    
    public ActionValueLinkController(AbstractOperands operands, StatementValue value,
                           ActionCondition condition, Rule rule, LinkPhrase linkPhrase, Cmcontext cmcontext) {
        super(operands, value, rule, linkPhrase, cmcontext);
        this.condition=condition;
    }
    
    protected String getEmptyDisplayKey() {
        return "CLASSIFIER_VALUE";
    }

    public String getTargetPropertyTypeJava() {
        return condition.getTargetPropertyTypeJava();
    }

    public IAttributeStatement getSourceValue() {
        // The source is the first action operand, so that list must hold at least one element or
        // Vector.firstElement throws NoSuchElementException.
        return (IAttributeStatement)condition.getActionOperands().getOperands().firstElement();
    }
    
    public Vector getFilteredPropertyTypesJava() {
        return ((AbstractCondition)condition).getFilteredPropertyTypesJava();
    }
    
    protected AbstractOperands getLeftOperands() {
        return condition.getActionOperands();
    }

    protected void updateOperands(Operands operands) {
        Vector rightOperands = this.condition.getOperands();
        if(rightOperands==null) {
            rightOperands = new Vector();
        }
        // The operands this controller was built with are replaced at their own position, which
        // keeps the order of the others; if they are null or absent, the new operands are
        // appended. For example, with the list [a, b] and this.operands equal to b, the result is
        // [a, operands].
        if(this.operands!=null && rightOperands.contains(this.operands)) {
            rightOperands.setElementAt(operands, rightOperands.indexOf(this.operands));
        }
        else {
            rightOperands.add(operands);
        }
        // The list is written back so that a list newly created for a null value reaches the
        // condition.
        this.condition.setOperands(rightOperands);
    }
    
}
