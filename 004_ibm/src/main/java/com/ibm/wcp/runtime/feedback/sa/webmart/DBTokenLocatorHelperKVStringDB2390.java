/*
 * Reuses the DB2 insert SQL and adds its own logger. It also supplies an ID query from
 * getDB2390Id, cached in mID, and a key-value chunk size of 10 in place of the inherited one.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperKVStringDB2390 extends DBTokenLocatorHelperKVStringDB2
{
   private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKVStringDB2390", "WebMart");

   private static int KVCHUNK_SIZE_DB2390 = 10;

   private static final String COPYRIGHT = 
      "Licensed Materials - Property of IBM\n\n" +
      "5724-B88\n\n" +
      "\u00a9 Copyright IBM Corp.  2001, 2002";

   protected Logger getLogger()
   {
      return mLogger;
   }
 
   protected String getIDStmt()
   {
      if(mID == null) 
      {
         mID = getDB2390Id();
      }
      return mID;      
   }

   protected int getKVChunkSize()
   {
      return KVCHUNK_SIZE_DB2390;
   }
}
