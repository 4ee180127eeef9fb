package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.rules.model.AbstractOperands;
import com.ibm.websphere.personalization.rules.model.IAttributeStatement;
import com.ibm.websphere.personalization.rules.model.Operands;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.StatementValue;

import java.util.Vector;

/**
 * Value link controller that also supports arithmetic on its operands.
 */
public abstract class OperandValueLinkController extends AbstractValueLinkController {

	private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n© Copyright Example Corp.  2001, 2002";

	/**
	 * OperandValueLinkController constructor.
	 * @param operands AbstractOperands
	 * @param value StatementValue
	 * @param rule Rule
	 * @param linkPhrase LinkPhrase
	 * @param cmcontext Cmcontext
	 */
	public OperandValueLinkController(AbstractOperands operands, StatementValue value, Rule rule, LinkPhrase linkPhrase, Cmcontext cmcontext) {
		super(operands, value, rule, linkPhrase, cmcontext);
	}
	
	/**
	 * isValid method comment.
	 * @param obj java.lang.Object
	 * @throws PersonalizationException if an error occurs during the execution of the method
	 */
	public boolean isValid(Object obj) throws PersonalizationException {
		
		ValueBean vBean = (ValueBean) obj;	
		boolean result = true;	
		
		// Arithmetic input only gets the arithmetic check; the superclass checks run for every
		// other selection type.
		if (vBean.getSelectionType().equals("arithmetic")) {
			validateArithmetic(vBean.getArithmeticInfo());
		} else {
			result = super.isValid(obj);
		}
		return result;
	}

	protected void processArithmetic(ArithmeticDisplayInfo[] arithmetics) throws PersonalizationException {
		AbstractOperands operands = convertArithmeticToOperands(arithmetics);
		// Arithmetic can only be stored when the controller's current operands are plain Operands;
		// anything else is refused.
		if (!(this.operands instanceof Operands)) {
			PersonalizationException pe = new PersonalizationException(0, "ERR_RULE_ARITHMETIC");
			throw pe;
		}
		updateOperands((Operands) operands);
	}
	
	/**
	 * Stores the given operands in the underlying model.
	 * 
	 * @param operands
	 */
	protected abstract void updateOperands(Operands operands);
	
	/**
	 * Processes the ValueBean according to its selection type.
	 * @param valueBean the ValueBean from the dialog
	 * @exception PersonalizationException if the data exposed on the valueBean is not allowed.
	 */
	public void process(Object valueBean) throws PersonalizationException {
		ValueBean vBean = (ValueBean) valueBean;
		if (vBean.getSelectionType().equals("arithmetic")) {
			processArithmetic(vBean.getArithmeticInfo());
		} else if (vBean.getSelectionType().equals("resourceAttribute")) {
			// this is necessary because the selected attribute may be quantifiable
			// we need to create an "arithmetic" structure from the info in the controller
			// instead
			if (vBean.isQuantifiable()) {
				// A quantifiable attribute is stored as an arithmetic structure instead of a plain
				// attribute value.
				processQuantifiableAttributeBean(vBean.getSelectedResourceAttribute(),this.operands);
			} else {
				super.process(valueBean);
			}
		} else {
			super.process(valueBean);
		}
	}

	/**
	 * Create the IRuleDialogBean for IRuleLinkControllers
	 * 
	 * @return java.lang.Object (IRuleDialogBean implementor)
	 */
	public IRuleDialogBean createIRuleDialogBean() throws PersonalizationException {
		
		ValueBean bean = (ValueBean) super.createIRuleDialogBean();
	
		// A "count" arithmetic is shown as a resource attribute selection because count is chosen
		// through the attribute dialog.
		if (operands != null&&(!operands.getArithmetic().equals("none"))) {
			if (operands.getArithmetic().equals("count"))
				bean.setSelectionType("resourceAttribute");
			else
				bean.setSelectionType("arithmetic");
		}
	
		initializeArithmetic(bean);
		return bean;
	}
	
	protected void processValue(ValueBean valueBean, StatementValue statementValue) throws PersonalizationException {
		
		// A plain value cancels arithmetic and keeps only the first operand, so earlier arithmetic
		// leaves no extra operands behind.
		operands.setArithmetic("none");
				
		if ((operands.getOperands()!=null)&&(operands.getOperands().size()>1)) {
			Vector newOperands = new Vector();
			newOperands.add(operands.getOperands().firstElement());
			operands.setOperands(newOperands);
		}

		super.processValue(valueBean, statementValue);
	}
	protected void processAttributeBean(ResourceAttributeBean bean, IAttributeStatement targetResource) throws com.ibm.websphere.personalization.common.PersonalizationException {
		
		operands.setArithmetic("none");
		
		if ((operands.getOperands()!=null)&&(operands.getOperands().size()>1)) {
			Vector newOperands = new Vector();
			newOperands.add(operands.getOperands().firstElement());
			operands.setOperands(newOperands);
		}

		super.processAttributeBean(bean, targetResource);
		// Only Operands are written back to the model; other AbstractOperands are changed in place
		// alone.
		if (operands instanceof Operands) {
			updateOperands((Operands) operands);
		}
	}
	
	protected IAttributeStatement getTargetValue() {
		
		// A missing value or active arithmetic is replaced by one fresh value with arithmetic off;
		// operands must not be null here.
		if ((value == null)||(!"none".equals(operands.getArithmetic()))) {
			
			value = new StatementValue();
			Vector values = new Vector(1);
			values.add(value);
			operands.setArithmetic("none");
			operands.setOperands(values);
			if (operands instanceof Operands) {
				updateOperands((Operands) operands);
			}
		}
		return value;
	}
}
