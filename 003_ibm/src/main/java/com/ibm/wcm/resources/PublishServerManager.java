/*
 * Stores and reads publish-server records in the PUBLISHSERVERS table, always keyed by a project
 * id taken from a Cmcontext together with the server's name. The add, delete and sync writes each
 * follow the same steps: get a connection through getConnection, wrap it in a DatabaseConnection,
 * register typed named parameters on an SQLStatement, execute, then detach and close in a finally
 * block. Reads run as a chain: findById calls findResourcesByProperty, which builds an equality
 * condition and passes it to findResourcesByQuery; that method adds a project filter, and
 * findResourcesByQueryString then runs the SQL over JDBC and maps each row to a PublishServer
 * using the column constants. Overloads without a context throw "Context required" or return null,
 * and the stream, getForUpdate and dynamic-property methods return nothing useful. The only shared
 * state is the static cache of Class objects used when registering parameters.
 */
package com.ibm.wcm.resources;

import com.ibm.db.DataException;
import com.ibm.db.DatabaseConnection;
import com.ibm.db.SQLStatement;
import com.ibm.db.SelectResult;
import com.ibm.db.StatementMetaData;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.CreateResourceFromStreamException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.IAuthoringManager;
import com.ibm.websphere.personalization.resources.InitException;
import com.ibm.websphere.personalization.resources.QueryLanguageNotSupportedException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.personalization.resources.WriteResourceToStreamException;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.ISelectQueryCallback;
import com.ibm.websphere.query.base.Operator;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;
import com.ibm.websphere.query.callbacks.SqlSelectQueryCallback;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Vector;

