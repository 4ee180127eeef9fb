/*
 * Static facade over JDBCDBUtility, and over CMDBUtility when GlobalSettings.contentMgrOn is true,
 * for getting, binding and closing connections and for running transactions. A transaction follows
 * a fixed order: putConnectionInContext or createTransactionDBConnection binds connections to a
 * ResourceContext, then commitTransaction or rollbackTransaction, then
 * closeTransactionDBConnection or removeConnectionFromContext. The ResourceContext is the shared
 * state that carries the connections between these calls. The class also reads a component's
 * schema version from the WCPDBVERSION table and tests a SQLException for a given normalized error
 * code.
 */
package com.ibm.wcm.utils;

import com.ibm.db.SelectResult;
import com.ibm.servlet.personalization.util.db.DBPortability;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.personalization.resources.ResourceContext;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Database utility functions. Connection and transaction handling is
 * delegated to JDBCDBUtility and, when the content manager is on,
 * to CMDBUtility.
 */

public class DBUtility {
    /**
     * Used as the source-class tag on every log and trace call in this class.
     */
    private static String dbUtilityClassName ="com.ibm.wcm.utils.DBUtility";
    public static final String DATASOURCE_NAME = "jdbc/wcm";
    private static javax.sql.DataSource ds = null;
    
    /**
     * Returns null, not an exception, when the delegate throws anything, Errors included, so
     * callers must test the result before using it.
     */
    public static Connection getDBConnection()
    {
    	Connection conn = null;
        try {
        	conn = JDBCDBUtility.getDBConnection();

        } catch ( Throwable t ) {
            Logger.log(Logger.ERROR,dbUtilityClassName,"getDBConnection","errorRetrievingConnection");
			t.printStackTrace();
        }
        return conn;
     } // END: getDBConnection()

    /**
     * Swallows every failure so callers can call this from cleanup code without their own try
     * block. Exceptions are traced at level L3 and printed; other Throwables are also printed with
     * the connection's string form.
     */
    public static void closeConnection( Connection conn )
    {
    	try {
	    	JDBCDBUtility.closeConnection(conn);
            
        } catch (java.lang.Exception e) {
			Logger.trace(Logger.L3, dbUtilityClassName, "closeConnection",
					"Exception occurred in DatabaseConnection.close(): " + e.getMessage());
            System.out.println("Exception occurred in DatabaseConnection.close(): " + e);
	        e.printStackTrace();

        } catch( Throwable t ) {
            Logger.trace(Logger.L3,dbUtilityClassName,"closeConnection","Error occurred in DatabaseConnection.close()", t);
			Logger.trace(Logger.L3,dbUtilityClassName,"closeConnection","Connection is " + conn);
            System.out.println("Error occurred in DatabaseConnection.close()" + t);
            System.out.println("Connection is " + conn);
        }
    }
    
    
 /**
  * The connection's life is tied to the given context; release it with
  * closeDBConnectionFromContext or a closeConnection overload that takes the same context.
  */
 public static Connection getDBConnectionFromContext(Cmcontext context)
 	{
	 return JDBCDBUtility.getDBConnectionFromContext(context);
 	}

 public static  Connection getDBConnection(Cmcontext context)
    {
     return getDBConnectionFromContext(context);
    }

 public static Connection getDBConnection(ResourceContext rescontext)
    {
	 	// The argument must be a Cmcontext at run time; any other ResourceContext makes this cast
	 	// throw ClassCastException.
	 	Cmcontext context = (Cmcontext) rescontext;
	 	return getDBConnectionFromContext(context);
    }

 public static boolean closeDBConnectionFromContext(Connection conn, Cmcontext context)
  	{
	  return JDBCDBUtility.closeDBConnectionFromContext(conn, context);
  	}
   
 public static void closeConnection(Connection conn, Cmcontext context)
    {
	 	// The boolean result from the delegate is dropped, so callers of this overload cannot tell
	 	// whether the close succeeded.
	 	closeDBConnectionFromContext(conn, context);
    }
  
 public static void closeConnection(Connection conn, ResourceContext rescontext)
    {
	Cmcontext context = (Cmcontext) rescontext;
	 closeDBConnectionFromContext(conn, context);
    }



