package com.ibm.websphere.query.base;

/**
 * The interface that defines an order by clause as a list of order by
 * expressions.
 *
 */
public interface IOrderBy extends IStringBuilder {

	/**
	 * Gets the order by expressions.
	 *
	 * @return IOrderByExpression[] - The expressions to get.
	 *
	 */
	public IOrderByExpression[] getOrderByExpressions();
}
