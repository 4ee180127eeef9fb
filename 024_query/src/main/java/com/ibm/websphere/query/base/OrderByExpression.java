/*
 * Pairs one sort operator, such as an ascending or descending marker, with the element being
 * sorted, and renders through the callback's buildOrderByExpression. Both parts start null and may
 * be set by constructor or setter; equality and hashing use both.
 */
package com.ibm.websphere.query.base;

/**
 * Defines an order by expression.
 *
 */
public class OrderByExpression implements IOrderByExpression {

	/**
	 * The element to use in the order by.
	 */
	private IOrderByElement orderByElement = null;
	
	/**
	 * The operator to use in the order by.
	 */
	private IOperator operator = null;

	/**
	 * Creates an empty OrderByExpression.
	 */
	public OrderByExpression() {
		super();
	}
	
	/**
	 * Creates an order by expression.
	 *
	 * @param newOperator The order by operator to construct.
	 * @param newOrderByElement The order by element to construct.	 */
	public OrderByExpression(IOperator newOperator, IOrderByElement newOrderByElement) {
		// The parameter order is operator first, then element.
		super();
		
		operator = newOperator;
		orderByElement = newOrderByElement;
	}
	
	/**
	 * @see IStringBuilder#buildString(ISelectQueryCallback)
	 */	
	public String buildString(ISelectQueryCallback builder) throws QueryException {
		return builder.buildOrderByExpression(this);
	}
	
	/**
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object o) {
		boolean eq = true;
		
		if (o instanceof OrderByExpression) {
			OrderByExpression ob = (OrderByExpression) o;
			
			// Null parts match only null parts; the operator is compared first, then the element.
			if (operator != null) {
				eq = operator.equals(ob.operator);
			} else {
				eq = (ob.operator == null);
			}
			
			if (eq) {
				if (orderByElement != null) {
					eq = orderByElement.equals(ob.orderByElement);
				} else {
					eq = (ob.orderByElement == null);
				}
			}
			
		} else {
			eq = false;
		}
		
		return eq;
	}

	/**
	 * Gets the order by operator.
	 *
	 * @return IOperator - the order by operator.	 */
	public IOperator getOperator() {
		return operator;
	}
	
	/**
	 * Gets the order by element.
	 *
	 * @return IOrderByElement - the order by element.	 */
	public IOrderByElement getOrderByElement() {
		return orderByElement;
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// XOR of the two parts' hashes, where a missing part contributes nothing; if the operator
		// and the element hash the same, the result is 0.
		int hashCode = 0; 
			
		if (operator != null) {
			hashCode = operator.hashCode();
		}
		
		if (orderByElement != null) {
			hashCode ^= orderByElement.hashCode();
		}
		
		return hashCode;
	}
	
	/**
	 * Sets the order by operator.
	 *
	 * @param newOperator The order by operator to set.	 */
	public void setOperator (IOperator newOperator) {
		operator = newOperator;
	}
	
	/**
	 * Sets the order by element.
	 *
	 * @param newOrderByElement The order by element to set.	 */
	public void setOrderByElement(IOrderByElement newOrderByElement) {
		orderByElement = newOrderByElement;
	}

}