	/**
	 * A null context always throws, and it does so before any connection is bound, whatever the
	 * flags are.
	 */
	public static void putConnectionInContext(ResourceContext context, boolean createOther) throws Exception{
		
		if (Logger.isTraceEnabled(Logger.ENTRY))
        	Logger.traceEntry(dbUtilityClassName, "putConnectionInContext", new Object[]{context, new Boolean(createOther)});
		
		// The content-manager connection is bound only if the caller asks for it and the content
		// manager is on. It is bound before the JDBC one, so a null context fails here without
		// touching CMDBUtility.
		if (createOther && GlobalSettings.contentMgrOn) {
			if (context == null)
	        	throw new Exception("ResourceContext cannot be NULL");
	
			CMDBUtility.putDBConnectionInContext(context);
			}
		
		if (context != null){
			JDBCDBUtility.putDBConnectionInContext(context);
		}
		else
        	throw new Exception("ResourceContext cannot be NULL");
		
		if (Logger.isTraceEnabled(Logger.EXIT))
        	Logger.traceExit(dbUtilityClassName, "putConnectionInContext");
	}

	public static void removeConnectionFromContext(ResourceContext context) throws Exception {
			
		if (Logger.isTraceEnabled(Logger.ENTRY))
        	Logger.traceEntry(dbUtilityClassName, "removeConnectionFromContext", new Object[] { context });
		
		// Content-manager connections are released before the JDBC one, the same order
		// closeTransactionDBConnection uses.
		if (context != null){
			if (GlobalSettings.contentMgrOn)
			CMDBUtility.closeTransactionDBConnection(context);
			JDBCDBUtility.closeTransactionDBConnection(context);
		}
		else
        	throw new Exception("ResourceContext can not be NULL");
		
		if (Logger.isTraceEnabled(Logger.EXIT))
        	Logger.traceExit(dbUtilityClassName, "removeConnectionFromContext");	
	}

	/**
	 * Same flag rules as putConnectionInContext: with createOther false, or with the content
	 * manager off, only the JDBC transaction connection is created.
	 */
	public static void createTransactionDBConnection(ResourceContext context, boolean createOther) throws Exception{
		
		if (Logger.isTraceEnabled(Logger.ENTRY))
        	Logger.traceEntry(dbUtilityClassName, "createTransactionDBConnection", new Object[]{context, new Boolean(createOther)});
		
		if (createOther && GlobalSettings.contentMgrOn) {
			
			if (context == null)
	        	throw new Exception("ResourceContext cannot be NULL");
	
			CMDBUtility.createTransactionDBConnection(context);
		}
		
		if (context != null){
			JDBCDBUtility.createTransactionDBConnection(context);
		}
		else
        	throw new Exception("ResourceContext cannot be NULL");
		
		if (Logger.isTraceEnabled(Logger.EXIT))
        	Logger.traceExit(dbUtilityClassName, "createTransactionDBConnection");
	}

	public static void closeTransactionDBConnection(ResourceContext rescontext)
			throws Exception {
	
		if (Logger.isTraceEnabled(Logger.ENTRY))
        	Logger.traceEntry(dbUtilityClassName, "closeTransactionDBConnection", new Object[] { rescontext });
		
		if(rescontext != null)
	    {
			// The content-manager connection is closed whether or not createOther was set when it
			// was created; CMDBUtility gets the call whenever the global flag is on.
			if (GlobalSettings.contentMgrOn)
			CMDBUtility.closeTransactionDBConnection(rescontext);
			
			JDBCDBUtility.closeTransactionDBConnection(rescontext);
	    }
		else
        	throw new Exception("ResourceContext can not be NULL");
		
		if (Logger.isTraceEnabled(Logger.EXIT))
        	Logger.traceExit(dbUtilityClassName, "closeTransactionDBConnection");
	}

	/**
	 * Returns true whenever it returns normally; a failed commit reaches the caller as an
	 * exception from a delegate, not as false.
	 */
	public static boolean commitTransaction(ResourceContext rescontext)
			throws Exception {
		
		if (Logger.isTraceEnabled(Logger.ENTRY))
        	Logger.traceEntry(dbUtilityClassName, "commitTransaction", new Object[] { rescontext });
		
		if(rescontext != null){
			// The JDBC side commits first. If it throws, the content-manager commit is never
			// attempted.
			JDBCDBUtility.commitTransaction(rescontext);
			
			if(GlobalSettings.contentMgrOn)
				CMDBUtility.commitTransaction(rescontext); 
		}
		else
        	throw new Exception("ResourceContext can not be NULL");
		
		if (Logger.isTraceEnabled(Logger.EXIT))
        	Logger.traceExit(dbUtilityClassName, "commitTransaction");
		
		return true;
	}

