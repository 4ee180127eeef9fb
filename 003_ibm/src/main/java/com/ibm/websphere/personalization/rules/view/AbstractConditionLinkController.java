/*
 * Base for the controller of one condition in a rule's condition group. It stores the
 * RuleConditionGroup and the IConditionStatement being edited, and passes the operands, rule, link
 * phrase and context to AbstractStatementLinkController. One constructor also takes a main
 * attribute operand and the other does not. Dialog input goes through the superclass's process,
 * and subclasses supply processArithmetic for the arithmetic parts of a condition.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.rules.model.AbstractOperands;
import com.ibm.websphere.personalization.rules.model.IAttributeStatement;
import com.ibm.websphere.personalization.rules.model.IConditionStatement;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.RuleConditionGroup;

public abstract class AbstractConditionLinkController extends
        AbstractStatementLinkController {
    /**
     * The condition group the edited condition belongs to, stored exactly as passed to the
     * constructor.
     */
    protected RuleConditionGroup group;

    /**
     * The condition statement this controller edits, stored exactly as passed to the constructor.
     */
    protected IConditionStatement condition;

    private static final String copyright = "Licensed Materials - Property of IBM\n"
            + "\n"
            + "5724-B88\n"
            + "\n"
            + "© Copyright IBM Corp.  2001, 2002";

    /**
     * @param my_group
     *            com.ibm.websphere.personalization.rules.model.RuleConditionGroup
     * @param my_condition
     *            com.ibm.websphere.personalization.rules.model.IConditionStatement
     * @param operands
     *            com.ibm.websphere.personalization.rules.model.AbstractOperands
     * @param mainOperand
     *            com.ibm.websphere.personalization.rules.model.IAttributeStatement
     * @param rule
     *            com.ibm.websphere.personalization.rules.model.Rule
     * @param linkPhrase
     *            com.ibm.websphere.personalization.rules.view.LinkPhrase
     * @param cmContext
     *            com.ibm.wcm.resources.Cmcontext
     */
    public AbstractConditionLinkController(RuleConditionGroup my_group,
            IConditionStatement my_condition, AbstractOperands operands,
            IAttributeStatement mainOperand, Rule rule, LinkPhrase linkPhrase,
            Cmcontext cmContext) {
        // The main operand is handed to the superclass along with the other shared state, and only
        // group and condition are kept here.
        super(operands, mainOperand, rule, linkPhrase, cmContext);
        this.group = my_group;
        this.condition = my_condition;
    }

    /**
     * @param my_group
     *            com.ibm.websphere.personalization.rules.model.RuleConditionGroup
     * @param my_condition
     *            com.ibm.websphere.personalization.rules.model.IConditionStatement
     * @param operands
     *            com.ibm.websphere.personalization.rules.model.AbstractOperands
     * @param rule
     *            com.ibm.websphere.personalization.rules.model.Rule
     * @param linkPhrase
     *            com.ibm.websphere.personalization.rules.view.LinkPhrase
     * @param cmContext
     *            com.ibm.wcm.resources.Cmcontext
     */
    public AbstractConditionLinkController(RuleConditionGroup my_group,
            IConditionStatement my_condition, AbstractOperands operands,
            Rule rule, LinkPhrase linkPhrase, Cmcontext cmContext) {
        // Uses the superclass constructor without a main operand, for conditions that have no
        // single attribute on the left.
        super(operands, rule, linkPhrase, cmContext);
        this.group = my_group;
        this.condition = my_condition;
    }

    /**
     * Process user input from dialog
     * 
     * @param bean
     *            the dialog bean
     */
    public void process(Object bean) throws PersonalizationException {
        // Hands the dialog bean straight to the statement controller's processing and adds no step
        // of its own. A PersonalizationException thrown there reaches the caller unchanged.
        super.process(bean);
    }

    /**
     * Processes the arithmetic display information.
     * 
     * @param arithmeticDisplayInfo
     *            ArithmeticDisplayInfo[]
     */
    protected abstract void processArithmetic(
            ArithmeticDisplayInfo[] arithmeticDisplayInfo)
            throws PersonalizationException;

}
