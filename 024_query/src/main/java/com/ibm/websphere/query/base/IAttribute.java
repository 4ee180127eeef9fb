package com.ibm.websphere.query.base;

/**
 * The interface that defines the name/datatype pair that represents
 * an attribute. It is a left-hand operand in predicates. It is an element
 * in order by clause. It is a right-hand operand in predicates.
 * It is an element of functions.
 *
 */
public interface IAttribute extends ILeftOperand, IRightOperand, IOrderByElement, IFunctionElement, IStringBuilder {
	
	/**
	 * Gets the attribute metadata. This attribute is used for storing
	 * any extra metadata for the attribute, such as an specific binding
	 * that the adapter will understand.
	 *
	 * @return Object - The metadata to get.
	 *
	 */
	public Object getMetadata();
	
	/**
	 * Gets the attribute name.
	 *
	 * @return String - The name to get.
	 *
	 */
	public String getName();
}
