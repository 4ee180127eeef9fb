/*
 * Supplies the insert SQL for IP addresses in the NETWORKS table, leaving queries and ID lookup to
 * DBTokenLocatorHelperIP and its base.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperIPDB2 extends DBTokenLocatorHelperIP
{
   private static final String NON_BATCHED_INSERT =
      "NETWORKS(ID, IP_ADDRESS) VALUES (DEFAULT, ?)";
   private static final String     BATCHED_INSERT =
      "NETWORKS(ID, IP_ADDRESS) VALUES (?, ?)";
   private byte[] maxIPString = new byte[250];
 
   private static Logger    logger =
      new Logger(
         "com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperIPDB2",
         "WebMart");
 private static final String COPYRIGHT =
             "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
   protected Logger getLogger()
   {
      return logger;
   }


   protected String insertSQL()
   {
      // Cached in mInsert on the first call, so batched is read only then. The base setBatched
      // always clears batched, so the DEFAULT form is chosen unless batched is set elsewhere; in
      // that form the database assigns the ID and only the address is bound.
      if (mInsert == null)
      {
         if (batched)
         {
            mInsert =   format(
            "INSERT INTO ", getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT);
         }
         else
         {
            mInsert =    format(
            "INSERT INTO ", getTokenLocator().getDataSource().getSchema(), NON_BATCHED_INSERT);
         }
      }
      return mInsert;
   }

}
