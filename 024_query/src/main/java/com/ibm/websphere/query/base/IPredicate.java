package com.ibm.websphere.query.base;

/**
 * The interface that defines a predicate: a list of conditions and
 * predicates joined by a logical operator.
 *
 */
public interface IPredicate extends IStringBuilder {

	/**
	 * Gets the logical operator that joins the predicate bases.
	 *
	 * @return IOperator - The operator to get.
	 *
	 */
	public IOperator getOperator();

	/**
	 * Gets the conditions and predicates joined by this predicate.
	 *
	 * @return PredicateBase[] - The predicate bases to get.
	 *
	 */
	public PredicateBase[] getPredicateBases();
}
