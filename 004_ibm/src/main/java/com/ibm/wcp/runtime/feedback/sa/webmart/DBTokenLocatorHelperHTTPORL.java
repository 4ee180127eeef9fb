/*
 * Supplies SQL for the HTTPVersion table, where IDs come from the schema's HTTPVERSION_ID
 * sequence.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperHTTPORL extends DBTokenLocatorHelperHTTP
{
   private static String NON_BATCHED_INSERT1 = "HTTPVersion(ID, name) VALUES (";
   private static String NON_BATCHED_INSERT2 =
      ".HTTPVERSION_ID.nextval, ?)";
   private static String BATCHED_INSERT =
      "HTTPVersion(ID, name) VALUES (?,?)";
   private static final String QUERY_ID = ".HTTPVERSION_ID.currval";

   private static Logger mLogger = new Logger(
       "com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperHTTPORL",
       "WebMart");
 private static final String COPYRIGHT =
             "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
    public DBTokenLocatorHelperHTTPORL()
    {
    }
   /**
    * Get the logger being used.
    * @return com.ibm.wcp.runtime.feedback.sa.logging.Logger
    */
   protected Logger getLogger()
   {
      return mLogger;
   }
   /**
    * Method to form the SQL required.
    * @return the insert SQL statement.
    */
   protected String insertSQL()
   {
      // Cached in mInsert on first use, so batched is read only then. Batched SQL binds both ID
      // and name; otherwise the ID is the sequence's nextval written in the SQL, and only the name
      // is bound. The non-batched call passes the schema to format first and the text pieces
      // after.
      if (mInsert == null)
      {
         if (batched)
         {
            mInsert =
               format(
                  "INSERT INTO ",
                  getTokenLocator().getDataSource().getSchema(),
                  BATCHED_INSERT);
         }
         else
         {
            mInsert = format(getTokenLocator().getDataSource().getSchema(),
                  "INSERT INTO ",
                  NON_BATCHED_INSERT1,
                  NON_BATCHED_INSERT2);
         }
      }
      return mInsert;
   }

   protected String getIDStmt()
   {
      // Built once by getORLId from the currval suffix. currval returns the value nextval last
      // gave in the same session, so it reflects an insert made earlier on that session.
      if (mID == null)
            mID = getORLId(QUERY_ID);

      return mID;
   }

}
