package com.ibm.wcm.resources;

import com.ibm.wcm.resources.gen.WCMSubscribedGenAuthoringManager;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.ISelectQueryCallback;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;
import com.ibm.websphere.query.callbacks.DB2SqlSelectQueryCallback;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;

/**
 * Subscription status manager.
 */
public class WCMSubscribedAuthoringManager extends WCMSubscribedGenAuthoringManager {

	/**
	 * Collection name for this manager
	 */
	public static final String WCMSUBSCRIBED_COLLECTION_NAME = "WCMSubscribed";

	/**
	 * Table name for subscription entries
	 */
	public static final String WCMSUBSCRIBED_TABLE_NAME = "WCMSUBSCRIBED";

	/**
	 * Subscription identity column name
	 */
	public static final String WCMSUBID_COLUMN = "WCMSUBID";

	/**
	 * Simple sql for existence checks
	 */
	public static final String EXISTENCE_CHECK_SQL = "SELECT COUNT(*) FROM " + WCMSUBSCRIBED_TABLE_NAME + " ";

	/**
	 * Checks whether or not any resource subscriptions exist for the resource
	 * with the specified resource guid.
	 * 
	 * @param reqContext Associated request context for this operation
	 * @return false if no subscriptions exist for the resource with the given guid
	 */
	public boolean doResourceSubscriptionsExist(String resGuid, RequestContext reqContext) throws QueryException {

		if ( isTraceEnabled() )
			trace( this.getClass().getName() + "#doResourceSubscriptionsExist", "entry" );
		/*
		 * Query like : SELECT * FROM WCMSUBSCRIBED WHERE WCMGUIDSUBTO = 'RESOURCE GUID'
		 */
		SelectQuery query = new SelectQuery();
		// WCMGUIDSUBTO holds the guid of the subscribed resource.
		Attribute attribute = new Attribute("WCMGUIDSUBTO");
		Value value = new Value(resGuid, Types.VARCHAR );
		Condition condition = new Condition(attribute, QueryUtility.operatorEqual, value);
		((Query) query).setPredicate( condition );
		boolean entriesExist = existenceCheck( query, reqContext );

		if ( isTraceEnabled() )
			trace( this.getClass().getName() + "#doResourceSubscriptionsExist", "exit" );
		return entriesExist;
	}

	/**
	 * Checks whether or not any resource subscriptions exist for the resource
	 * at the specified path and with the specified bean name.
	 * 
	 * @param  reqContext  Associated request context for this operation
	 * @return false if no subscriptions exist for the resource with the given path and bean name
	 */
	public boolean doFolderSubscriptionsExist(String pathName, String beanName, RequestContext reqContext) throws QueryException {

		if ( isTraceEnabled() )
			trace( this.getClass().getName() + "#doFolderSubscriptionsExist", "entry" );

		/*
		 * Query like : SELECT * FROM WCMSUBSCRIBED WHERE WCMRESOURCECOL = 'beanName' AND PATH LIKE 'pathName%'
		 */
		SelectQuery query = new SelectQuery();

		// Set up WCMRESOURCECOL predicate
		Attribute resourceCollectionAttribute = new Attribute( "WCMRESOURCECOL" );
		Value resourceCollectionValue = new Value( beanName, Types.VARCHAR );
		Condition resourceCollectionCondition = new Condition( resourceCollectionAttribute, QueryUtility.operatorEqual, resourceCollectionValue );

		// Set up PATH predicate
		Attribute pathAttribute = new Attribute( "PATH" );
		// The trailing wildcard makes this a prefix match, so subscriptions at or below pathName
		// count. For example, "/a" matches "/a/b". LIKE wildcards inside pathName are not escaped.
		Value pathValue = new Value( pathName + '%', Types.VARCHAR );
		Condition condPath = new Condition( pathAttribute, QueryUtility.operatorLike, pathValue );

		// put them together using 'AND' as the operator
		Predicate pred = new Predicate( QueryUtility.operatorAND, new PredicateBase[] { resourceCollectionCondition, condPath } );
		((Query) query).setPredicate( pred );

		boolean entriesExist = existenceCheck( query, reqContext );

		if ( isTraceEnabled() )
			trace( this.getClass().getName() + "#doFolderSubscriptionsExist", "exit" );
		return entriesExist;
	}

	/**
	 * General method to execute simple queries for existence checks.
	 */
	private boolean existenceCheck(SelectQuery query, RequestContext context) throws QueryException {

		boolean entriesExist = false;
		Statement stmt = null;
		ResultSet rs = null;

		Connection conn = getConnection( context );
		if ( conn != null ) {
			try {
				// The callback renders only the predicate, as a WHERE clause, using this manager's
				// property-to-column maps.
				ISelectQueryCallback callback = new DB2SqlSelectQueryCallback(PROPERTY_COLUMN_MAP, PROPERTY_TYPE_MAP );
				String whereClause = query.buildString( callback );

				// construct the SQL
				String queryString = EXISTENCE_CHECK_SQL + whereClause;
				stmt = conn.createStatement();
				// The SQL is run with executeQuery on a plain Statement instead of a
				// PreparedStatement with bound parameters.
				rs = stmt.executeQuery( queryString );
				if (rs.next()) {
					int theCount = rs.getInt( 1 );
					if (theCount > 0) {
						entriesExist = true;
					}
				}
			} catch ( Exception e ) {
				// Any failure is logged and reported to the caller as a QueryException.
				e.printStackTrace();
				if ( e instanceof QueryException )
					throw (QueryException) e;
				throw new QueryException( e.toString() );
			} finally {
				try {
						if ( rs != null )
								rs.close();
						if ( stmt != null )
								stmt.close();
				} catch ( Exception e ) {
						e.printStackTrace();
				}
				closeConnection( conn, context );
			}
		}
		// With no connection the result is also false.
		return entriesExist;
	}

	/**
	 * These methods are used to perform trace logging.
	 */
	protected boolean isTraceEntryEnabled() {
	    return Logger.isTraceEnabled(Logger.ENTRYEXIT);
	}

	protected void traceEntry( final Class classObj, final String methodName, final Object[] params ) {
	    Logger.traceEntry( classObj.getName(), methodName, params );
	}

	protected void traceExit( final Class classObj, final String methodName, final Object returnValue ) {
	    Logger.traceExit( classObj.getName(), methodName, returnValue );
	}

	protected boolean isTraceDebugEnabled() {
	    return Logger.isTraceEnabled(Logger.L3);
	}

	protected void traceDebug( final Class classObj, final String methodName, final String msg ) {
	    Logger.trace(Logger.L3, classObj.getName(), methodName, msg);
	}

}
