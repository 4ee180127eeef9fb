package com.ibm.websphere.query.base;

/**
 * The interface that defines a literal value. It is a left-hand operand
 * and a right-hand operand in conditions. It is an element of functions.
 *
 */
public interface IValue extends ILeftOperand, IRightOperand, IFunctionElement {

	/**
	 * Gets the data type of the value.
	 *
	 * @return int - The data type to get.
	 *
	 */
	public int getDataType();

	/**
	 * Gets the name of the property the value is compared with, if any.
	 *
	 * @return String - The property name to get.
	 *
	 */
	public String getPropertyName();

	/**
	 * Gets the value as a string.
	 *
	 * @return String - The value string to get.
	 *
	 */
	public String getValueString();
}