	/**
	 * The rollback order is the reverse of the commit order: the content manager first, then JDBC.
	 * Like commit, it returns true or throws.
	 */
	public static boolean rollbackTransaction(ResourceContext rescontext)
		throws Exception {
	
	if (Logger.isTraceEnabled(Logger.ENTRY))
    	Logger.traceEntry(dbUtilityClassName, "rollbackTransaction", new Object[] { rescontext });
	
	if(rescontext != null){
		if(GlobalSettings.contentMgrOn)
			CMDBUtility.rollbackTransaction(rescontext);
		
		JDBCDBUtility.rollbackTransaction(rescontext);
	}
	else
    	throw new Exception("ResourceContext can not be NULL");
	
	if (Logger.isTraceEnabled(Logger.EXIT))
    	Logger.traceExit(dbUtilityClassName, "rollbackTransaction");
	
	return true;
}
	
  /**
   * Exceptions from the delegate are printed and swallowed, and the exit trace is still written,
   * so a failed close is not visible to the caller.
   */
  public static void closeResultSet (SelectResult results)
    {
	  if (Logger.isTraceEnabled(Logger.ENTRY))
      	Logger.traceEntry(dbUtilityClassName, "closeResultSet", new Object[] { results });
        	
        try
        {
        	JDBCDBUtility.closeResultSet(results);
        } 
        catch (java.lang.Exception e)
        {
            System.out.println("Error occurred in com.ibm.db.SelectResult.close");
            e.printStackTrace();
        }
        
        if (Logger.isTraceEnabled(Logger.EXIT))
        	Logger.traceExit(dbUtilityClassName, "closeResultSet");
       
    } // END: closeResultSet(SelectResult )
    
  
  public static Integer convertResulttoInteger(Object obj)
    {
	  	return JDBCDBUtility.convertResulttoInteger(obj);
    }   

   public static Long convertResulttoLong(Object obj)
   {
	   return 	JDBCDBUtility.convertResulttoLong(obj);
   }

   public static InputStream convertLongToStream(String value)
   {
	   return JDBCDBUtility.convertLongToStream(value);
   }

   public static String convertStreamToString(InputStream stream)
   {
	   return JDBCDBUtility.convertStreamToString(stream);
   }
   
   	/**
   	 * Known schema version strings; WCPDBVERSION41 is also the value both getDBVersion methods
   	 * return when no row matches the component.
   	 */
   	public static String  WCPDBVERSION41 ="4.1";
    public static String  WCPDBVERSION411 ="4.1.1";
	public static String  WCPDBVERSION42 ="4.2";
	public static String  WCPDBVERSION421 ="4.2.1";

	    
   /**
    * Opens its own connection from a JNDI data source and closes it before returning. Result: the
    * VERSION of the first matching row, "4.1" when there is no row, or null on any naming or SQL
    * failure.
    */
   public static String getDBVersion(String dataSourceName, String userid,
       String password, String component)
   {
       if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
          // The password is replaced by asterisks in the entry trace.
          Logger.traceEntry( dbUtilityClassName, "getDBVersion",
                             new Object[] { dataSourceName, userid,
                                            "********", component } );
       }

       String version = WCPDBVERSION41;
       PreparedStatement statement = null;
       ResultSet resultset = null;
       Connection conn=null;
       String selectStatement;
       // The environment table is empty, so InitialContext uses the default JNDI environment.
       Hashtable parms = new Hashtable();

