package com.ibm.websphere.query.base;

/**
 * The interface that defines a left-hand operand in conditions.
 *
 */
public interface ILeftOperand extends IStringBuilder {

	/**
	 * Gets the data type of the operand, one of the data type
	 * constants in <code>Constants</code>.
	 *
	 * @return int - The data type to get.
	 *
	 */
	public int getDataType();
}
