/*
 * Supplies SQL for the HTTPVERSION table: the insert text, batched or not, and the ID read-back
 * statement that getInformixId builds for table HTTPVERSION.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperHTTPIFX  extends DBTokenLocatorHelperHTTP{

   private static Logger    logger =
      new Logger(
         "com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperHTTPIFX",
         "WebMart");
    private static String     NON_BATCHED_INSERT =
      "HTTPVERSION(ID, name) VALUES (0, ?)";
    private static String     BATCHED_INSERT =
      "HTTPVERSION(ID, name) VALUES (?, ?)";

    private byte[] maxHTTPString = new byte[250];
   private static final String GET_ID = "HTTPVERSION";
   private static final String COPYRIGHT =
      "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
    protected Logger getLogger()
    {
      return logger;
    }

    protected String insertSQL()
    {
		// Cached in mInsert on first use, so batched is read only then. The non-batched form
		// writes a literal 0 for ID and binds just the name.
		if (mInsert == null)
	    {
	      if (batched)
	      {
	        mInsert =    format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(),BATCHED_INSERT);
	      }
	      else
	      {
	       mInsert =  format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(),NON_BATCHED_INSERT);
	      }
	     }
	    return mInsert;
	}

   public String getIDStmt() {
        // Built once and kept in mID.
        if(mID == null )
            mID = getInformixId(GET_ID);
        return mID;

    }
}
