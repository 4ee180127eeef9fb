package com.ibm.websphere.query.base;

/**
 * The interface that defines a named function over a list of elements.
 * It is a left-hand operand and a right-hand operand in conditions. It is
 * an element in order by clause. It is an element of other functions.
 *
 */
public interface IFunction extends ILeftOperand, IRightOperand, IOrderByElement, IFunctionElement {

	/**
	 * Gets the function elements.
	 *
	 * @return IFunctionElement[] - The function elements to get.
	 *
	 */
	public IFunctionElement[] getFunctionElements();

	/**
	 * Gets the function name.
	 *
	 * @return String - The name to get.
	 *
	 */
	public String getName();
}
