/*
 * Shared base for IP address tokens kept in the NETWORKS table. It builds the lookup query by
 * IP_ADDRESS, the insert statement whose SQL subclasses supply through insertSQL, and a SELECT
 * MAX(ID) query. The query text is cached in inherited fields after first use. setBatched always
 * turns batching off for this family.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

abstract public class DBTokenLocatorHelperIP  extends DBTokenLocatorHelper
{

   private static final String WHERE_CLAUSE = "NETWORKS where IP_ADDRESS = ? ";
   private static final String NETWORKS = "NETWORKS";

   private static Logger logger =  
      new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperIP","WebMart");
 private static final String COPYRIGHT =
             "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
   public DBTokenLocatorHelperIP()
   {
   }

   protected abstract String insertSQL();

   /**
    * Get the logger being used.
    * @return com.ibm.wcp.runtime.feedback.sa.logging.Logger
    */
   protected Logger getLogger()
   {
      return logger;
   }

   protected String[] getSQLTable()
   {
      return null;
   }

    
   protected PreparedStatement getQueryStatement(Connection aConnection) 
      throws java.sql.SQLException
   {
      // count tracks the next parameter index: the token's string goes to 1 and the optional ID to
      // 2.
      int     count = 0;
      boolean bHasID = false;
      DBToken theToken = getToken();

      long lID = theToken.getID();

      // mQuery is cached, and rebuilt when the token's ID calls for a different ID clause. For
      // example, ID 7 appends " AND id = ?", which is bound to 7 at index 2; an ID of 0 or less
      // adds nothing.
      if (mQuery == null || (lID > 0) != mQuery.toString().endsWith(" AND id = ?"))
      {
         mQuery = new StringBuffer(
         	format("SELECT ID FROM ",  
         	getTokenLocator().getDataSource().getSchema(),WHERE_CLAUSE));
         if (lID > 0)
         {
             mQuery.append(" AND id = ?");
             bHasID = true;
         }
       }
      bHasID = mQuery.toString().endsWith(" AND id = ?");

      if (logger.isDebugEnabled())
      {
          logger.debug("DBTokenLocatorHelper.getQueryStatement - query = " +
                    mQuery);
      }
      
      PreparedStatement pStmt =
         aConnection.prepareStatement(mQuery.toString());
      count++;
      pStmt= setStringColumn(pStmt, count, theToken);      
      
      if (bHasID)
         pStmt.setLong(count + 1, lID);

      return pStmt;
   }

   protected PreparedStatement getInsertStatement(Connection aConnection)
      throws java.sql.SQLException
   {
      // Passes 0 as the ID, which reaches the statement only on the batched path.
      return getInsertStatement(aConnection, 0);
   }
   protected PreparedStatement getInsertStatement(
      Connection aConnection,
      long id)
      throws java.sql.SQLException
   {
      int     count = 0;
      DBToken theToken = getToken();

      PreparedStatement pStmt = null;
      // On the batched path, one statement is prepared and reused: the ID goes to index 1, the
      // name to index 2, and addedToBatch is set. Otherwise a new statement is prepared on each
      // call and the name goes to index 1.
      if (batched)
      {
         if (insertStatement == null)
            insertStatement = aConnection.prepareStatement(insertSQL());
         pStmt = insertStatement;
         setBatchId(pStmt, ++count, id);
         addedToBatch = true;
      }
      else
      {
         pStmt = aConnection.prepareStatement(insertSQL());
      }
      if (logger.isDebugEnabled())
              logger.debug(
                "DBTokenLocatorHelperIP.getInsertStatement() - insertSQL = "
                  + insertSQL());
      pStmt= setStringColumn(pStmt, ++count, theToken); 
      return pStmt;
   }
   
   protected void setBatchId(PreparedStatement pStmt, int count, long id)
      throws java.sql.SQLException
   {
      pStmt.setLong(count, id);
   }
   
   public String getLargestIdSQL()
   {
   	// Built once from the schema and NETWORKS, then cached in mGetLargestId.
   	if (mGetLargestId == null)
   	{
   		mGetLargestId = format("SELECT MAX(ID) FROM ",
   		getTokenLocator().getDataSource().getSchema(),NETWORKS);
   	}
   	return mGetLargestId;
   }
   
    public void setBatched(boolean b)
    { 
        //turn off the batching stuff
        batched =false;
    }      
}
