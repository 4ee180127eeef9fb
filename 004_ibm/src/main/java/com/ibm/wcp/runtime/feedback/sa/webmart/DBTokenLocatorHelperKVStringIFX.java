/*
 * Produces the PARMS insert SQL and ID query for Informix. Batched inserts bind ID as the first of
 * three parameters. Non-batched inserts write the literal 0 for ID and bind only the count and the
 * string. The ID query comes from getInformixId for the PARMS table and is cached in mID.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperKVStringIFX extends DBTokenLocatorHelperKVString
{
   private static final String NON_BATCHED_INSERT =  "PARMS(ID, KVCOUNT, PARMSSTRING) VALUES (0, ?, ?)";
   private static final String BATCHED_INSERT =  "PARMS(ID, KVCOUNT, PARMSSTRING) VALUES (?, ?, ?)";
   private byte[] maxKVString = new byte[250];   
   private static final String GET_ID = "PARMS";

   private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKVStringIFX", "WebMart");

   private static final String COPYRIGHT = 
      "Licensed Materials - Property of IBM\n\n" +
      "5724-B88\n\n" +
      "\u00a9 Copyright IBM Corp.  2001, 2002";

   protected String insertSQL()
   {
      // Built once into mInsert, so batched must be settled before the first call; later calls
      // return and log the cached text.
      if ( mInsert == null)
      {
         if( batched )
         {
            mInsert = format("INSERT INTO ", 
                             getTokenLocator().getDataSource().getSchema(),
                             BATCHED_INSERT);
         }
         else
         {
            mInsert = format("INSERT INTO ", 
                             getTokenLocator().getDataSource().getSchema(),
                             NON_BATCHED_INSERT);
         }
      }
      if( mLogger.isDebugEnabled() ) 
      {
         mLogger.debug( "DBTokenLocatorHelperKVStringIFX.insertSQL():" + mInsert );
      }
      return mInsert;
   }


   /**
    * Public here, while the other helpers keep this method protected; the first result is reused
    * on every later call.
    */
   public String getIDStmt()
   {
      if(mID == null)
      {
         mID = getInformixId(GET_ID);
      }
      return mID;
   }
}
