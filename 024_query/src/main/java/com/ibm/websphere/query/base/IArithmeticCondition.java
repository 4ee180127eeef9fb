package com.ibm.websphere.query.base;

/**
 * The interface that defines an arithmetic operation over a list of
 * operands. It is a left-hand operand and a right-hand operand in
 * conditions. It is an element of functions.
 *
 */
public interface IArithmeticCondition extends ILeftOperand, IRightOperand, IFunctionElement {

	/**
	 * Gets the operands of the arithmetic operation.
	 *
	 * @return ILeftOperand[] - The operands to get.
	 *
	 */
	public ILeftOperand[] getArithmeticConditionElements();

	/**
	 * Gets the arithmetic operation, such as <code>+</code>.
	 *
	 * @return String - The operation to get.
	 *
	 */
	public String getArithmeticOperation();
}
