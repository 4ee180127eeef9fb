package com.ibm.websphere.query.base;

/**
 * Defines additional string builder methods that can be used to
 * format specific parts of queries such as the predicate or order by clause.
 *
 */
public interface ISelectStringBuilder extends IStringBuilder {
	
	/**
	 * Gets a string representation of the query order by clause.
	 *
	 * @param builder - The callback used to recursively build the string.
	 * @return String - The order by string to build.
	 *
	 * @throws QueryException
	 */
	public String buildOrderByString(ISelectQueryCallback builder) throws QueryException;
	
	/**
	 * Gets a string representation of the query predicate.
	 *
	 * @param builder - The callback used to recursively build the string.
	 * @return String - The predicate string to build.
	 *
	 * @throws QueryException
	 */
	public String buildPredicateString(ISelectQueryCallback builder) throws QueryException;

}
