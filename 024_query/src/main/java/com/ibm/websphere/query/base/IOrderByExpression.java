package com.ibm.websphere.query.base;

/**
 * The interface that defines one order by expression: an element to
 * sort on and the operator that gives the sort direction.
 *
 */
public interface IOrderByExpression extends IStringBuilder {

	/**
	 * Gets the sort direction operator.
	 *
	 * @return IOperator - The operator to get.
	 *
	 */
	public IOperator getOperator();

	/**
	 * Gets the element to sort on.
	 *
	 * @return IOrderByElement - The element to get.
	 *
	 */
	public IOrderByElement getOrderByElement();
}
