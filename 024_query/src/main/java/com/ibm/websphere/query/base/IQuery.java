package com.ibm.websphere.query.base;

/**
 * Defines the functions common to the queries that
 * can be constructed.
 *
 */
public interface IQuery extends IStringBuilder {
	
    /**
     * Gets the base for all predicates in the query.
     *
     * @return PredicateBase - The predicate base to get.
     */
	public PredicateBase getPredicate();
	
    /**
     * Sets the base for all predicates in the query.
     *
     * @param predicate The predicate base to set.
     */
    public void setPredicate(PredicateBase predicate);

}
