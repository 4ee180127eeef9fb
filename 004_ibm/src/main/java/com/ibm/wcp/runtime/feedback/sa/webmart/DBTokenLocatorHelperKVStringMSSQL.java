/*
 * Supplies SQL Server statements for the PARMS table, whose ID is an identity column.
 * getInsertStatement prepares the insert and binds the key-value count and pair string. getIDStmt
 * returns a SELECT @@IDENTITY query, and getLatestID runs it to fetch the generated ID. Because
 * @@IDENTITY reports the last identity value on a connection, getLatestID must run after the
 * insert and on the same connection.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaKeyValuePair;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBTokenLocatorHelperKVStringMSSQL extends DBTokenLocatorHelperKVString
{
   private final static String INSERT_SQL =  "PARMS(KVCOUNT, PARMSSTRING) VALUES (?, ?)";
   private static final String GET_ID_SQL = "SELECT @@IDENTITY AS LAST_ID";
   /**
    * A single space used as PARMSSTRING when the pair string is null, so that column still gets a
    * value.
    */
   private static final String EMPTY = " ";
   /**
    * Set once by the first constructor call from that instance's runtime class, then shared by
    * every trace call.
    */
   private static String CLASSNAME = null;
   private static final String METHOD_CTOR                 = "DBTokenLocatorHelperKVStringMSSQL";
   private static final String METHOD_INSERT_SQL           = "insertSQL";
   private static final String METHOD_GET_INSERT_STATEMENT = "getInsertStatement";
   private static final String METHOD_GET_ID_STMT          = "getIDStmt";
   private static final String METHOD_GET_LATEST_ID        = "getLatestID";

   private static final Logger logger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKVStringMSSQL", "WebMart");

   private static final String COPYRIGHT = 
      "Licensed Materials - Property of IBM\n\n" +
      "5724-B88\n\n" +
      "\u00a9 Copyright IBM Corp.  2001, 2002";

   public DBTokenLocatorHelperKVStringMSSQL()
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
      
      String insert = format("INSERT INTO ", 
                             getTokenLocator().getDataSource().getSchema(),
                             INSERT_SQL);

      if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT) )
      {
          com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_INSERT_SQL, insert); 
      }


      return insert;
   }

   protected PreparedStatement getInsertStatement( Connection aConnection, long id )
                   throws SQLException
   {
      if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) )
      {
          com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_GET_INSERT_STATEMENT);
      }
      
      int count = 0;
      // The token object must be a WsaKeyValuePair, or this cast throws ClassCastException before
      // any statement is prepared.
      WsaKeyValuePair kvString = (WsaKeyValuePair) getToken().getTokenObject();

      PreparedStatement stmt = aConnection.prepareStatement( insertSQL() );
      // ID is an identity column, so only the count and the string are bound
      DBToken token = new DBTokenKVString();

      if (kvString.keyValuePairString != null) {

         // The value goes into a fresh DBTokenKVString instead of the caller's token, so
         // getToken() is left unchanged.
         token.setTokenObject( kvString.keyValuePairString );
         // Both branches bind alike: parameter 1 gets getKVTokens().length and parameter 2 the
         // string, so 3 pairs give KVCOUNT 3.
         stmt.setInt( ++count, getKVTokens().length );

         stmt = setStringColumn( stmt, ++count, token );
      }
      else {
         // A null pair string falls back to the bytes of EMPTY, so PARMSSTRING is stored as one
         // space.
         byte[] kvps = EMPTY.getBytes();
         token.setTokenObject( kvps );
         stmt.setInt( ++count, getKVTokens().length );

         stmt = setStringColumn( stmt, ++count, token );
      }


      if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT) )
      {
          com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_GET_INSERT_STATEMENT, stmt);
      }
      
      return stmt;
   }

   protected String getIDStmt()
   {
      if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) )
      {
          com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_GET_ID_STMT);
          com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_GET_ID_STMT, GET_ID_SQL ); 
      }
      
      // A constant, so unlike the other helpers nothing is cached in mID.
      return GET_ID_SQL;
   }

   protected long getLatestID() throws SQLException
   {
      if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY) )
      {
          com.ibm.wcm.utils.Logger.traceEntry( CLASSNAME, METHOD_GET_LATEST_ID ); 
      }
      
      // Stays 0 when there is no result set or no row, and also when @@IDENTITY is NULL, because
      // getLong maps SQL NULL to 0.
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
         // close, and close errors are dropped.
         try { rs.close(); }
         catch( Exception e ) { }
         try { stmt.close(); }
         catch( Exception e ) { }
      }
      if ( com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT) )
      {
          com.ibm.wcm.utils.Logger.traceExit( CLASSNAME, METHOD_GET_LATEST_ID, Long.valueOf(lastIndex) ); 
      }
      return lastIndex;
   }
}