    	   try {
           Context context = new InitialContext(parms);
       	   DataSource dataSource = (DataSource) context.lookup(dataSourceName);
    	   conn = dataSource.getConnection(userid,password);
           selectStatement = "SELECT VERSION FROM WCPDBVERSION WHERE COMPONENT = ?";
	       statement = conn.prepareStatement(selectStatement);
	       statement.setString(1, component);
	       resultset = statement.executeQuery();
	       // Only the first row is read; further rows for the same component are ignored.
	       if (resultset.next()){
		   	   version = resultset.getString("VERSION");
	   	    }
		}
		catch (NamingException e) {
			Logger.trace(Logger.L3,dbUtilityClassName,"getDBVersion",
				"javax.naming.NamingException: " + e.getMessage());
			version = null;
		}
       	catch (SQLException e) {
			Logger.trace(Logger.L3,dbUtilityClassName,"getDBVersion",
				"java.sql.SQLException: " + e.getMessage());
			version = null;
       	}
		finally {
           // Each resource is closed in its own try block, so one failed close does not stop the
           // others. Any close failure sets the result to null even after a successful query. For
           // example, a read of "4.2" followed by a failed conn.close() returns null.
           try {
			   if (resultset != null) {
			   	resultset.close();
			   }
		   }
		   catch (Exception e) {
				Logger.trace(Logger.L3,dbUtilityClassName,"getDBVersion",
					"Exception closing result set: " + e.getMessage());
				version = null;
		   }
		   try {
			   if (statement != null) {
			   	statement.close();
			   }
		   }
		   catch (Exception e) {
				Logger.trace(Logger.L3,dbUtilityClassName,"getDBVersion",
					"Exception closing statement: " + e.getMessage());
				version = null;
		   }
		   try {
			   if (conn != null) {
				conn.close();
			   }
		   }
		   catch (Exception e) {
				Logger.trace(Logger.L3,dbUtilityClassName,"getDBVersion",
					"Exception closing connection: " + e.getMessage());
				version = null;
		   }
    	}

       if( Logger.isTraceEnabled( Logger.EXIT ) ) {
          Logger.traceExit( dbUtilityClassName, "getDBVersion", version );
       }
       return version;
    }
   
    /**
     * Uses the caller's connection and does not close it; only the result set and statement opened
     * here are closed.
     */
    public static String getDBVersion(Connection conn, String component) {
       if( Logger.isTraceEnabled( Logger.ENTRY ) ) {
          Logger.traceEntry( dbUtilityClassName, "getDBVersion",
                             new Object[] { conn, component } );
       }

       // Same result rules as the data-source overload: a matching row gives its VERSION, no row
       // gives "4.1", and an SQLException or a failed close gives null.
       String version = WCPDBVERSION41;
       PreparedStatement statement = null;
       ResultSet resultset = null;
       String selectStatement;

    	   try {
              selectStatement = "SELECT VERSION FROM WCPDBVERSION WHERE COMPONENT = ?";
	       statement = conn.prepareStatement(selectStatement);
	       statement.setString(1, component);
	       resultset = statement.executeQuery();
	       if (resultset.next()){
		   	   version = resultset.getString("VERSION");
	   	    }
       }
       catch (SQLException e) {
		   Logger.trace(Logger.L3,dbUtilityClassName,"getDBVersion",
				"java.sql.SQLException: " + e.getMessage());
		   version = null;
       }
       finally {
           try {
			   if (resultset != null) {
					resultset.close();
			   }
		   }
		   catch (Exception e) {
				Logger.trace(Logger.L3,dbUtilityClassName,"getDBVersion",
					"Exception closing result set: " + e.getMessage());
				version = null;
		   }
		   try {
			   if (statement != null) {
			   	statement.close();
			   }
		   }
		   catch (Exception e) {
				Logger.trace(Logger.L3,dbUtilityClassName,"getDBVersion",
					"Exception closing statement: " + e.getMessage());
				version = null;
		   }
           }

       if( Logger.isTraceEnabled( Logger.EXIT ) ) {
          Logger.traceExit( dbUtilityClassName, "getDBVersion", version );
       }
       return version;
    }
   
   /**
	 * Determines whether the given exception, normalized for the configured
	 * database vendor, carries error code -803 (duplicate key).
	 * @param sqle the exception to examine
	 * @return true if the normalized error code is -803
	 */
	public static boolean isAlreadyCreated(SQLException sqle) {
		
		  // The vendor code tells DBPortability how to map the driver's raw error code onto the
		  // common code space, so the single comparison below works for the configured vendor.
		  int dbVendorCode = Cmcontent.getDBPortabilityVendorCode();
		  int errorCode = DBPortability.normalizeErrorCode(sqle,dbVendorCode);
		  boolean alreadyCreated = errorCode == -803 ? true : false;
		  return alreadyCreated;

	}

}
