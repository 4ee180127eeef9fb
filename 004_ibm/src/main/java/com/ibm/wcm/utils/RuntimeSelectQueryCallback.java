/*
 * Produces database-specific SQL fragments for the query framework. The constructor picks one
 * concrete select-query callback from the vendor code, and every build method then passes its
 * argument to that callback unchanged. Since the choice is made once, all calls on an instance
 * yield the same dialect and return whatever string it builds or rethrow its QueryException. The
 * two maps go straight to the chosen callback; this class never reads them.
 */
package com.ibm.wcm.utils;

import com.ibm.servlet.personalization.util.db.DBPortability;
import com.ibm.websphere.query.base.IArithmeticCondition;
import com.ibm.websphere.query.base.IAttribute;
import com.ibm.websphere.query.base.ICondition;
import com.ibm.websphere.query.base.IFunction;
import com.ibm.websphere.query.base.ILimit;
import com.ibm.websphere.query.base.IOperator;
import com.ibm.websphere.query.base.IOrderBy;
import com.ibm.websphere.query.base.IOrderByExpression;
import com.ibm.websphere.query.base.IPredicate;
import com.ibm.websphere.query.base.IQuery;
import com.ibm.websphere.query.base.ISelectQuery;
import com.ibm.websphere.query.base.ISelectQueryCallback;
import com.ibm.websphere.query.base.IValue;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.callbacks.CloudscapeSqlSelectQueryCallback;
import com.ibm.websphere.query.callbacks.DB2390SqlSelectQueryCallback;
import com.ibm.websphere.query.callbacks.DB2400SqlSelectQueryCallback;
import com.ibm.websphere.query.callbacks.DB2SqlSelectQueryCallback;
import com.ibm.websphere.query.callbacks.OracleSqlSelectQueryCallback;
import com.ibm.websphere.query.callbacks.SqlSelectQueryCallback;

import java.util.Map;

/**
 * A wrapper which instantiates the database specific callback based on the
 * db vendor code that was passed in.  Delegates method calls to the wrapped
 * callback. 
 * 
 * @see SqlSelectQueryCallback
 * @see CloudscapeSqlSelectQueryCallback
 * @see DB2SqlSelectQueryCallback
 * @see OracleSqlSelectQueryCallback
 * @see DB2390SqlSelectQueryCallback
 * @see DB2400SqlSelectQueryCallback
 */
public class RuntimeSelectQueryCallback implements ISelectQueryCallback {

	/**
	 * Assigned only in the constructor, where every switch branch including the default sets it,
	 * so it is non-null once construction ends and the forwarding methods need no null check.
	 */
	private ISelectQueryCallback wrappedCallback = null;
	
	/**
	 * Creates the callback matching the given db vendor code; unknown codes
	 * fall back to the generic SQL callback.
	 * 
	 * @param propertyColumnMap
	 * @param propertyTypeMap
	 * @param dbVendorCode
	 */
	public RuntimeSelectQueryCallback(Map propertyColumnMap, Map propertyTypeMap, int dbVendorCode) {
		// Several codes can share one callback: DB2_NT, DB2_SUN and DB2_HPUX all produce a
		// DB2SqlSelectQueryCallback, and DB2_AS400 and DB2_AIX both produce a
		// DB2400SqlSelectQueryCallback.
		switch (dbVendorCode) {
			case DBPortability.CLOUDSCAPE:
				wrappedCallback = new CloudscapeSqlSelectQueryCallback(propertyColumnMap, propertyTypeMap); 
				// Without this break control would fall into the following cases and replace the
				// Cloudscape callback with a DB2 one; each branch below relies on its own break
				// the same way.
				break;
			case DBPortability.DB2_NT:
			case DBPortability.DB2_SUN:
			case DBPortability.DB2_HPUX:
				wrappedCallback = new DB2SqlSelectQueryCallback(propertyColumnMap, propertyTypeMap);
				break;
			case DBPortability.DB2_CONNECT:
				wrappedCallback = new DB2390SqlSelectQueryCallback(propertyColumnMap, propertyTypeMap);
				break;
			case DBPortability.DB2_AS400:
			case DBPortability.DB2_AIX:
				wrappedCallback = new DB2400SqlSelectQueryCallback(propertyColumnMap, propertyTypeMap);
				break;
			case DBPortability.ORACLE:
				wrappedCallback = new OracleSqlSelectQueryCallback(propertyColumnMap, propertyTypeMap);
				break;
			// Any unlisted code, for example UNKNOWN, INSTANTDB, MICROSOFT_SQLSERVER or a negative
			// value, gets the generic SqlSelectQueryCallback instead of an error, so a mistyped
			// code silently yields generic SQL.
			default:
				wrappedCallback = new SqlSelectQueryCallback(propertyColumnMap, propertyTypeMap);
		}
	}

