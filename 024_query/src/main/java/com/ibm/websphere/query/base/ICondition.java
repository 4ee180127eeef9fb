package com.ibm.websphere.query.base;

/**
 * The interface that defines a condition: a left-hand operand compared
 * through an operator with one or more right-hand operands.
 *
 */
public interface ICondition extends IStringBuilder {

	/**
	 * Gets the left-hand operand.
	 *
	 * @return ILeftOperand - The left operand to get.
	 *
	 */
	public ILeftOperand getLeftOperand();

	/**
	 * Gets the operator.
	 *
	 * @return IOperator - The operator to get.
	 *
	 */
	public IOperator getOperator();

	/**
	 * Gets the right-hand operands.
	 *
	 * @return IRightOperand[] - The right operands to get.
	 *
	 */
	public IRightOperand[] getRightOperands();
}
