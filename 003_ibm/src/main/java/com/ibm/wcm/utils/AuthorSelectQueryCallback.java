package com.ibm.wcm.utils;

import com.ibm.wcm.GlobalSettings;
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
import com.ibm.websphere.query.callbacks.CmQueryCallback;
import com.ibm.websphere.query.callbacks.DB2390SqlSelectQueryCallback;
import com.ibm.websphere.query.callbacks.DB2400SqlSelectQueryCallback;
import com.ibm.websphere.query.callbacks.DB2SqlSelectQueryCallback;
import com.ibm.websphere.query.callbacks.OracleSqlSelectQueryCallback;
import com.ibm.websphere.query.callbacks.SqlSelectQueryCallback;

import java.util.Hashtable;
import java.util.Map;

/**
 * A wrapper class that delegates to the underlying class appropriate for
 * a user's Campaign configuration (i.e. Content Manager vs. database)
 */
public class AuthorSelectQueryCallback implements ISelectQueryCallback {
    /**
     * Set exactly once by whichever constructor runs and never reassigned, so every build method
     * below forwards to the same delegate for the life of this object.
     */
    private ISelectQueryCallback wrappedCallback = null;

    /** Constructor that passes in the default property to column map
     *
     */
    public AuthorSelectQueryCallback() {
        // Content Manager takes precedence over any database setting: when it is on, databaseType
        // and databasePlatform are never read.
        if (GlobalSettings.contentMgrOn) {
            wrappedCallback = new CmQueryCallback();
        }
        else if (GlobalSettings.databaseType.equalsIgnoreCase("db2")) {
            // The platform is read only for DB2; "390" and "400" pick their own callbacks and any
            // other value falls through to the generic DB2 callback.
            if (GlobalSettings.databasePlatform.equalsIgnoreCase("390")) {
                wrappedCallback = new DB2390SqlSelectQueryCallback();
            }
            else if (GlobalSettings.databasePlatform.equalsIgnoreCase("400")) {
                wrappedCallback = new DB2400SqlSelectQueryCallback();
            }
            else {
                wrappedCallback = new DB2SqlSelectQueryCallback();
            }
        }
        else if (GlobalSettings.databaseType.equalsIgnoreCase("oracle")) {
            wrappedCallback = new OracleSqlSelectQueryCallback();
        }
        else if (GlobalSettings.databaseType.equalsIgnoreCase("cloudscape")) {
            wrappedCallback = new CloudscapeSqlSelectQueryCallback();
        }
        else {
            // Any database type not named above, including an empty string, gets the generic SQL
            // callback rather than an error.
            wrappedCallback = new SqlSelectQueryCallback();
        }
    }
    
    /**
     * Same selection order as the no-argument constructor, but each delegate receives the given
     * property-to-column map.
     */
    public AuthorSelectQueryCallback(Hashtable propertyColumnMap) {
        if (GlobalSettings.contentMgrOn) {
            wrappedCallback = new CmQueryCallback(propertyColumnMap);
        }
        else if (GlobalSettings.databaseType.equalsIgnoreCase("db2")) {
            if (GlobalSettings.databasePlatform.equalsIgnoreCase("390")) {
                wrappedCallback = new DB2390SqlSelectQueryCallback(propertyColumnMap);
            }
            else if (GlobalSettings.databasePlatform.equalsIgnoreCase("400")) {
                wrappedCallback = new DB2400SqlSelectQueryCallback(propertyColumnMap);
            }
            else {
                wrappedCallback = new DB2SqlSelectQueryCallback(propertyColumnMap);
            }
        }
        else if (GlobalSettings.databaseType.equalsIgnoreCase("oracle")) {
            wrappedCallback = new OracleSqlSelectQueryCallback(propertyColumnMap);
        }
        else if (GlobalSettings.databaseType.equalsIgnoreCase("cloudscape")) {
            wrappedCallback = new CloudscapeSqlSelectQueryCallback(propertyColumnMap);
        }
        else {
            wrappedCallback = new SqlSelectQueryCallback(propertyColumnMap);
        }
    }
    
    /**
     * When overrideCM is true the Content Manager branch is skipped even if it is on, so a caller
     * can force SQL generation against the configured database.
     */
    public AuthorSelectQueryCallback(Map propertyColumnMap, Map propertyTypeMap, boolean overrideCM) {
        // Both maps go to whichever delegate is chosen; the Content Manager callback receives them
        // too, unlike in the constructors above.
        if (overrideCM == false && GlobalSettings.contentMgrOn) {
            wrappedCallback = new CmQueryCallback(propertyColumnMap, propertyTypeMap);
        }
        else if (GlobalSettings.databaseType.equalsIgnoreCase("db2")) {
            if (GlobalSettings.databasePlatform.equalsIgnoreCase("390")) {
                wrappedCallback = new DB2390SqlSelectQueryCallback(propertyColumnMap, propertyTypeMap);
            }
            else if (GlobalSettings.databasePlatform.equalsIgnoreCase("400")) {
                wrappedCallback = new DB2400SqlSelectQueryCallback(propertyColumnMap, propertyTypeMap);
            }
            else {
                wrappedCallback = new DB2SqlSelectQueryCallback(propertyColumnMap, propertyTypeMap);
            }
        }
        else if (GlobalSettings.databaseType.equalsIgnoreCase("oracle")) {
            wrappedCallback = new OracleSqlSelectQueryCallback(propertyColumnMap, propertyTypeMap);
        }
        else if (GlobalSettings.databaseType.equalsIgnoreCase("cloudscape")) {
            wrappedCallback = new CloudscapeSqlSelectQueryCallback(propertyColumnMap, propertyTypeMap);
        }
        else {
            wrappedCallback = new SqlSelectQueryCallback(propertyColumnMap, propertyTypeMap);
        }
    }

