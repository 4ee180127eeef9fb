package com.ibm.websphere.query.base;

/**
 * The interface that defines an operator, such as a comparison operator
 * in a condition, the logical operator of a predicate or the sort
 * direction of an order by expression.
 *
 */
public interface IOperator extends IStringBuilder {

	/**
	 * Gets the operator name.
	 *
	 * @return String - The name to get.
	 *
	 */
	public String getName();

	/**
	 * Gets the operator metadata. This attribute is used for storing
	 * any extra metadata for the operator, such as an specific binding
	 * that the adapter will understand.
	 *
	 * @return Object - The metadata to get.
	 *
	 */
	public Object getMetadata();
}
