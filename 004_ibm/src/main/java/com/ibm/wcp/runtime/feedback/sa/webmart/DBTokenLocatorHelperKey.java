/*
 * Handles lookups and inserts against the KEY table. getQueryStatement prepares a SELECT of ID by
 * name, optionally narrowed by the token's ID. getInsertStatement either prepares a fresh insert
 * or reuses one batched statement, then binds the token's string after an optional ID.
 * getLargestIdSQL gives the MAX(ID) query. Subclasses supply insertSQL for their database.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class DBTokenLocatorHelperKey extends DBTokenLocatorHelper
{
   private static final String WHERE_CLAUSE = "KEY where name = ? ";
   private static final String TABLE_KEY = "KEY";
   private static final String[] mTables = { TABLE_KEY };
   
   private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKey", "WebMart");
   private byte[] maxKeyName = new byte[250]; 

   private static final String COPYRIGHT = 
      "Licensed Materials - Property of IBM\n\n" +
      "5724-B88\n\n" +
      "\u00a9 Copyright IBM Corp.  2001, 2002";

   protected String[] getSQLTable()
   {
      return mTables;
   }

   protected Logger getLogger()
   {
      return mLogger;
   }
   protected PreparedStatement getQueryStatement( Connection aConnection )
         throws SQLException
   {
      if( mLogger.isEntryEnabled() ) mLogger.entry( "getQueryStatement()" );
      boolean bHasID = false;
      DBToken theToken = getToken();
      long lID = theToken.getID();
      // The text is cached in mQuery and rebuilt when the token's ID calls for a different ID
      // filter; the filter is appended when the token's ID is positive, and bHasID follows the
      // cached text so parameter 2 is bound whenever the text holds the ID placeholder.
      if(  mQuery == null || ( lID > 0 ) != ( mQuery.toString().indexOf( " AND id = ?" ) >= 0 ))
      {
         mQuery = new StringBuffer( 
                       format( "SELECT ID FROM ", 
                               getTokenLocator().getDataSource().getSchema(),
                               WHERE_CLAUSE));
         if( lID > 0) 
         {
            mQuery.append( " AND id = ?");
            bHasID = true;
         }
      }
      bHasID = mQuery.toString().indexOf( " AND id = ?" ) >= 0;

      if ( mLogger.isDebugEnabled() ) mLogger.debug("getQueryStatement sql = "+ mQuery.toString());
      PreparedStatement pStmt = aConnection.prepareStatement( mQuery.toString() );
      // The token's string always fills parameter 1, the name placeholder.
      pStmt = setStringColumn( pStmt, 1, theToken );
      if( bHasID )
      {
         pStmt.setLong( 2, lID );
      }

      if( mLogger.isEntryEnabled() ) mLogger.exit( "getQueryStatement()" );

      return pStmt;
   }  
   protected abstract String insertSQL();
   
   /**
    * Passes id 0, so under batching the bound ID is 0.
    */
   protected PreparedStatement getInsertStatement( Connection aConnection )
             throws SQLException
   {
      return getInsertStatement( aConnection, 0 );
   }

  
   protected PreparedStatement getInsertStatement( Connection aConnection, long id )
             throws SQLException
   {
      if( mLogger.isEntryEnabled() ) mLogger.entry( "getInsertStatement()" );
      int count = 0;
      DBToken theToken = getToken();

      if ( mLogger.isDebugEnabled() ) mLogger.debug("getInsertStatement sql = "+ insertSQL());
      PreparedStatement pStmt = null;
      // Positions depend on the mode because count is raised once before setBatchId and again
      // before setStringColumn. Batched binds the ID at 1 and the string at 2; non-batched binds
      // only the string at 1.
      if(batched)
      {
          // batched inserts reuse one statement and bind the ID explicitly
          if(insertStatement == null)
          {
             insertStatement = aConnection.prepareStatement( insertSQL() );
          }
          pStmt = insertStatement;
          ++count;
          setBatchId( pStmt, count, id);
          // Records that the shared statement now holds values for the batch.
          addedToBatch = true;
      }
      else 
      {
         pStmt = aConnection.prepareStatement( insertSQL() );
      }
      ++count;
      pStmt = setStringColumn( pStmt, count, theToken );

      if( mLogger.isEntryEnabled() ) mLogger.exit( "getInsertStatement()" );
      return pStmt;
   }

   /**
    * Subclasses may override this to change how the ID is bound.
    */
   protected void setBatchId( PreparedStatement pStmt, int count, long id) throws SQLException
   {
      pStmt.setLong( count, id);
   }

   public String getLargestIdSQL()
   {
      // Built once and cached in mGetLargestId.
      if( mGetLargestId == null ) 
      {
         mGetLargestId = format( "SELECT MAX(ID) FROM ", 
                                 getTokenLocator().getDataSource().getSchema(),
                                 TABLE_KEY);
      }
      return mGetLargestId;
   }
}
