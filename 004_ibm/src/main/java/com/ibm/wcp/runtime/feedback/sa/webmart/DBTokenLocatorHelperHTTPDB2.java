/*
 * Supplies the insert SQL for HTTP version names in the HTTPVERSION table, leaving ID lookup and
 * the rest of the work to DBTokenLocatorHelperHTTP.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperHTTPDB2 extends DBTokenLocatorHelperHTTP
{
   public DBTokenLocatorHelperHTTPDB2()
   {
   }
   private static Logger mLogger = new Logger(
       "com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperHTTPDB2",
       "WebMart");
   private static String     NON_BATCHED_INSERT =
      "HTTPVERSION(ID, name) VALUES (DEFAULT, ?)";
   private static String     BATCHED_INSERT =
      "HTTPVERSION(ID, name) VALUES (?, ?)";

   private byte[] maxHTTPString = new byte[250];

   private static final String COPYRIGHT =
      "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

   protected Logger getLogger()
   {
      return mLogger;
   }

   protected String insertSQL()
   {
      // The text is built once and cached in mInsert, so batched is read only on the first call;
      // changing it later does not switch the SQL.
      if (mInsert == null)
      {
         // Batched inserts bind the ID as the first placeholder. Otherwise DEFAULT lets the
         // database assign the ID, and only the name is bound.
         if (batched)
         {
            mInsert =   format(
            "INSERT INTO ", getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT);
         }
         else
         {
            mInsert =      format(
            "INSERT INTO ", getTokenLocator().getDataSource().getSchema(), NON_BATCHED_INSERT);
         }
      }
      return mInsert;
   }

}