//*****************************************************************************************************************************************************************************
public class PublishServerManager implements IAuthoringManager
{
	/**
	 * These are 1-based positions of the columns in the SELECT lists of selectSQLString and
	 * selectForUpdateSQLString. Both convertResultRowToResource overloads read values by these
	 * numbers, so any reorder or new column in that SELECT text must be matched here.
	 */
	private static final int PROJECTID_COLUMN			= 1;
	private static final int NAME_COLUMN				= 2;
	private static final int SERVLETURL_COLUMN			= 3;
	private static final int TYPE_COLUMN				= 4;
	private static final int LASTPUBLISHED_COLUMN		= 5;
	private static final int PROXYTYPE_COLUMN			= 6;
	private static final int PROXYHOST_COLUMN			= 7;
	private static final int PROXYPORT_COLUMN			= 8;
	private static final int REALM_COLUMN				= 9;
	private static final int REALMUSERID_COLUMN			= 10;
	private static final int REALMPASSWORD_COLUMN		= 11;

//*****************************************************************************************************************************************************************************
	protected String selectSQLString = "SELECT PROJECTID, NAME, SERVLETURL, TYPE, LASTPUBLISHED, PROXYTYPE, PROXYHOST, PROXYPORT, REALM, REALMUSERID, REALMPASSWORD FROM PUBLISHSERVERS";
	/**
	 * Delete, update and select-for-update all address a row by PROJECTID and NAME together, so a
	 * name only picks out a server within the context's project.
	 */
	protected String deleteSQLString = "DELETE FROM PUBLISHSERVERS WHERE (( PROJECTID = ? ) AND ( NAME = ? ))";
	/**
	 * The eleven placeholders follow the same column order in which add registers and sets its
	 * parameters.
	 */
	protected String insertSQLString = "INSERT INTO PUBLISHSERVERS ( PROJECTID, NAME, SERVLETURL, TYPE, LASTPUBLISHED, PROXYTYPE, PROXYHOST, PROXYPORT, REALM, REALMUSERID, REALMPASSWORD ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
	/**
	 * The nine SET placeholders come first and the WHERE keys come last, and sync registers its
	 * parameters in exactly this order, ending with PROJECTID and NAME.
	 */
	protected String updateSQLString = "UPDATE PUBLISHSERVERS SET SERVLETURL = ?, TYPE = ?, LASTPUBLISHED = ?, PROXYTYPE = ?, PROXYHOST = ?, PROXYPORT = ?, REALM = ?, REALMUSERID = ?, REALMPASSWORD = ? WHERE (( PROJECTID = ? ) AND ( NAME = ? ))";
	/**
	 * This uses the same column list as selectSQLString, so the column constants fit its rows as
	 * well.
	 */
	protected String selectForUpdateSQLString = "SELECT PROJECTID, NAME, SERVLETURL, TYPE, LASTPUBLISHED, PROXYTYPE, PROXYHOST, PROXYPORT, REALM, REALMUSERID, REALMPASSWORD FROM PUBLISHSERVERS WHERE (( PROJECTID = ? ) AND ( NAME = ? )) ";

//*****************************************************************************************************************************************************************************
public String getSelectSQLString( )
{
	// The add, delete, sync and findResourcesByQueryString methods read their statement text
	// through these getters, so a subclass can change the SQL by overriding a getter or by
	// assigning the protected field.
	return selectSQLString;
}

//*****************************************************************************************************************************************************************************
public String getDeleteSQLString( )
{
	return deleteSQLString;
}

//*****************************************************************************************************************************************************************************
public String getInsertSQLString( )
{
	return insertSQLString;
}

//*****************************************************************************************************************************************************************************
public String getUpdateSQLString( )
{
	return updateSQLString;
}

//*****************************************************************************************************************************************************************************
public String getSelectForUpdateSQLString( )
{
	return selectForUpdateSQLString;
}

//*****************************************************************************************************************************************************************************
public void add( Resource resource )
	throws AddResourceException, DuplicateResourceException
{
	// The context-free overload always fails, because both the project id and the connection come
	// from the context.
	throw new AddResourceException( "Context required" );
}

//*****************************************************************************************************************************************************************************
public void add( Resource resource, ResourceContext context )
	throws AddResourceException, DuplicateResourceException
{
	// The context must be a Cmcontext. Any other ResourceContext throws ClassCastException here,
	// before a connection is opened.
	final String projectId = ((Cmcontext)context).getProjectId();

	SQLStatement sqlStatement = new SQLStatement( );
	StatementMetaData metaData = null;
	Connection conn = null;
	DatabaseConnection dbConn = null;

	// When no connection is returned, the method returns normally and inserts nothing.
	conn = getConnection( context );
	if (conn == null)
		return;

	// If building the wrapper throws, the DataException is printed and dbConn stays null, so the
	// finally block closes the raw connection and returns normally. On success the finally block
	// does nothing and the method continues.
	try {
		dbConn = new DatabaseConnection( conn );
	}
	catch ( DataException exc )
	{
		exc.printStackTrace( );
	}
	finally {
			if ( dbConn == null )
			{
				closeConnection( conn, context );
				return;
			}
	}

	// The statement borrows the wrapper only for this call; the finally block below sets its
	// connection back to null before closing the underlying connection.
	sqlStatement.setConnection( dbConn );
	metaData = sqlStatement.getMetaData( );
	metaData.setSQL( getInsertSQLString( ) );

	try {
		metaData.addTable( "PUBLISHSERVERS" );
		// Each parameter pairs a Java class with a JDBC type. The Class comes from the static
		// cache, which the ternary fills through classForName on first use. Registration follows
		// the placeholder order of the insert text.
		metaData.addParameter( "PROJECTID", stringClass == null?(stringClass = classForName("java.lang.String")):stringClass, Types.VARCHAR );
		metaData.addParameter( "NAME", stringClass == null?(stringClass = classForName("java.lang.String")):stringClass, Types.VARCHAR );
		metaData.addParameter( "SERVLETURL", stringClass == null?(stringClass = classForName("java.lang.String")):stringClass, Types.VARCHAR );
		metaData.addParameter( "TYPE", integerClass == null?(integerClass = classForName("java.lang.Integer")):integerClass, Types.INTEGER );
		metaData.addParameter( "LASTPUBLISHED", longClass == null?(longClass = classForName("java.lang.Long")):longClass, Types.BIGINT );
		metaData.addParameter( "PROXYTYPE", integerClass == null?(integerClass = classForName("java.lang.Integer")):integerClass, Types.INTEGER );
		metaData.addParameter( "PROXYHOST", stringClass == null?(stringClass = classForName("java.lang.String")):stringClass, Types.VARCHAR );
		metaData.addParameter( "PROXYPORT", integerClass == null?(integerClass = classForName("java.lang.Integer")):integerClass, Types.INTEGER );
		metaData.addParameter( "REALM", stringClass == null?(stringClass = classForName("java.lang.String")):stringClass, Types.VARCHAR );
		metaData.addParameter( "REALMUSERID", stringClass == null?(stringClass = classForName("java.lang.String")):stringClass, Types.VARCHAR );
		metaData.addParameter( "REALMPASSWORD", stringClass == null?(stringClass = classForName("java.lang.String")):stringClass, Types.VARCHAR );

		// The resource must be a PublishServer. A failed cast is not a DataException, so it
		// escapes the catch below, but the finally block still closes the connection.
		PublishServer res = (PublishServer)resource;

		// PROJECTID comes from the context, not from the resource, so any project id stored on the
		// resource object has no effect on the insert.
		sqlStatement.setParameter( "PROJECTID", projectId );
		sqlStatement.setParameter( "NAME", res.getNAME( ));
		sqlStatement.setParameter( "SERVLETURL", res.getSERVLETURL( ));
		sqlStatement.setParameter( "TYPE", res.getTYPE( ));
		sqlStatement.setParameter( "LASTPUBLISHED", res.getLASTPUBLISHED( ));
		sqlStatement.setParameter( "PROXYTYPE", res.getPROXYTYPE( ));
		sqlStatement.setParameter( "PROXYHOST", res.getPROXYHOST( ));
		sqlStatement.setParameter( "PROXYPORT", res.getPROXYPORT( ));
		sqlStatement.setParameter( "REALM", res.getREALM( ));
		sqlStatement.setParameter( "REALMUSERID", res.getREALMUSERID( ));
		sqlStatement.setParameter( "REALMPASSWORD", res.getREALMPASSWORD( ));

		sqlStatement.execute( );
	}
	catch ( DataException exc )
	{
		exc.printStackTrace( );
		// Any DataException from registering parameters or executing the statement is rethrown as
		// AddResourceException carrying the same message.
		throw new AddResourceException( exc.getMessage( ) );
	}
	finally {
		// This runs on both success and failure, so the connection is always handed back once the
		// wrapper was built.
		sqlStatement.setConnection( null );
		closeConnection( conn, context );
	}

	return;
}

//*****************************************************************************************************************************************************************************
public void delete( Resource resource )
	throws DeleteResourceException
{
	// As with add, removing a row needs the context for the project id and the connection.
	throw new DeleteResourceException( "Context required" );
}

//*****************************************************************************************************************************************************************************
public void delete( Resource resource, ResourceContext context )
	throws DeleteResourceException
{
	// The same Cmcontext cast, connection check and wrapper fallback as in add apply here. A
	// missing connection returns normally and deletes nothing.
	final String projectId = ((Cmcontext)context).getProjectId();

	SQLStatement sqlStatement = new SQLStatement( );
	StatementMetaData metaData = null;
	Connection conn = null;
	DatabaseConnection dbConn = null;

	conn = getConnection( context );
	if (conn == null)
		return;

	try {
		dbConn = new DatabaseConnection( conn );
	}
	catch ( DataException exc )
	{
		exc.printStackTrace( );
	}
	finally {
			if ( dbConn == null )
			{ 
				closeConnection( conn, context );
				return;
			}
	}

	sqlStatement.setConnection( dbConn );
	metaData = sqlStatement.getMetaData( );
	metaData.setSQL( getDeleteSQLString( ) );

	try {
		metaData.addTable( "PUBLISHSERVERS" );
		// The two parameters match the two WHERE placeholders of the delete text, in order.
		metaData.addParameter( "PROJECTID", stringClass == null?(stringClass = classForName("java.lang.String")):stringClass, Types.VARCHAR );
		metaData.addParameter( "NAME", stringClass == null?(stringClass = classForName("java.lang.String")):stringClass, Types.VARCHAR );

		sqlStatement.setParameter( "PROJECTID", projectId );
		// The resource id is used as the NAME key, which matches how convertResultRowToResource
		// builds a PublishServer from its NAME column.
		sqlStatement.setParameter( "NAME", resource.getId( ));

		sqlStatement.execute( );
	}
	catch ( DataException exc )
	{
		exc.printStackTrace( );
		// A DataException becomes DeleteResourceException with the same message, and the finally
		// block still closes the connection.
		throw new DeleteResourceException( exc.getMessage( ) );
	}
	finally {
		sqlStatement.setConnection( null );
		closeConnection( conn, context );
	}

	return;
}

//*****************************************************************************************************************************************************************************
public Resource getForUpdate( String id )
{
	// Both getForUpdate overloads return null for any id.
	return null;
}

//*****************************************************************************************************************************************************************************
public Resource getForUpdate( String id, ResourceContext context )
{
	return null;
}

//*****************************************************************************************************************************************************************************
public void sync( Resource resource )
	throws ResourceUpdateException 
{
	// The context-free sync always fails for the same reason add and delete do.
	throw new ResourceUpdateException( "Context required" );
}

//*****************************************************************************************************************************************************************************
public void sync( Resource resource, ResourceContext context )
	throws ResourceUpdateException 
{
	// The entry trace is written only when entry tracing is enabled.
	if ( Logger.isTraceEnabled( Logger.ENTRY ))
		Logger.traceEntry( this, "sync", resource, context );

	final String projectId = ((Cmcontext)context).getProjectId();

	SQLStatement sqlStatement = new SQLStatement( );
	StatementMetaData metaData = null;
	Connection conn = null;
	DatabaseConnection dbConn = null;

	// With no connection the method returns normally: nothing is updated and no exit trace is
	// written.
	conn = getConnection( context );
	if (conn == null)
		return;
			
	try {
		dbConn = new DatabaseConnection( conn );
	}
	catch ( DataException exc )
	{
		exc.printStackTrace( );
	}
	finally {
			if ( dbConn == null )
			{
				closeConnection( conn, context );
				return;
			}
	}
				
	sqlStatement.setConnection( dbConn );
	metaData = sqlStatement.getMetaData( );
	metaData.setSQL( getUpdateSQLString( ) );
				
	try {
		//
		// Check to see if the servlet url has changed for this publish server
		//
		PublishServer currentPublishServer = (PublishServer)findById( resource.getId( ), context );
		// findById opens its own connection through DBUtility while conn is still held here, and
		// it searches by NAME within the context's project. A null result, whether from no
		// matching row or a failed lookup, keeps LASTPUBLISHED as given.
		if ( currentPublishServer != null )
		{
			PublishServer updatedPublishServer = (PublishServer)resource;
			if ( !(currentPublishServer.getSERVLETURL( ).equals( updatedPublishServer.getSERVLETURL( ))) )
			{
				Logger.trace( Logger.L3, this, "sync", "resetting LASTPUBLISHED for " + updatedPublishServer.getId( ));
				// This clears the field on the caller's own object, so the caller sees null after
				// sync, and the UPDATE below writes NULL into LASTPUBLISHED. For example, a stored
				// URL urlA changed to urlB clears LASTPUBLISHED, while an unchanged urlA keeps the
				// caller's value.
				updatedPublishServer.setLASTPUBLISHED( null );
			}
		}

		// Registration follows the placeholder order of the update text: the nine SET columns
		// first, then PROJECTID and NAME for the WHERE clause.
		metaData.addTable( "PUBLISHSERVERS" );
		metaData.addParameter( "SERVLETURL", stringClass == null?(stringClass = classForName("java.lang.String")):stringClass, Types.VARCHAR );
		metaData.addParameter( "TYPE", integerClass == null?(integerClass = classForName("java.lang.Integer")):integerClass, Types.INTEGER );
		metaData.addParameter( "LASTPUBLISHED", longClass == null?(longClass = classForName("java.lang.Long")):longClass, Types.BIGINT );
		metaData.addParameter( "PROXYTYPE", integerClass == null?(integerClass = classForName("java.lang.Integer")):integerClass, Types.INTEGER );
		metaData.addParameter( "PROXYHOST", stringClass == null?(stringClass = classForName("java.lang.String")):stringClass, Types.VARCHAR );
		metaData.addParameter( "PROXYPORT", integerClass == null?(integerClass = classForName("java.lang.Integer")):integerClass, Types.INTEGER );
		metaData.addParameter( "REALM", stringClass == null?(stringClass = classForName("java.lang.String")):stringClass, Types.VARCHAR );
		metaData.addParameter( "REALMUSERID", stringClass == null?(stringClass = classForName("java.lang.String")):stringClass, Types.VARCHAR );
		metaData.addParameter( "REALMPASSWORD", stringClass == null?(stringClass = classForName("java.lang.String")):stringClass, Types.VARCHAR );
		metaData.addParameter( "PROJECTID", stringClass == null?(stringClass = classForName("java.lang.String")):stringClass, Types.VARCHAR );
		metaData.addParameter( "NAME", stringClass == null?(stringClass = classForName("java.lang.String")):stringClass, Types.VARCHAR );
													
		PublishServer res = (PublishServer)resource;
				
		sqlStatement.setParameter( "SERVLETURL", res.getSERVLETURL( ));
		sqlStatement.setParameter( "TYPE", res.getTYPE( ));
		sqlStatement.setParameter( "LASTPUBLISHED", res.getLASTPUBLISHED( ));
		sqlStatement.setParameter( "PROXYTYPE", res.getPROXYTYPE( ));
		sqlStatement.setParameter( "PROXYHOST", res.getPROXYHOST( ));
		sqlStatement.setParameter( "PROXYPORT", res.getPROXYPORT( ));
		sqlStatement.setParameter( "REALM", res.getREALM( ));
		sqlStatement.setParameter( "REALMUSERID", res.getREALMUSERID( ));
		sqlStatement.setParameter( "REALMPASSWORD", res.getREALMPASSWORD( ));
		// The project id comes from the context and the name from the resource; together they
		// choose the row to update.
		sqlStatement.setParameter( "PROJECTID", projectId );
		sqlStatement.setParameter( "NAME", res.getNAME( ));
				
		sqlStatement.execute( );
	}
	catch ( DataException exc )
	{
		exc.printStackTrace( );
		// A DataException becomes ResourceUpdateException with its message, and the exit trace
		// below is skipped.
		throw new ResourceUpdateException( exc.getMessage( ) );
	}
	finally {
		sqlStatement.setConnection( null );
		closeConnection( conn, context );
	}
			
	// This line is reached only when the update ran without a DataException.
	Logger.traceExit( this, "sync" );
	return;
}

//*****************************************************************************************************************************************************************************
// Dynamic attribute methods
//*****************************************************************************************************************************************************************************
public boolean areDynamicAttributesSupported( )
{
	// This returns true for every call, but findByDynamicProperty below returns no resources.
	return true;
}

//*****************************************************************************************************************************************************************************
public java.util.Enumeration findByDynamicProperty( String name, String value ) 
{
	// The result is an empty enumeration for any name and value. findResourcesByProperty uses it
	// as its fallback, so a failed lookup yields an empty result instead of null.
	Vector v = new Vector( );
	return v.elements( );
}

//*****************************************************************************************************************************************************************************
public Resource findById( String name )
{
	// The context-free finders return null, because no project or connection is available.
	return null;
}

//*****************************************************************************************************************************************************************************
public Resource findById( String name, ResourceContext context )
{
	Enumeration results;

	try
	{
		// The id is matched against the NAME column and only the first row returned is used. Any
		// exception is printed and null is returned; this includes calling hasMoreElements on the
		// null that findResourcesByQueryString gives when no connection is available.
		results = findResourcesByProperty( "NAME", name, context );
		if (results.hasMoreElements( ) ) 
			return (Resource) results.nextElement( );
	}
	catch (Exception e)
	{
		e.printStackTrace( );
	}

	return null;
}

//*****************************************************************************************************************************************************************************
public Enumeration findResourcesByProperty( String name, String value )
{
	return null;
}

//*****************************************************************************************************************************************************************************
public Enumeration findResourcesByProperty( String name, String value, ResourceContext context )
{
	try
	{
		SelectQuery query = new SelectQuery( );
		// The property name is used directly as the column name in the generated predicate, so it
		// must be one of the PUBLISHSERVERS columns, such as NAME.
		Attribute a = new Attribute( name );
		Operator o = new Operator( "=" );
		Value v = new Value( value, 1 );
		Condition condition = new Condition( a, o, v );
		query.setPredicate( condition );
		// Routing through findResourcesByQuery adds the project filter from the context.
		return findResourcesByQuery( query, context );
	}
	catch (Exception e) {
		e.printStackTrace( );
	}

	// This is reached only when building or running the query throws, and it yields an empty
	// enumeration.
	return findByDynamicProperty( name, value );
}

//*****************************************************************************************************************************************************************************
public Enumeration findResourcesByQueryString( String query, String sQueryLanguage ) throws QueryLanguageNotSupportedException
{
	// Text queries without a context are not run and return null.
	return null;
}

//*****************************************************************************************************************************************************************************
public Enumeration findResourcesByQuery( Query query, ResourceContext context ) throws QueryException
{
	// The project id read here scopes every query built below.
	final String projectId = ((Cmcontext)context).getProjectId();

	String queryString = "";
	// A null query leaves the text empty, so only the project filter is used. Otherwise the
	// predicate and order-by strings are joined with a space, so the text is at least one
	// character long even when both are empty.
	if ( query != null ) 
	{ 
		ISelectQueryCallback queryCallback = new SqlSelectQueryCallback( );
		queryString = query.buildPredicateString( queryCallback );
		queryString   = queryString + " " + query.buildOrderByString( queryCallback );
	}

	// quotes in the project id are doubled so they stay inside the SQL literal
	String projectWhereClause = new StringBuffer( ).append( " WHERE ( PROJECTID='" ).append( projectId == null ? null : projectId.replace( "'", "''" ) ).append( "' ) " ).toString( );

	// The clause is built even for a null project id: StringBuffer appends a null String as the
	// four letters null, which gives PROJECTID='null'.
	if ( queryString.length( ) > 0 ) 
	{
		// Only the exact "WHERE " is searched for first, then "where ". Any other casing, such as
		// "Where ", takes the prepend path.
		int whereIdx = queryString.indexOf( "WHERE " );
		if ( whereIdx < 0 )
			whereIdx = queryString.indexOf( "where " );
		if ( whereIdx < 0 )
			queryString = new StringBuffer( ).append( projectWhereClause ).append( queryString ).toString( );
		else
			queryString = new StringBuffer( ).append( projectWhereClause ).append( " AND " ).append( queryString.substring( whereIdx + 6 )).toString( );
	}
	else
		queryString = projectWhereClause;

	// The assembled tail is appended to the full select text by the overload below.
	return findResourcesByQueryString( queryString, context );
}

//*****************************************************************************************************************************************************************************
public Enumeration findResourcesByQueryString( String query, ResourceContext context )
{
	ResultSet resultset = null;
	PreparedStatement statement = null;
	Resource res = null;

	// The connection comes straight from DBUtility rather than through getConnection, so
	// overriding getConnection does not change reads. With no connection the method returns null,
	// not an empty enumeration.
	Connection conn = DBUtility.getDBConnection( context );
	if ( conn == null )
	return null;

	Vector vector = new Vector( );

	try {
		// The statement text is the select text, a space, and the query tail. For example, with
		// project p1 the tail is " WHERE ( PROJECTID='p1' ) ".
		statement = conn.prepareStatement( new StringBuffer( ).append( getSelectSQLString( )).append( " " ).append( query ).toString( ));

		resultset = statement.executeQuery( );
		while ( resultset.next( ) ) 
		{
			// A row whose conversion fails comes back as null and is skipped, so the enumeration
			// can hold fewer entries than the number of rows read.
			res = this.convertResultRowToResource( resultset );
			if ( res != null ) 
				vector.addElement( res );
		}
	}
	catch ( Exception exc ) 
	{
		// Exceptions are printed, not thrown, and the resources collected before a failure are
		// still returned.
		exc.printStackTrace( );
	}
	finally {
		// Each close has its own try, so a failure there, or a handle still null because prepare
		// or execute failed, does not stop the connection from being closed.
		try { 
		resultset.close( );
		}
		catch ( Exception e ) { e.printStackTrace( ); }
			
		try { 
			statement.close( ); 
		}
		catch ( Exception e ) { e.printStackTrace( ); }
			
		DBUtility.closeConnection( conn, context );
	}

	// The enumeration walks the Vector built in this call, and it is empty when no rows matched or
	// the query failed early.
	return ( vector.elements( ));
}

//*****************************************************************************************************************************************************************************
public boolean isQueryLanguageSupported( String sQueryLanguage )
{
	// Only the name SQL is accepted, compared without regard to case.
	return sQueryLanguage.equalsIgnoreCase( "SQL" );
}

//*****************************************************************************************************************************************************************************
public Enumeration findByColumnValue( int column, String value )
	throws ArrayIndexOutOfBoundsException
{
	// This returns null for every column and value.
	return null;
}

//*****************************************************************************************************************************************************************************
public void closeConnection( Connection conn, ResourceContext context )
{
	// The add, delete and sync methods release their connections through this overridable method,
	// while findResourcesByQueryString calls DBUtility directly.
	DBUtility.closeConnection( conn, context );
	return;
}

//*****************************************************************************************************************************************************************************
public void closeResultSet( SelectResult results )
{
	// This hands the result to DBUtility to close.
	DBUtility.closeResultSet( results );
	return;
}

//*****************************************************************************************************************************************************************************
protected Connection getConnection( ResourceContext context )
{
	// Only the add, delete and sync methods obtain their connections here.
	return DBUtility.getDBConnection( context );
}

//*****************************************************************************************************************************************************************************
protected Resource convertResultRowToResource( SelectResult result )
{
	PublishServer res = null;

	// A current row index below 1 returns null before any column is read.
	if ( result.getCurrentRow( ) < 1 )
		return null;

	try {
		// The NAME column becomes the constructor argument. delete and sync later use that value,
		// through getId, as the NAME key.
		res = new PublishServer( (String)result.getColumnValue(NAME_COLUMN) );
		res.setPROJECTID( (String)result.getColumnValue(PROJECTID_COLUMN) );
		res.setSERVLETURL( (String)result.getColumnValue(SERVLETURL_COLUMN) );
		// Numeric columns go through the DBUtility converters, while text columns are cast to
		// String directly.
		res.setTYPE( DBUtility.convertResulttoInteger( result.getColumnValue(TYPE_COLUMN) ));
		res.setLASTPUBLISHED( DBUtility.convertResulttoLong( result.getColumnValue(LASTPUBLISHED_COLUMN) ));
		res.setPROXYTYPE( DBUtility.convertResulttoInteger( result.getColumnValue(PROXYTYPE_COLUMN) ));
		res.setPROXYHOST( (String)result.getColumnValue(PROXYHOST_COLUMN) );
		res.setPROXYPORT( DBUtility.convertResulttoInteger( result.getColumnValue(PROXYPORT_COLUMN) ));
		res.setREALM( (String)result.getColumnValue(REALM_COLUMN) );
		res.setREALMUSERID( (String)result.getColumnValue(REALMUSERID_COLUMN) );
		res.setREALMPASSWORD( (String)result.getColumnValue(REALMPASSWORD_COLUMN) );
	}
	catch ( DataException exc )
	{ res = null; }

	// After a DataException this is null, because the partly filled object was discarded in the
	// catch.
	return res;
}

//*****************************************************************************************************************************************************************************
protected Resource convertResultRowToResource( ResultSet result )
{
	PublishServer res = null;

	try {
		// The caller has already moved the cursor with next(), and values are read by the same
		// column constants as in the overload above.
		res = new PublishServer( result.getString(NAME_COLUMN) );
		res.setPROJECTID( result.getString(PROJECTID_COLUMN) );
		res.setSERVLETURL( result.getString(SERVLETURL_COLUMN) );
		// getObject passes an SQL NULL to the converter as null, whereas getInt would return 0 for
		// it.
		res.setTYPE( DBUtility.convertResulttoInteger( result.getObject(TYPE_COLUMN) ));
		res.setLASTPUBLISHED( DBUtility.convertResulttoLong( result.getObject(LASTPUBLISHED_COLUMN) ));
		res.setPROXYTYPE( DBUtility.convertResulttoInteger( result.getObject(PROXYTYPE_COLUMN) ));
		res.setPROXYHOST( result.getString(PROXYHOST_COLUMN) );
		res.setPROXYPORT( DBUtility.convertResulttoInteger( result.getObject(PROXYPORT_COLUMN) ));
		res.setREALM( result.getString(REALM_COLUMN) );
		res.setREALMUSERID( result.getString(REALMUSERID_COLUMN) );
		res.setREALMPASSWORD( result.getString(REALMPASSWORD_COLUMN) );
	}
	catch ( java.sql.SQLException exc )
	{ res = null; }

	// After an SQLException this is null, and findResourcesByQueryString skips such rows.
	return res;
}

//*****************************************************************************************************************************************************************************
public Resource createResourceFromStream( InputStreamReader inputStream, ResourceContext context, String streamFormat ) 
	throws CreateResourceFromStreamException
{
   // Stream reading is not implemented here: the single and bulk readers return null, and the
   // writers return without writing.
   return null;
}

//*****************************************************************************************************************************************************************************
public void writeResourceToStream( OutputStreamWriter outputStream, Resource resource, ResourceContext context, String streamFormat ) 
	throws WriteResourceToStreamException
{
   return;
}

//*****************************************************************************************************************************************************************************
public Enumeration createResourcesFromStream( InputStreamReader inputStream, ResourceContext context, String streamFormat ) 
	throws CreateResourceFromStreamException
{
   return null;
}

//*****************************************************************************************************************************************************************************
public void writeResourcesToStream( OutputStreamWriter outputStream, Enumeration enumeration, ResourceContext context, String streamFormat ) 
	throws WriteResourceToStreamException
{
   return;
}

//*****************************************************************************************************************************************************************************
public String[] getSupportedStreamFormats( ) 
{
   // The empty array advertises that no stream format is supported.
   return new String[0];
}

//*****************************************************************************************************************************************************************************
public void init( ) throws InitException
{
	// Initialisation does nothing, so an instance can be used right after construction.
	return;
}

/**
 * These static Class objects are shared by all instances. They stay null until the first add,
 * delete or sync fills them through the ternaries.
 */
static Class stringClass;
static Class integerClass;
static Class longClass;

/**
 * Class.forName loads the named class. A ClassNotFoundException is rethrown as
 * NoClassDefFoundError, an unchecked Error, so callers inside DataException try blocks need no
 * extra handler.
 */
static Class classForName( String className )
{
	try {
		return Class.forName( className );
	}
	catch ( ClassNotFoundException cnfe ) {
		throw new NoClassDefFoundError( cnfe.getMessage( ) );
	}
}

}
