/*
 * Stores IP addresses in the NETWORKS table of the data source's schema and reads back the ID the
 * database assigned, using a connection-info function. insertSQL binds only IP_ADDRESS, which the
 * inherited getInsertStatement fills at index 1 when not batching. getLatestID then runs the
 * getIDStmt query on the helper's connection and returns its first column. Every method traces
 * entry and exit at level 4 under the name captured by the constructor.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBTokenLocatorHelperIPCS  extends DBTokenLocatorHelperIP{
    private static final String INSERT_SQL =  "NETWORKS (IP_ADDRESS) VALUES (?)";
    private static final String GET_ID_SQL1 = "VALUES ConnectionInfo::lastAutoincrementValue( '";
    private static final String GET_ID_SQL2 = "', 'NETWORKS', 'ID' )";
    private static String CLASSNAME = null;

    private static final String METHOD_CTOR =               "DBTokenLocatorHelperIPCS";
    private static final String METHOD_INSERT_SQL =         "insertSQL";
    private static final String METHOD_GET_ID_STMT =        "getIDStmt";
    private static final String METHOD_GET_LATEST_ID =      "getLatestID";

private static final Logger logger = new Logger(
    "com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperIPCS",
    "WebMart");

    private static final String COPYRIGHT =
            "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

   public DBTokenLocatorHelperIPCS()
   {

      // Static and set only by the first instance constructed, from its runtime class. Later
      // instances, including subclasses, trace under that same name.
      if (CLASSNAME == null)
      {
         CLASSNAME = getClass().getName();
      }
      // The outer check skips both trace calls when level 4 tracing is off.
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT))
      {
    	  if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME,
            METHOD_CTOR);
    	  if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) com.ibm.wcm.utils.Logger.traceExit( CLASSNAME,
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
            
      // Rebuilt on every call rather than cached, so it always uses the current schema. The
      // inherited getInsertStatement also calls it a second time for its debug message.
      String insert =  format(
        "INSERT INTO ", getTokenLocator().getDataSource().getSchema(),INSERT_SQL);
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT)) com.ibm.wcm.utils.Logger.traceExit(CLASSNAME,
            METHOD_INSERT_SQL, insert);
        return insert;
        
    }

    /**
     * Does nothing. With two parameters it is a separate overload, not the three-argument
     * setBatchId that DBTokenLocatorHelperIP.getInsertStatement calls.
     */
    protected void setBatchId(PreparedStatement ins, long index) throws SQLException {
    }
    
 	protected String getIDStmt() {
      if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRYEXIT))
      {      	  
  		   if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY)) com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME,
         		METHOD_GET_ID_STMT); 
      }            
 		// Cached in mID on the first call. For schema WEBMART it reads VALUES
 		// ConnectionInfo::lastAutoincrementValue( 'WEBMART', 'NETWORKS', 'ID' ).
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
        // Stays 0 when no result set or no row comes back, so 0 is returned rather than an
        // exception.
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
	        // rs is null if execute returned false or threw. Closing it then throws, which the
	        // empty catch absorbs so that stmt is still closed.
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
