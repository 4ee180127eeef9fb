package com.ibm.websphere.query.base;

import java.io.Serializable;

/**
 * Defines the interface that can be implemented using the IXXX interfaces
 * of this package to construct a string in a particular format.
 * This callback is provided to the buildString methods of the IXXX interfaces
 * of this package to construct the string representation using recursion.
 *
 */
public interface ISelectQueryCallback extends Serializable {

	/**
	 * Builds a string.
	 *
	 * @param attribute The attribute to build the string for.
	 * @return String - The string to build.
	 *
	 * @throws QueryException
	 */
	public String buildAttribute(IAttribute attribute) throws QueryException;
	
	/**
	 * Builds a string.
	 *
	 * @param condition The condition to build the string for.
	 * @return String - The string to build.
	 *
	 * @throws QueryException
	 */
	public String buildCondition(ICondition condition) throws QueryException;
	
	/**
	 * Builds a string.
	 *
	 * @param function The function to build the string for.
	 * @return String - The string to build.
	 *
	 * @throws QueryException
	 */
	public String buildFunction(IFunction function) throws QueryException;
	
	/**
	 * Builds a string.
	 *
	 * @param conditionList The arithmetic condition to build the string for.
	 * @return String - The string to build.
	 *
	 * @throws QueryException
	 */
	public String buildArithmeticCondition(IArithmeticCondition conditionList) throws QueryException;
	
	/**
	 * Builds a string.
	 *
	 * @param operator The operator to build the string for.
	 * @return String - The string to build.
	 *
	 * @throws QueryException
	 */
	public String buildOperator(IOperator operator) throws QueryException;
	
	/**
	 * Builds a string.
	 *
	 * @param orderBy The order by clause to build the string for.
	 * @return String - The string to build.
	 *
	 * @throws QueryException
	 */
	public String buildOrderBy(IOrderBy orderBy) throws QueryException;
	
	/**
	 * Builds a string.
	 *
	 * @param selectQuery The select query whose order by clause is built.
	 * @return String - The string to build.
	 *
	 * @throws QueryException
	 */
	public String buildOrderBy(ISelectQuery selectQuery) throws QueryException;
	
	/**
	 * Builds a string.
	 *
	 * @param orderByExpression The order by expression to build the string for.
	 * @return String - The string to build.
	 *
	 * @throws QueryException
	 */
	public String buildOrderByExpression(IOrderByExpression orderByExpression) throws QueryException;
	
	/**
	 * Builds a string.
	 *
	 * @param limit The limit to build the string for.
	 * @return String - The string to build.
	 *
	 * @throws QueryException
	 */
	public String buildLimit(ILimit limit) throws QueryException;
	
	/**
	 * Builds a string.
	 *
	 * @param selectQuery The select query whose limit is built.
	 * @return String - The string to build.
	 *
	 * @throws QueryException
	 */
	public String buildLimit(ISelectQuery selectQuery) throws QueryException;
	
	/**
	 * Builds a string.
	 *
	 * @param predicate The predicate to build the string for.
	 * @return String - The string to build.
	 *
	 * @throws QueryException
	 */
	public String buildPredicate(IPredicate predicate) throws QueryException;
	
	/**
	 * Builds a string.
	 *
	 * @param query The query whose predicate is built.
	 * @return String - The string to build.
	 *
	 * @throws QueryException
	 */
	public String buildPredicate(IQuery query) throws QueryException;
	
	/**
	 * Builds a string.
	 *
	 * @param query The query to build the string for.
	 * @return String - The string to build.
	 *
	 * @throws QueryException
	 */
	public String buildQuery(IQuery query) throws QueryException;
	
	/**
	 * Builds a string.
	 *
	 * @param query The select query to build the string for.
	 * @return String - The string to build.
	 *
	 * @throws QueryException
	 */
	public String buildSelectQuery(ISelectQuery query) throws QueryException;
	
	/**
	 * Builds a string.
	 *
	 * @param value The value to build the string for.
	 * @return String - The string to build.
	 *
	 * @throws QueryException
	 */
	public String buildValue(IValue value) throws QueryException;

}