	/**
	 * Generate attribute.
	 * 
	 * @param attribute
	 *           IAttribute
	 * @return String
	 * @exception QueryException
	 */
	public String buildAttribute(IAttribute attribute) throws QueryException  {
		// Like every method below, adds no logic of its own: the result and any QueryException
		// come entirely from the callback chosen in the constructor.
		return wrappedCallback.buildAttribute(attribute);
	}

	/**
	 * Generate condition.
	 * 
	 * @param condition
	 *           ICondition
	 * @return String
	 * @exception QueryException
	 */
	public String buildCondition(ICondition condition) throws QueryException  {
		return wrappedCallback.buildCondition(condition);
	}

	/**
	 * Generate function.
	 * 
	 * @param function
	 *           IFunction
	 * @return String
	 * @exception QueryException
	 */
	public String buildFunction(IFunction function) throws QueryException  {
		return wrappedCallback.buildFunction(function);
	}

	/**
	 * Generate arithmetic condition.
	 * 
	 * @param arithmeticCondition
	 *           IArithmeticCondition
	 * @return String
	 * @exception QueryException
	 */
	public String buildArithmeticCondition(IArithmeticCondition arithmeticCondition) 
														throws QueryException {
		return wrappedCallback.buildArithmeticCondition(arithmeticCondition);
	}

	/**
	 * Generate operator.
	 * 
	 * @param operator
	 *           IOperator
	 * @return String
	 * @exception QueryException
	 */
	public String buildOperator(IOperator operator) throws QueryException  {
		return wrappedCallback.buildOperator(operator);
	}

	/**
	 * Generate order by.
	 * 
	 * @param orderby
	 *           IOrderBy
	 * @return String
	 * @exception QueryException
	 */
	public String buildOrderBy(IOrderBy orderby) throws QueryException {
		// This overload and the next are picked by the argument's static type at compile time, and
		// each calls the overload of the wrapped callback with the same parameter type.
		return wrappedCallback.buildOrderBy(orderby);
	}

	/**
	 * Generate order by.
	 * 
	 * @param query
	 *           ISelectQuery
	 * @return String
	 * @exception QueryException
	 */
	public String buildOrderBy(ISelectQuery query) throws QueryException { 
		// Takes the whole select query rather than a single order-by, leaving the wrapped callback
		// to decide how to build the clause from it.
		return wrappedCallback.buildOrderBy(query);
	}

	/**
	 * Generate order by expression.
	 * 
	 * @param expr
	 *           IOrderByExpression
	 * @return String
	 * @exception QueryException
	 */
	public String buildOrderByExpression(IOrderByExpression expr) throws QueryException {
		return wrappedCallback.buildOrderByExpression(expr);
	}

	/**
	 * Generate limit.
	 * 
	 * @param limit
	 *           ILimit
	 * @return String
	 * @exception QueryException
	 */
	public String buildLimit(ILimit limit) throws QueryException  {
		// Like buildOrderBy, limit has two overloads that forward separately, one for an ILimit
		// and one for a whole ISelectQuery.
		return wrappedCallback.buildLimit(limit);
	}

	/**
	 * Generate limit.
	 * 
	 * @param query
	 *           ISelectQuery
	 * @return String
	 * @exception QueryException
	 */
	public String buildLimit(ISelectQuery query) throws QueryException  {
		return wrappedCallback.buildLimit(query);
	}

	/**
	 * Generate predicate.
	 * 
	 * @param predicate
	 *           IPredicate
	 * @return String
	 * @exception QueryException
	 */
	public String buildPredicate(IPredicate predicate) throws QueryException  {
		// Pairs with the IQuery overload below; which one runs depends on the declared argument
		// type at the call site.
		return wrappedCallback.buildPredicate(predicate);
	}

	/**
	 * Generate predicate.
	 * 
	 * @param query
	 *           IQuery
	 * @return String
	 * @exception QueryException
	 */
	public String buildPredicate(IQuery query) throws QueryException  {
		return wrappedCallback.buildPredicate(query);
	}

	/**
	 * Generate query.
	 * 
	 * @param query
	 *           IQuery
	 * @return String
	 * @exception QueryException
	 */
	public String buildQuery(IQuery query) throws QueryException  {
		// buildQuery and buildSelectQuery stay separate entry points here, each forwarding to the
		// method of the same name on the wrapped callback.
		return wrappedCallback.buildQuery(query);
	}

	/**
	 * Generate select query.
	 * 
	 * @param selectQuery
	 *           ISelectQuery
	 * @return String
	 * @exception QueryException
	 */
	public String buildSelectQuery(ISelectQuery selectQuery) throws QueryException  {
		return wrappedCallback.buildSelectQuery(selectQuery);
	}

	/**
	 * Generate value.
	 * 
	 * @param value
	 *           IValue
	 * @return String
	 * @exception QueryException
	 */
	public String buildValue(IValue value) throws QueryException  {
		// The last forwarding method; all dialect-specific rendering of the value happens in the
		// wrapped callback.
		return wrappedCallback.buildValue(value);
	}
	
}
