package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.common.PznUtility;
import com.ibm.websphere.personalization.common.ResourceClassInfoManager;
import com.ibm.websphere.personalization.resources.model.IResourceClassInfo;
import com.ibm.websphere.personalization.rules.model.AbstractOperands;
import com.ibm.websphere.personalization.rules.model.BindingInlineProfiler;
import com.ibm.websphere.personalization.rules.model.IAttributeStatement;
import com.ibm.websphere.personalization.rules.model.InlineRuleBinding;
import com.ibm.websphere.personalization.rules.model.Operand;
import com.ibm.websphere.personalization.rules.model.Operands;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.StatementValue;

import java.net.URLEncoder;
import java.util.Vector;

/**
 * Value link controller for the operands of an inline rule binding.
 *
 * @see com.ibm.websphere.personalization.rules.view.ValueBean
 */
public class InlineValueLinkController extends OperandValueLinkController implements PznConstants {

	private static final String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n© Copyright Example Corp.  2001, 2002";

	protected InlineRuleBinding binding;
	protected BindingInlineProfiler profiler;

	/**
	 * InlineValueLinkController constructor.
	 * @param profiler BindingInlineProfiler
	 * @param binding InlineRuleBinding
	 * @param operands AbstractOperands
	 * @param value StatementValue
	 * @param rule Rule
	 * @param linkPhrase LinkPhrase
	 * @param cmcontext Cmcontext
	 */

	public InlineValueLinkController(BindingInlineProfiler profiler, InlineRuleBinding binding, AbstractOperands operands, StatementValue value, Rule rule, LinkPhrase linkPhrase, Cmcontext cmcontext) {
		super(operands, value, rule, linkPhrase, cmcontext);
		this.profiler = profiler;
		this.binding = binding;
	}

	public String getTarget() {
		// The target is built once and cached; the doubled quotes are escapes for the message
		// formatter, and the numbers are the dialog width and height.
		if (target == null)
			target = PznUtility.getMessage("openDialog(''editValueFrame.jsp?linkID={0}&ruleName={1}&ruleType={2}'',''370'',''270'')",
			  new Object[] {linkID, URLEncoder.encode(ruleName), "rul"});
		return target;
	}

	public String getTargetPropertyTypeJava() {
		return binding.getTargetPropertyTypeJava();
	}

	public IAttributeStatement getSourceValue() {
		// The source value is the profiler's operand, not a value of the binding itself.
		Operand operand=profiler.getOperand();
		return operand;
	}

	/**
	 * Returns the filteredPropertyTypeJava values
	 */
	public Vector getFilteredPropertyTypesJava() {
		return binding.getFilteredPropertyTypesJava();
	}

	protected AbstractOperands getLeftOperands() {
		// there is no left operand
		return null;
	}

	protected IResourceClassInfo[] getResourceClassInfos() throws com.ibm.websphere.personalization.common.PersonalizationException {
		return ResourceClassInfoManager.getInstance().getAllCurrentResourceClassInfos(false, false, super.cmcontext);
	}

	/**
	 * Returns the target statement value.
	 * @return com.ibm.websphere.personalization.rules.model.IAttributeStatement
	 */
	protected IAttributeStatement getTargetValue() {
		// If the superclass gives no value, a fresh StatementValue becomes the only operand,
		// replacing any existing operand list.
		value = super.getTargetValue();
		if (value == null) {
			value = new StatementValue();
			Vector values = new Vector();
			values.add(value);
			operands.setOperands(values);
		} 
			return this.value;
	}

	/**
	 * Replaces the current operands in the binding's operands with the given ones,
	 * or adds them if they are not there yet.
	 */
	protected void updateOperands(Operands operands) {
		Vector rightOperands = binding.getOperands();
		// A binding without operands gets a new vector, which is stored back below.
		if (rightOperands == null) {
			rightOperands = new Vector();
		}
		// Replaces this controller's own operands in place so their position among the binding's
		// operands is kept; otherwise they are appended.
		if ((this.operands!=null)&&(rightOperands.contains(this.operands))) {
			rightOperands.setElementAt(operands,rightOperands.indexOf(this.operands));
		} else {
			rightOperands.add(operands);
		}
		binding.setOperands(rightOperands);
	}
}
