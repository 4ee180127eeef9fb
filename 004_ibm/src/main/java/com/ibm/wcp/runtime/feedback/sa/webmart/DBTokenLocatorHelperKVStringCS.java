/*
 * Supplies the PARMS table SQL for a database that fills the ID column by autoincrement, so an
 * insert binds only KVCOUNT and PARMSSTRING and the new ID is read back afterwards. insertSQL
 * gives the insert text. getIDStmt builds and caches a query for the last autoincrement value of
 * PARMS.ID in the schema. getLatestID runs that query on getConnection() and returns the value, so
 * it only reports a new ID when called after an insert has run.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBTokenLocatorHelperKVStringCS extends DBTokenLocatorHelperKVString
{

   /**
    * Table clause placed after INSERT INTO and the schema; ID is not listed, so the database
    * assigns it.
    */
   private static final String INSERT_SQL =  "PARMS (KVCOUNT, PARMSSTRING) VALUES (?, ?)";

   /**
    * GET_ID_SQL1 and GET_ID_SQL2 surround the schema name: with schema W the statement becomes
    * VALUES ConnectionInfo::lastAutoincrementValue( 'W', 'PARMS', 'ID' ).
    */
   private static final String GET_ID_SQL1 = "VALUES ConnectionInfo::lastAutoincrementValue( '";
   private static final String GET_ID_SQL2 = "', 'PARMS', 'ID' )";

   /**
    * Set once by the first constructor call from that instance's runtime class, then shared by
    * every trace call.
    */
   private static String CLASSNAME = null;
   private static final String METHOD_CTOR                 = "DBTokenLocatorHelperKVStringCS";
   private static final String METHOD_INSERT_SQL           = "insertSQL";
   private static final String METHOD_GET_ID_STMT          = "getIDStmt";
   private static final String METHOD_GET_LATEST_ID        = "getLatestID";

   private static final Logger logger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKVStringCS", "WebMart");

   private static final String COPYRIGHT = 
      "Licensed Materials - Property of IBM\n\n" +
      "5724-B88\n\n" +
      "\u00a9 Copyright IBM Corp.  2001, 2002";

   public DBTokenLocatorHelperKVStringCS()
   {
      if( CLASSNAME == null )
      {
          CLASSNAME = getClass().getName();
      }


      if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) )
      {
          com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_CTOR );
      
     
          com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR);
      }
      
   }

   protected Logger getLogger()
   {
      return logger;
   }

   protected String insertSQL()
   {
      if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) )
      {
          com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_INSERT_SQL);
      }
      
      
      // Rebuilt on every call rather than cached, so it always uses the data source's current
      // schema.
      String insert = format("INSERT INTO ", 
                             getTokenLocator().getDataSource().getSchema(), 
                             INSERT_SQL);

      if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT) )
      {
          com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_INSERT_SQL, insert); 
      }
      
      return insert;
   }

   /**
    * Binds nothing, because the insert text has no ID placeholder.
    */
   protected void setBatchId( PreparedStatement ins, long index ) throws SQLException
   {
   }


   protected String getIDStmt()
   {
      if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) )
      {
          com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_GET_ID_STMT);
      }
      
      // query for the last autoincrement value of PARMS.ID in the schema
      if(mID == null)
      {
         // Built once per instance and kept in mID, so later calls return the same text.
         mID = new StringBuffer().append( GET_ID_SQL1 ).append( getTokenLocator().getDataSource().getSchema() ).append( GET_ID_SQL2).toString();
      }


      if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT) )
      {
          com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_GET_ID_STMT, mID); 
      }
      
      return mID;      
   }



   protected long getLatestID() throws SQLException
   {
      if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) )
      {
          com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_GET_LATEST_ID );
      }
      
      // Stays 0 when the statement yields no result set or no row.
      long lastIndex = 0;

      PreparedStatement   stmt = getConnection().prepareStatement(getIDStmt());		
      ResultSet   rs = null;

      try {
         if (stmt.execute()) {

            rs = stmt.getResultSet();

            if (rs.next()) {

               lastIndex = rs.getLong(1);
            }
         }
      }
      finally {
         // Each close has its own try, so a failed or absent result set still lets the statement
         // close, and close errors never replace the method's result.
         try { rs.close(); } 
         catch( Exception e ) {}
         try { stmt.close(); }
         catch( Exception e ) {}
      }

      if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT) )
      {
          com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_GET_LATEST_ID, Long.valueOf(lastIndex ) );	
      }
      
      return lastIndex;
   }

}
