package com.ibm.websphere.query.base;

/**
 * Defines the elements that compose a select query.
 *
 */
public interface ISelectQuery extends IQuery {
    
    /**
     * Gets the order by operator.
     *
     * @return IOrderBy - The order by to get.
     */
    public IOrderBy getOrderBy();
    
    /**
     * Gets the limit operator.
     *
     * @return ILimit - The limit to get.
     */
    public ILimit getLimit();
    
	/**
     * Sets the order by operator.
     *
     * @param orderBy The order by to set.
     */
    public void setOrderBy(IOrderBy orderBy);
    
    /**
     * Sets the limit operator.
     *
     * @param limit The limit to set.
     */
    public void setLimit(ILimit limit);
}
