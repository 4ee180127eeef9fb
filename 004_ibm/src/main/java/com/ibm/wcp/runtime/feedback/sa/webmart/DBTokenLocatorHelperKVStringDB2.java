/*
 * Gives DB2 the INSERT text for the PARMS table. The non-batched form lets the database fill ID
 * with DEFAULT and binds only count and string. The batched form binds ID as the first of three
 * parameters.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperKVStringDB2 extends DBTokenLocatorHelperKVString
{
   private static final String NON_BATCHED_INSERT =  "PARMS(ID, KVCOUNT, PARMSSTRING) VALUES (DEFAULT, ?, ?)";
   private static final String BATCHED_INSERT =  "PARMS(ID, KVCOUNT, PARMSSTRING) VALUES (?, ?, ?)";
   private byte[] maxKVString = new byte[250];

   private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKVStringDB2", "WebMart");

   private static final String COPYRIGHT = 
      "Licensed Materials - Property of IBM\n\n" +
      "5724-B88\n\n" +
      "\u00a9 Copyright IBM Corp.  2001, 2002";

   protected String insertSQL()
   {
      // Cached in mInsert on the first call, so batched must already hold its final value;
      // changing it later does not change the SQL returned.
      if ( mInsert == null)
      {
         if ( batched )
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
      return mInsert;
   }
}
