/*
 * Builds Oracle SQL for the PARMS table. Batched inserts bind ID as the first of three parameters.
 * Non-batched inserts take ID from the schema's PARMS_ID sequence through nextval. getIDStmt asks
 * getORLId for a currval query on that sequence. Oracle answers currval only after nextval has run
 * in the same session, so the query must follow a non-batched insert on that connection.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperKVStringORL extends DBTokenLocatorHelperKVString
{
   private static String NON_BATCHED_INSERT1 =  "PARMS(ID, KVCOUNT, PARMSSTRING) VALUES (";
   private static String NON_BATCHED_INSERT2 =  ".PARMS_ID.nextval,?,?)";
   private static String BATCHED_INSERT =  "PARMS(ID, KVCOUNT, PARMSSTRING) VALUES (?,?,?)";
   private static final String GET_ID = ".PARMS_ID.currval";

   private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKVStringORL", "WebMart");


   private static final String COPYRIGHT = 
      "Licensed Materials - Property of IBM\n\n" +
      "5724-B88\n\n" +
      "\u00a9 Copyright IBM Corp.  2001, 2002";

   protected Logger getLogger()
   {
      return mLogger;
   }

   protected String insertSQL()
   {
      if ( mInsert == null )
      {
         if ( batched ) 
         {
            mInsert = format(  "INSERT INTO ", 
                               getTokenLocator().getDataSource().getSchema(),
                               BATCHED_INSERT);
         }
         else 
         {
            // Unlike the batched branch, the schema comes first here, and the statement is split
            // around the sequence reference.
            mInsert = format( getTokenLocator().getDataSource().getSchema(),
                                     "INSERT INTO ", 
                              NON_BATCHED_INSERT1, NON_BATCHED_INSERT2);
         }
      }
      return mInsert;
   }

   protected String getIDStmt()
   {
      if(mID == null)
      {
         mID = getORLId(GET_ID);
      }
      return mID;
   }
}
