/*
 * Stores HTTP version names in the HTTPVERSION table of the data source's schema and reads back
 * the ID the database assigned, using a connection-info function. insertSQL binds only the NAME
 * column, so the database supplies the ID. getLatestID then runs the getIDStmt query on the
 * helper's connection and returns its first column. Every method traces entry and exit at level 4
 * under the name captured by the constructor.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBTokenLocatorHelperHTTPCS  extends DBTokenLocatorHelperHTTP{
    private static final String INSERT_SQL =  "HTTPVERSION (NAME) VALUES (?)";
    private static final String GET_ID_SQL1 = "VALUES ConnectionInfo::lastAutoincrementValue( '";
    private static final String GET_ID_SQL2 = "', 'HTTPVERSION', 'ID' )";
    private static String CLASSNAME = null;

    private static final String METHOD_CTOR =               "DBTokenLocatorHelperHTTPCS";
    private static final String METHOD_INSERT_SQL =         "insertSQL";
    private static final String METHOD_GET_ID_STMT =        "getIDStmt";
    private static final String METHOD_GET_LATEST_ID =      "getLatestID";

private static final Logger logger = new Logger(
    "com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperHTTPCS",
    "WebMart");

    private static final String COPYRIGHT =
            "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

   public DBTokenLocatorHelperHTTPCS()
   {

      // CLASSNAME is static and is set only by the first instance built, from its runtime class.
      // Every later instance, of this class or a subclass, traces under that same name.
      if (CLASSNAME == null)
      {
         CLASSNAME = getClass().getName();
      }
      // The outer check skips both trace calls when level 4 tracing is off.
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT))
      {
    	  if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) com.ibm.wcm.utils.Logger.traceEntry(  CLASSNAME,
            METHOD_CTOR);
    	  if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) com.ibm.wcm.utils.Logger.traceExit(   CLASSNAME,
            METHOD_CTOR);
      }
   }

    protected Logger getLogger() {
      return logger;
    }
    protected String insertSQL() {
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT))
      {
    	  if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME,
            METHOD_INSERT_SQL);
      }
            
      // The SQL is rebuilt on every call rather than cached in mInsert, so each call reads the
      // data source's current schema.
      String insert =  format(
        "INSERT INTO ", getTokenLocator().getDataSource().getSchema(),INSERT_SQL);
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,
            METHOD_INSERT_SQL, insert);
        return insert;
        
    }

    /**
     * Leaves the statement unchanged: the insert has one placeholder, for the name, so there is no
     * ID to bind.
     */
    protected void setBatchId(PreparedStatement ins, long index) throws SQLException {
    }
    
 	protected String getIDStmt() {
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT))
      {      	  
  		   if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME,
         		METHOD_GET_ID_STMT); 
      }            
 		// Built once and kept in mID, so later schema changes are not picked up. For schema
 		// WEBMART it reads VALUES ConnectionInfo::lastAutoincrementValue( 'WEBMART',
 		// 'HTTPVERSION', 'ID' ).
 		if(mID == null ) {  		

 			mID = (new StringBuffer())
                .append(GET_ID_SQL1)
                .append(getTokenLocator().getDataSource().getSchema())
                .append(GET_ID_SQL2).toString();   
 		}
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,
            METHOD_GET_ID_STMT, mID);

 	   return mID; 
 	}
      
    protected long  getLatestID() throws SQLException  {
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT))
      {
		   if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) com.ibm.wcm.utils.Logger.traceEntry(  CLASSNAME,
                  METHOD_GET_LATEST_ID);      	  
      }            
        // Stays 0 when the statement yields no result set or no row, so 0 is returned rather than
        // an exception.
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
	        // If execute returned false or threw, rs is still null and closing it throws. The
	        // empty catch absorbs that, so the statement is still closed.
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
