/*
 * Stores HTTP version names in the HTTPVERSION table and reads back the identity value the
 * database assigned. insertSQL binds only NAME, and getInsertStatement prepares a fresh statement
 * with the token's string at index 1 and ignores the supplied ID. setBatched does nothing, so
 * these methods never build a batch themselves. getLatestID then runs SELECT @@IDENTITY on the
 * helper's connection; that value is per connection, so it matches the insert only when both run
 * on the same connection. Entry and exit are traced at level 4 under the name captured in the
 * constructor.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBTokenLocatorHelperHTTPMSSQL extends DBTokenLocatorHelperHTTP{
    private static final String INSERT_SQL =  "HTTPVERSION (NAME) VALUES (?)";
    private static final String GET_ID_SQL =  "SELECT @@IDENTITY AS LAST_ID";
    private static String CLASSNAME = null;

    private static final String METHOD_CTOR =               "DBTokenLocatorHelperHTTPMSSQL";
    private static final String METHOD_INSERT_SQL =         "insertSQL";
    private static final String METHOD_GET_INSERT_STATEMENT =         "getInsertStatement";    
    private static final String METHOD_GET_ID_STMT =        "getIDStmt";
    private static final String METHOD_GET_LATEST_ID =      "getLatestID";

private static final Logger logger = new Logger(
    "com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperHTTPMSSQL",
    "WebMart");

    private static final String COPYRIGHT =
            "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
            
   /**
    * constructor.
    */
   public DBTokenLocatorHelperHTTPMSSQL()
   {

      // Static and set only by the first instance built, from its runtime class. Later instances,
      // including subclasses, trace under that same name.
      if (CLASSNAME == null)
      {
         CLASSNAME = getClass().getName();
      }
      // Skips both trace calls when level 4 tracing is off.
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT))
      {
    	  if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) com.ibm.wcm.utils.Logger.traceEntry(  CLASSNAME,
            METHOD_CTOR);
    	  if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) com.ibm.wcm.utils.Logger.traceExit( CLASSNAME,
            METHOD_CTOR);
      }
   }

    /**
     * get the logger being used.
     * @return com.ibm.wcp.runtime.feedback.sa.logging.Logger
     */
    protected Logger getLogger() {
      return logger;
    }
    
    /**
     * get a predefined string for insert
     * @return java.lang.String
     */
    protected String insertSQL() {
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT))
      {
    	  if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME,
            METHOD_INSERT_SQL);
      }
            
      // Rebuilt on every call and not cached in mInsert, so each call reads the data source's
      // current schema.
      String insert =  format(
        "INSERT INTO ", getTokenLocator().getDataSource().getSchema(),INSERT_SQL);
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,
            METHOD_INSERT_SQL, insert);
        return insert;
    } 
    /**
    * generate insert MS SQL Server statement
    * @param aConnection database connection
    * @param id generated ID value
    * @throw SQLException.
     **/
    protected PreparedStatement getInsertStatement(Connection aConnection, long id)
      throws java.sql.SQLException{
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT))
      {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) 
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_INSERT_STATEMENT);
      }
            
      // The id argument is never used: the table's identity column supplies the ID, so only the
      // token's string is bound, at index 1. The returned statement is new on every call and is
      // not kept by this helper.
      DBToken theToken =  getToken();
      PreparedStatement pStmt = aConnection.prepareStatement(insertSQL());
      pStmt = setStringColumn(pStmt, 1, theToken);
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT))
      {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) 
               com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_INSERT_STATEMENT, pStmt);
      }                  
      return pStmt;
    } 

    /**
    * @param flag  ignored.
    **/
  public void setBatched(boolean flag)
  { 
      //batching capability is not applied to MSSQL
  }

    /**
     * @return get id statement.
     */
    protected String getIDStmt() {
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT))
      {
		   if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME,
        		 METHOD_GET_ID_STMT);
		   if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,
        		 METHOD_GET_ID_STMT, GET_ID_SQL);
      }       
         // Returned as is, with no schema, because @@IDENTITY is scoped to the connection rather
         // than to a table.
         return GET_ID_SQL;    
    }
    /**
     * @return the last auto id generated from the database.
     */    
    protected long  getLatestID() throws SQLException  {
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT))
      {
          if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME,
            METHOD_GET_LATEST_ID);      	  
      }            
        // Stays 0 if the query gives no result set or no row.
        long lastIndex = 0;
        PreparedStatement stmt = getConnection().prepareStatement(getIDStmt());
        ResultSet rs=null;
       
        try {
            if(stmt.execute()) {
                rs = stmt.getResultSet();
                if(rs.next())
                    lastIndex = rs.getLong(1);
            }
        } finally {
        	// When no result set was obtained, rs is null and closing it throws; the empty catch
        	// swallows that so the statement is still closed. Any exception from execute still
        	// propagates after this cleanup.
        	try {
                rs.close();
            }catch(Exception e) {
            }
        	try {
        	    stmt.close();
            }catch(Exception e) {
            }
        }
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,
            METHOD_GET_LATEST_ID, new Long(lastIndex));

        return lastIndex;
    }   
}