    /**
     * Equivalent to passing overrideCM false, so Content Manager still wins when it is on.
     */
    public AuthorSelectQueryCallback(Map propertyColumnMap, Map propertyTypeMap) {
        this(propertyColumnMap, propertyTypeMap, false);
    }
    
    /**
     * To convert an attribute into a compatible string.
     * @param attribute com.ibm.websphere.query.base.IAttribute
     * @return java.lang.String
     * @exception com.ibm.websphere.query.base.QueryException
     */
    public String buildAttribute(IAttribute attribute) throws QueryException {
        // Every build method forwards unchanged, so the output syntax and any QueryException come
        // entirely from the delegate chosen at construction.
        return wrappedCallback.buildAttribute(attribute);
    }
    
    /**
     * To convert a condition into a compatible string.
     * @param condition com.ibm.websphere.query.base.ICondition
     * @return java.lang.String
     * @exception com.ibm.websphere.query.base.QueryException
     */
    public String buildCondition(ICondition condition) throws QueryException {
        return wrappedCallback.buildCondition(condition);
    }
    
    /**
     * To convert a function into a compatible string.
     * @param function com.ibm.websphere.query.base.IFunction
     * @return java.lang.String
     * @exception com.ibm.websphere.query.base.QueryException
     */
    public String buildFunction(IFunction function) throws QueryException {
        return wrappedCallback.buildFunction(function);
    }
    
    /**
     * To convert an arithmetic condition into a compatible string.
     * @param arithmeticCondition com.ibm.websphere.query.base.IArithmeticCondition
     * @return java.lang.String
     * @exception com.ibm.websphere.query.base.QueryException
     */
    public String buildArithmeticCondition(IArithmeticCondition arithmeticCondition) throws QueryException {
        return wrappedCallback.buildArithmeticCondition(arithmeticCondition);
    }
    
    /**
     * To convert an operator into a compatible string.
     * @param operator com.ibm.websphere.query.base.IOperator
     * @return java.lang.String
     * @exception com.ibm.websphere.query.base.QueryException
     */
    public String buildOperator(IOperator operator) throws QueryException {
        return wrappedCallback.buildOperator(operator);
    }
    
    /**
     * To convert an orderBy into a compatible string.
     * @param orderBy com.ibm.websphere.query.base.IOrderBy
     * @return java.lang.String
     * @exception com.ibm.websphere.query.base.QueryException
     */
    public String buildOrderBy(IOrderBy orderBy) throws QueryException {
        return wrappedCallback.buildOrderBy(orderBy);
    }
    
    /**
     * To convert an orderBy into a compatible string.
     * @param selectQuery com.ibm.websphere.query.base.ISelectQuery
     * @return java.lang.String
     * @exception com.ibm.websphere.query.base.QueryException
     */
    public String buildOrderBy(ISelectQuery selectQuery) throws QueryException {
        return wrappedCallback.buildOrderBy(selectQuery);
    }
    
    /**
     * To convert an orderByExpression into a compatible string.
     * @param orderByExpression com.ibm.websphere.query.base.IOrderByExpression
     * @return java.lang.String
     * @exception com.ibm.websphere.query.base.QueryException
     */
    public String buildOrderByExpression(IOrderByExpression orderByExpression) throws QueryException {
        return wrappedCallback.buildOrderByExpression(orderByExpression);
    }
    
    /**
     * To convert a limit into a compatible string.
     * @param limit com.ibm.websphere.query.base.ILimit
     * @return java.lang.String
     * @exception com.ibm.websphere.query.base.QueryException
     */
    public String buildLimit(ILimit limit) throws QueryException {
        return wrappedCallback.buildLimit(limit);
    }
    
    /**
     * To convert a limit into a compatible string.
     * @param selectQuery com.ibm.websphere.query.base.ISelectQuery
     * @return java.lang.String
     * @exception com.ibm.websphere.query.base.QueryException
     */
    public String buildLimit(ISelectQuery selectQuery) throws QueryException {
        return wrappedCallback.buildLimit(selectQuery);
    }
    
    /**
     * To convert a predicate into a compatible string.
     * @param predicate com.ibm.websphere.query.base.IPredicate
     * @return java.lang.String
     * @exception com.ibm.websphere.query.base.QueryException
     */
    public String buildPredicate(IPredicate predicate) throws QueryException {
        return wrappedCallback.buildPredicate(predicate);
    }
    
    /**
     * To convert the predicate of the specified full query into a compatible string.
     * @param query com.ibm.websphere.query.base.IQuery
     * @return java.lang.String
     * @exception com.ibm.websphere.query.base.QueryException
     */
    public String buildPredicate(IQuery query) throws QueryException {
        return wrappedCallback.buildPredicate(query);
    }
    
    /**
     * To convert a query into a compatible string.
     * @param query com.ibm.websphere.query.base.IQuery
     * @return java.lang.String
     * @exception com.ibm.websphere.query.base.QueryException
     */
    public String buildQuery(IQuery query) throws QueryException {
        return wrappedCallback.buildQuery(query);
    }
    
    /**
     * To convert a selectQuery into a compatible string.
     * @param selectQuery com.ibm.websphere.query.base.ISelectQuery
     * @return java.lang.String
     * @exception com.ibm.websphere.query.base.QueryException
     */
    public String buildSelectQuery(ISelectQuery selectQuery) throws QueryException {
        return wrappedCallback.buildSelectQuery(selectQuery);
    }
    
    /**
     * To convert a value into a compatible string.
     * @param value com.ibm.websphere.query.base.IValue
     * @return java.lang.String
     * @exception com.ibm.websphere.query.base.QueryException
     */
    public String buildValue(IValue value) throws QueryException {
        return wrappedCallback.buildValue(value);
    }

}
