/*
 * Stores and retrieves CMViewQuery records in the CMVIEWQUERY table, keyed by view id, name and
 * resource collection, with each record's SelectQuery kept as UTF-8 XML in the QUERY column. add,
 * sync and delete each serialize or bind a resource and run one prepared statement. Every read
 * path (findById, findResourcesByProperty and the public findResourcesByQueryString) funnels into
 * the private findResourcesByQueryString, which appends a WHERE clause to SELECT_SQL and rebuilds
 * objects row by row through convertResultRowToResource. Each operation takes its own connection
 * from getConnection and returns it through closeConnection in a finally block. All instances
 * share one static cmContent, which is used for closing connections.
 */
package com.ibm.wcm.resources;

import com.ibm.db.SelectResult;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.query.XMLSelectQueryCallback;
import com.ibm.wcm.query.XMLSelectQueryContentHandler;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.SelectQuery;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class CMViewQueryManager
{	
	/**
	 * Shared by every instance and created lazily by the first constructor call; closeConnection
	 * depends on it, so an instance must be constructed before any connection is released.
	 */
	private static ICmcontent cmContent = null;
	
	/**
	 * These are 1-based JDBC column positions matching the order of the select list in SELECT_SQL;
	 * reordering that list means changing these too.
	 */
	private static final int VIEWID_COLUMN = 1;
	private static final int NAME_COLUMN = 2;
	private static final int RESOURCE_COLLECTION_COLUMN = 3;	
	private static final int QUERY_COLUMN = 4;	
	/**
	 * Ends with a space so a caller's WHERE clause can be appended directly;
	 * findResourcesByQueryString inserts another space anyway.
	 */
	protected static final String SELECT_SQL = "SELECT CMVIEWQUERY.VIEWID, CMVIEWQUERY.NAME, "+
						"CMVIEWQUERY.RESOURCE_COLL, CMVIEWQUERY.QUERY FROM CMVIEWQUERY ";
	protected static final String DELETE_SQL = "DELETE FROM CMVIEWQUERY WHERE ( " +
						"VIEWID = ? AND NAME = ? AND RESOURCE_COLL = ? )";
	protected static final String INSERT_SQL = "INSERT INTO CMVIEWQUERY"+
						" ( VIEWID, NAME, RESOURCE_COLL, QUERY ) VALUES "+
						"( ?,  ?,  ?,  ? ) ";
	/**
	 * Only the QUERY value changes; the three key columns identify the row and are bound in
	 * positions 2 to 4, after the new query bytes in position 1.
	 */
	protected static final String UPDATE_SQL = "UPDATE CMVIEWQUERY SET QUERY = ? WHERE " +
						"( VIEWID = ? AND NAME = ? AND RESOURCE_COLL = ? ) ";
	
	public CMViewQueryManager() {
		
		initCmcontent();
	}

	private void initCmcontent() {
		if( Logger.isTraceEnabled(Logger.ENTRY) )
        {
            Logger.traceEntry(CLASS_NAME, "initCmcontent");
        }
				
		// The null check makes the first construction create the shared Cmcontent, and later
		// constructions reuse it.
		if ( cmContent == null ) {
			cmContent = new Cmcontent();
		}
				
		if( Logger.isTraceEnabled(Logger.EXIT) )
        {
            Logger.traceExit(CLASS_NAME, "initCmcontent");
        }			

	}
	
	/** 
	 * This method adds a view query to the database 
	 *
	 * @param resource View query resource
	 */
	public void add(CMViewQuery resource, ResourceContext context)
	throws AddResourceException, DuplicateResourceException
	{
		if( Logger.isTraceEnabled(Logger.ENTRY) )
        {
            Logger.traceEntry(CLASS_NAME, "add");
        }
		
		Connection conn = null;
		PreparedStatement ps = null;	
		
		try {
			// The connection is fetched before the duplicate check, but findById opens and closes
			// its own separate connection for the lookup.
			conn = getConnection(context);
			
			CMViewQuery view = this.findById(resource.getViewId(), resource.getName(), 
												resource.getResourceCollection(), context);

			// Throwing here still passes through the catch below, so callers receive an
			// AddResourceException built from the duplicate's text rather than the
			// DuplicateResourceException itself.
			if ( view != null ) {
				Logger.log(Logger.ERROR, CLASS_NAME, "add", "duplicateItem", view.toString());
				throw new DuplicateResourceException( view.toString());
			}

			ps = conn.prepareStatement( INSERT_SQL );
			// The SelectQuery object needs to be stored as a BLOB, so convert
			// it to a byte array. First convert to XML string, then get a byte 
			// array and write it to a ByteArrayOutputStream.
			ByteArrayOutputStream baosData = new ByteArrayOutputStream();
			try
			{
                // When L3 tracing is on, a second XML string is built with a differently
                // configured callback; the stored bytes come only from the call below.
                if( Logger.isTraceEnabled(Logger.L3) )
                {
                    Logger.trace( Logger.L3, this, "add", "Saving query:\n" + resource.getQuery().buildString( new XMLSelectQueryCallback( true )) );
                }

				// A serialization failure is logged here and rethrown, and the outer catch then
				// logs it again and wraps it in an AddResourceException.
				baosData.write( resource.getQuery().buildString( 
								new XMLSelectQueryCallback(  ) ).getBytes("UTF-8"));
			}
			catch (Exception e) {
				Logger.log(Logger.ERROR, CLASS_NAME, "add", "logWCMExp0", e);
				throw e;
			}

			// Bind order follows INSERT_SQL: view id, name, resource collection, then the XML
			// bytes.
			ps.setInt(1, resource.getViewId());
			ps.setString(2, resource.getName());
			ps.setString(3, resource.getResourceCollection());
			ps.setBytes(4, baosData.toByteArray());

			int rowCount = ps.executeUpdate();
			// An insert that reports no rows is only logged as a warning; the method still returns
			// normally.
			if (rowCount == 0)
			{
				Logger.log(Logger.WARNING, CLASS_NAME, "add", "logError1");
			}

			if( Logger.isTraceEnabled(Logger.EXIT) )
            {
                Logger.traceExit(CLASS_NAME, "add");
            }
		}	
		catch (Exception e)
		{
			Logger.log(Logger.ERROR, CLASS_NAME, "add", "logWCMExp0", e);
			throw new AddResourceException(e.getMessage());
		}
		finally
		{
			try
			{
				// Closing errors are swallowed so that closeConnection below always runs.
				if (ps != null) {
					ps.close();
				}
			}
			catch (SQLException e) {}

			// close the connection
			closeConnection(conn, context);
		}
	}

	/** 
	 * This method deletes the view query 
	 *
	 * @param resource View query resource
	 */
	public void delete(CMViewQuery resource, ResourceContext context)
	throws DeleteResourceException
	{
		if( Logger.isTraceEnabled(Logger.ENTRY) )
        {
            Logger.traceEntry(CLASS_NAME, "delete");
        }
		
		Connection conn = null;
		PreparedStatement ps = null;

		try
		{
			conn = getConnection(context);
			// Matches on all three key columns, so only rows with exactly that view id, name and
			// collection are removed.
			ps = conn.prepareStatement( DELETE_SQL );
			
			ps.setInt(1, resource.getViewId());
			ps.setString(2, resource.getName());
			ps.setString(3, resource.getResourceCollection());
			int rowCount = ps.executeUpdate();
			// Deleting a row that does not exist is not an error; it only logs a warning.
			if (rowCount == 0)
			{
				Logger.log(Logger.WARNING, CLASS_NAME, "delete", "logError1");
			}

			if( Logger.isTraceEnabled(Logger.EXIT) )
            {
                Logger.traceExit(CLASS_NAME, "delete");
            }
		}
		catch (Exception e) 
		{
			Logger.log(Logger.ERROR, CLASS_NAME, "delete", "logWCMExp0", e);
			throw new DeleteResourceException(e.getMessage());
		}
		finally
		{
			try
			{
				if (ps != null) {
					ps.close();
				}
			}
			catch (SQLException e) {}

			closeConnection(conn, context);
		}
	}

	/** 
	 * This method updates the view query in the database 
	 *
	 * @param resource View query resource
	 */
	public void sync(CMViewQuery resource, ResourceContext context)
	throws ResourceUpdateException
	{
		if( Logger.isTraceEnabled(Logger.ENTRY) )
        {
            Logger.traceEntry(CLASS_NAME, "sync");
        }
		
		Connection conn = null;
		PreparedStatement ps = null;

		try
		{
			conn = getConnection(context);
			ps = conn.prepareStatement( UPDATE_SQL );

			ByteArrayOutputStream baosData = new ByteArrayOutputStream();
			try
			{
				// Same serialization as add: XML built by XMLSelectQueryCallback, encoded as
				// UTF-8.
				baosData.write( resource.getQuery().buildString( 
								new XMLSelectQueryCallback( ) ).getBytes("UTF-8"));
			}
			catch (Exception e) {
				Logger.log(Logger.ERROR, CLASS_NAME, "sync", "logWCMExp0", e);
				throw e;
			}

			// Position 1 is the new QUERY value because SET comes before WHERE in UPDATE_SQL; the
			// keys follow in positions 2 to 4.
			ps.setBytes(1, baosData.toByteArray());
			ps.setInt(2, resource.getViewId());
			ps.setString(3, resource.getName());
			ps.setString(4, resource.getResourceCollection());

			int rowCount = ps.executeUpdate();
			// sync never inserts: if no row has these keys, zero rows change and only a warning is
			// logged.
			if (rowCount == 0)
			{
				Logger.log(Logger.WARNING, CLASS_NAME, "sync", "logError1");
			}

			if( Logger.isTraceEnabled(Logger.EXIT) )
            {
                Logger.traceExit(CLASS_NAME, "sync");
            }
		}	
		catch (Exception e)
		{
			Logger.log(Logger.ERROR, CLASS_NAME, "sync", "logWCMExp0", e);
			throw new ResourceUpdateException(e.getMessage());
		}
		finally
		{
			try
			{
				if (ps != null) {
					ps.close();
				}
			}
			catch (SQLException e) {}

			closeConnection(conn, context);
		}
	}
	/** 
	 * This method finds a view query by id, name and resource collection 
	 *
	 * @param viewId ID of view 
	 * @param name of view query
	 * @param resourceCollection Collection of resources to search
	 * @return CMViewQuery object
	 */	
	public CMViewQuery findById(int viewId, String name, String resourceCollection, 
								ResourceContext context)
			throws ResourceUpdateException
	{
		if( Logger.isTraceEnabled(Logger.ENTRY) )
        {
            Logger.traceEntry(CLASS_NAME, "findById");
        }
		
		CMViewQuery rt = null;


		try
		{
			StringBuffer sb = new StringBuffer();
			// The three placeholders are bound in order by the private findResourcesByQueryString;
			// for example, viewId 7, name "q" and collection "c" become setInt(1,7),
			// setString(2,"q") and setString(3,"c").
			sb.append(" WHERE CMVIEWQUERY.VIEWID = ?");
			sb.append(" AND CMVIEWQUERY.NAME = ?");
			sb.append(" AND CMVIEWQUERY.RESOURCE_COLL = ?");
		
			Enumeration views = findResourcesByQueryString(sb.toString(), 
					new Object[] { new Integer(viewId), name, resourceCollection }, context);

			// Only the first matching row is used; with no match the method returns null, which
			// add treats as no duplicate.
			if (views != null && views.hasMoreElements()) {
				rt = (CMViewQuery)views.nextElement();
			}
		} catch (Exception ex) {
			Logger.log(Logger.ERROR, CLASS_NAME, "findById", "logWCMExp0", ex);
			throw new ResourceUpdateException(ex.getMessage());

		}
		if( Logger.isTraceEnabled(Logger.EXIT) )
        {
            Logger.traceExit(CLASS_NAME, "findById");
        }
		
		return rt;
	}
	/** 
	 * This method finds all the view query objects including a given property in 
	 * the database.
	 * @param property String name of requested property value
	 * @param value String value of requested property 
	 * @return Enumeration of CMViewQuery objects
	 */
	public Enumeration findResourcesByProperty(String property, String value, ResourceContext context)
	throws QueryException
	{
		if( Logger.isTraceEnabled(Logger.ENTRY) )
        {
            Logger.traceEntry(CLASS_NAME, "findResourcesByProperty");
        }
		
		Enumeration vQueries = null;

		try
		{
			// A null value selects IS NULL clauses with no bound parameters, since comparing a
			// column to a NULL parameter with = matches no rows in SQL.
			if ( value == null ) {
				if ( property.equals ("name")) {
					vQueries = findResourcesByQueryString(" where CMVIEWQUERY.NAME is null", context);
				} else if ( property.equals( "resourceCollection")) {
					vQueries = findResourcesByQueryString(" where CMVIEWQUERY.RESOURCE_COLL is null", context);
				} else if ( property.equals( "viewId")) {
					vQueries = findResourcesByQueryString(" where CMVIEWQUERY.VIEWID is null", context);
				}
			} else 
			if (property.equals("name")) {
				vQueries = findResourcesByQueryString(" where CMVIEWQUERY.NAME = ?", new Object[] { value }, context);
			} else 
			if (property.equals("resourceCollection")) {
				vQueries = findResourcesByQueryString(" where CMVIEWQUERY.RESOURCE_COLL = ?", new Object[] { value }, context);
			} else 
			if (property.equals("viewId")) {
				// The value is trimmed and parsed, so " 42 " binds as the integer 42; a
				// non-numeric value throws NumberFormatException, which the catch below turns into
				// a QueryException.
				vQueries = findResourcesByQueryString(" where CMVIEWQUERY.VIEWID = ?", 
						new Object[] { new Integer(Integer.parseInt(value.trim())) }, context);
			} 

		} catch (Exception e) {
			Logger.log(Logger.ERROR, CLASS_NAME, "findResourcesByProperty", "logWCMExp0", e);
			throw new QueryException(e.getMessage());
		}
		if( Logger.isTraceEnabled(Logger.EXIT) )
        {
            Logger.traceExit(CLASS_NAME, "findResourcesByProperty");
        }

		// An unrecognized property name leaves vQueries null, so the caller gets an empty
		// enumeration rather than null.
		if ( vQueries != null ) {
			return vQueries;
		} 
		return  new Vector().elements();

	}
	/** 
	 * This method queries the db using the queryString and populates a vector 
	 * with the result set.
	 *
	 * @param queryString String form of query where clause ie: (queryClause = '1234')
	 * @return Enumeration of CMViewQuery objects
	 */
	public Enumeration findResourcesByQueryString(String queryString, ResourceContext context)
	throws QueryException
	{
		// The query string is appended to SELECT_SQL as is and no parameters are bound, so it must
		// be a complete clause without placeholders.
		return findResourcesByQueryString(queryString, new Object[0], context);
	}

	private Enumeration findResourcesByQueryString(String queryString, Object[] params, 
												ResourceContext context)
	throws QueryException
	{
		if( Logger.isTraceEnabled(Logger.ENTRY) )
        {
            Logger.traceEntry(CLASS_NAME, "findResourcesByQueryString");
        }
		
		Vector resources = new Vector();	
		PreparedStatement ps = null;
		ResultSet result = null;
		Connection conn = null;

		try {
			// Get the connection to the database
			conn = getConnection(context);
			// SELECT_SQL plus the caller's clause; for example, " WHERE CMVIEWQUERY.NAME = ?"
			// yields a statement filtering on NAME.
			ps = conn.prepareStatement( SELECT_SQL + " " + queryString);
			for (int i = 0; i < params.length; i++) {
				// JDBC parameter indexes start at 1, hence i + 1. Integer values bind with setInt
				// and every other element is cast to String, so only those two types may appear in
				// params.
				if (params[i] instanceof Integer) {
					ps.setInt(i + 1, ((Integer)params[i]).intValue());
				} else {
					ps.setString(i + 1, (String)params[i]);
				}
			}

            if( Logger.isTraceEnabled(Logger.L3) )
            {
                Logger.trace(Logger.L3,
                             this,
                             "findResourcesByQueryString",
                             "Query: " + SELECT_SQL + " " + queryString);
            }

		    result = ps.executeQuery();
            
			// Build a new CMViewQuery object and add it to the result vector for
			// each data row returned
			while (result.next()) 
			{   
                // Each row is fully converted, including parsing its XML query, while the result
                // set is still open.
                CMViewQuery obj = convertResultRowToResource(result);

				// The null check matters only if an override of convertResultRowToResource returns
				// null; the version here always returns an object or throws.
				if (obj != null)
				{   
					resources.addElement(obj);
				}	
			}
		}  
		catch (Exception e) 
		{
			Logger.log(Logger.ERROR, CLASS_NAME, "findResourcesByQueryString", "logWCMExp0", e);
            Logger.trace(Logger.L3, this, "findResourcesByQueryString", e.getMessage() );
			throw new QueryException( e.getMessage() );		
		}
		finally
		{
			try
			{
				if (result != null) {
					result.close();
				}
			}
			catch (SQLException e) {}		
			try
			{
				if (ps != null) {
					ps.close();
				}
			}
			catch (SQLException e) {}
		
			// All rows were copied into the Vector first, so the returned enumeration stays usable
			// after the result set, statement and connection are closed here.
			closeConnection(conn, context);
		}

		if( Logger.isTraceEnabled(Logger.EXIT) )
        {
            Logger.traceExit(CLASS_NAME, "findResourcesByQueryString");
        }
		
		return resources.elements();
	}

	/** 
	 * This method takes a single row from a result set and converts it into a resource
	 *
	 * @param result The result set of a query
	 * @return CMViewQuery object
	 */
	protected CMViewQuery convertResultRowToResource(ResultSet result) throws Exception
	{
		if( Logger.isTraceEnabled(Logger.ENTRY) )
        {
            Logger.traceEntry(CLASS_NAME, "convertResultRowToResource");
        }
		
		CMViewQuery tmpQuery = null;

		int viewId = result.getInt(VIEWID_COLUMN);
		String name = result.getString(NAME_COLUMN);
		String resourceCollection = result.getString(RESOURCE_COLLECTION_COLUMN);

		if( Logger.isTraceEnabled(Logger.L3) )
        {
            Logger.trace( Logger.L3, this, "convertResultRowToResource", "Populating view with:");
            Logger.trace( Logger.L3, this, "convertResultRowToResource", "  view id:" + viewId);
            Logger.trace( Logger.L3, this, "convertResultRowToResource", "  query name:" + name );
            Logger.trace( Logger.L3, this, "convertResultRowToResource", "  resource collection:" + resourceCollection);
            Logger.trace( Logger.L3, this, "convertResultRowToResource", "Creating new view." );
        }

		// Create the CMViewQuery
		tmpQuery = new CMViewQuery( viewId, name, resourceCollection );

		SelectQuery selQuery = null;
		
		ByteArrayInputStream bais = null;
		
		// The QUERY column is read as raw bytes when the configured database type is exactly
		// "sqlserver", and through the Blob interface otherwise; both paths feed the same XML
		// parser.
		if ( GlobalSettings.databaseType.equals("sqlserver") ) { 
			// SQL Server: read the query column as plain bytes
			byte[] data = result.getBytes(QUERY_COLUMN);
			bais = new ByteArrayInputStream(data);
					
		} else {
            Blob blob = result.getBlob( QUERY_COLUMN );
            // Blob positions are 1-based, so getBytes(1, length) copies the whole value.
            bais = new ByteArrayInputStream (blob.getBytes(1, (int)blob.length()));
		}

		// Construct the new Selection Query
		InputSource input = new InputSource(bais);
		XMLSelectQueryContentHandler handler = new XMLSelectQueryContentHandler();
		// A new SAX reader and handler are created for each row; the handler collects the parsed
		// query, which is read out only after parse returns.
		XMLReader xmlreader = XMLReaderFactory.createXMLReader();
		xmlreader.setContentHandler(handler);
		xmlreader.parse(input);
		selQuery = (SelectQuery)handler.getSelectQuery();

		tmpQuery.setQuery(selQuery);

		if( Logger.isTraceEnabled(Logger.EXIT) )
        {
            Logger.traceExit(CLASS_NAME, "convertResultRowToResource");
        }
		
		return tmpQuery;
	}
	
	
	/**
	* Gets a database connection without a ResourceContext
	* @return java.sql.Connection
	*/
	public Connection getConnection() {

		return DBUtility.getDBConnection();
	}

	/**
	* Gets the connection given the current ResourceContext
	* @return java.sql.Connection
	*/
	public Connection getConnection(ResourceContext rescontext) {
		if( Logger.isTraceEnabled(Logger.ENTRY) )
        {
			Logger.traceEntry(this, "getConnection", rescontext);
        }

		// With no context, a fresh connection comes from DBUtility.getDBConnection.
		if ( rescontext == null ) {
			return getConnection();
		}

		// Any non-null context must be a Cmcontext; any other ResourceContext type fails here with
		// a ClassCastException.
		Cmcontext context = (Cmcontext)rescontext;
		Connection conn = DBUtility.getDBConnectionFromContext(context);

		// If the context yields no connection, this falls back to the same source as the
		// no-argument overload.
		if ( conn == null ) {
			conn = getConnection();
		}
			
		if( Logger.isTraceEnabled(Logger.EXIT) )
        {
			Logger.traceExit(this, "getConnection", conn);
        }
		return conn;
	}

	/**
	* Closes the connection object based on a ResourceContext
	* @param conn
	* @param rescontext 
	*/
	public void closeConnection(Connection conn, ResourceContext rescontext) 
	{
		if( Logger.isTraceEnabled(Logger.ENTRY) )
        {
			Logger.traceEntry(CLASS_NAME, "closeConnection");
        }

		// A null connection is skipped, so finally blocks can call this even when getConnection
		// failed; otherwise, whether a context is present decides which cmContent.closeConnection
		// overload is used.
		if ( conn != null ) {
			if ( rescontext != null ) {
				cmContent.closeConnection(conn, rescontext);
			} else {
				cmContent.closeConnection(conn);
			}	
		}
		if( Logger.isTraceEnabled(Logger.EXIT) )
        {
			Logger.traceExit(CLASS_NAME, "closeConnection");
        }
	}

	/**
	* Closes the given select result
	*/
	public void closeResultSet(SelectResult result) 
	{
		if( Logger.isTraceEnabled(Logger.ENTRY) )
        {
			Logger.traceEntry(CLASS_NAME, "closeResultSet");
        }

		DBUtility.closeResultSet(result);

			
		if( Logger.isTraceEnabled(Logger.EXIT) )
        {
			Logger.traceExit(CLASS_NAME, "closeResultSet");
        }
	}

	/**
	 * Initialized at class load, before any instance exists, so every trace and log call in the
	 * constructor and methods can use it.
	 */
	private static String CLASS_NAME = CMViewQueryManager.class.getName();
}
