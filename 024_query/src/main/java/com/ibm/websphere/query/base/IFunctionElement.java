package com.ibm.websphere.query.base;

/**
 * The interface that defines an element of a function.
 *
 */
public interface IFunctionElement extends IStringBuilder {

	/**
	 * Gets the data type of the element, one of the data type
	 * constants in <code>Constants</code>.
	 *
	 * @return int - The data type to get.
	 *
	 */
	public int getDataType();
}
