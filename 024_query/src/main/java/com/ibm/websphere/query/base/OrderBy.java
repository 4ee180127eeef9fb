/*
 * Holds the ordered list of sort expressions for a query's order by clause. Constructors and the
 * set methods replace the list, while addOrderByExpression appends. getOrderByExpressions returns
 * the list as a new array in stored order. Rendering passes the object to the callback's
 * buildOrderBy.
 */
package com.ibm.websphere.query.base;

import java.util.Vector;

/**
 * Defines an order by clause.
 * <p>
 * This implementation considers the terms "order by clause" and 
 * "order by expression" (<code>IOrderByExpression</code>) 
 * as synonymous.
 * Therefore, any adapter that determines that an implementation of this
 * class constitutes an order by clause should treat the contents of
 * this class as instances of <code>IOrderByExpression</code>.
 *
 *
 */
public class OrderBy implements IOrderBy {

	/**
	 * The list of order by expressions.
	 */
	private Vector orderByExpressions = new Vector();
	
	
	/**
	 * Creates an empty OrderBy.
	 *
	 */
	public OrderBy() {
		super();
	}
	
	/**
	 * Creates an order by clause.
	 *
	 * @param orderByExpressions The array of IOrderByExpression objects to construct.
	 *
	 */
	public OrderBy(IOrderByExpression[] orderByExpressions) {
		super();
		
		// Fills the list from the array; a null array throws NullPointerException.
		setOrderByExpressions(orderByExpressions);
	}
	
	/**
	 * Creates an order by clause.
	 *
	 * @param orderByExpression The IOrderByExpression object to construct.	 */
	public OrderBy(IOrderByExpression orderByExpression) {
		super();
		
		setOrderByExpression(orderByExpression);
	}
	
	/**
	 * Adds a new orderByExpression to the order by clause
	 *
	 * @param orderByExpression The orderByExpression to add.
	 *
	 */
	public void addOrderByExpression(IOrderByExpression orderByExpression) {
		// Appends after the existing expressions, keeping insertion order.
		orderByExpressions.addElement(orderByExpression);
	}
	
	/**
	 * @see IStringBuilder#buildString(ISelectQueryCallback)
	 */
	public String buildString(ISelectQueryCallback builder) throws QueryException {
		return builder.buildOrderBy(this);
	}
	
	/**
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object o) {
		boolean eq = true;
		
		if (o instanceof OrderBy) {
			OrderBy ob = (OrderBy) o;
			
			// The lists must hold equal expressions in the same order, so sorting by a then b is
			// not equal to sorting by b then a.
			eq = orderByExpressions.equals(ob.orderByExpressions);
			
		} else {
			eq = false;
		}
		
		return eq;
	}
	
    /**
     * Gets the orderByExpression objects as an array of IOrderByExpression objects.
     * <p>
     * This implementation considers the terms "order by clause" and 
     * "order by expression" (<code>IOrderByExpression</code>) 
     * as synonymous.
     * Therefore, any adapter that determines that an implementation of this
     * class constitutes an order by clause should treat the contents of
     * this class as instances of <code>IOrderByExpression</code>.
     * </p>
     *
     * @return IOrderByExpression[] - The orderByExpression objects to get.
     *
     */
	public IOrderByExpression[] getOrderByExpressions() {
		// A new array is built on each call, so changes to it leave the stored list alone.
		IOrderByExpression[] oa = new IOrderByExpression[orderByExpressions.size()];
		
		for (int i = 0; i < orderByExpressions.size(); i++) {
			oa[i] = (IOrderByExpression) orderByExpressions.elementAt(i);
		}
		
		return oa;
	}
		
	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// XORs over the elements and ignores their order; an empty clause hashes to 0, and so does
		// a list holding the same expression twice, because x ^ x is 0.
		int hashCode = 0; 
			
		for (int i = 0; i < orderByExpressions.size(); i++) {
			hashCode ^= orderByExpressions.elementAt(i).hashCode();
		}
		
		return hashCode;
	}
	
	/**
	 * Sets the order by clause.
	 * <p>
	 * This call will clear the previous order by clause values 
	 * before setting the new values.
	 * </p>
	 * @param newOrderByExpression The orderByExpression to set.
	 *
	 */
	public void setOrderByExpression(IOrderByExpression newOrderByExpression) {
		// Previous expressions are dropped before the new one is added, so the clause holds
		// exactly one.
		orderByExpressions.clear();
		orderByExpressions.addElement(newOrderByExpression);
	}
	
	/**
	 * Sets the order by clause.
	 * <p>
	 * This call will clear the previous order by clause values 
	 * before setting the new values.
	 * </p>
	 * @param newOrderByExpressions The IOrderByExpression objects to set.
	 */
	public void setOrderByExpressions(IOrderByExpression[] newOrderByExpressions) {
		orderByExpressions.clear();
		
		for (int i = 0; i < newOrderByExpressions.length; i++) {
			orderByExpressions.addElement(newOrderByExpressions[i]);
		}
	}


}
