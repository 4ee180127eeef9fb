/*
 * Reuses the inherited HTTPVERSION insert SQL with its own logger, and changes only the statement
 * that reads back the last generated ID.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperHTTPDB2390 extends DBTokenLocatorHelperHTTPDB2 {
   private static Logger mLogger = new Logger(
       "com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperHTTPDB2390",
       "WebMart");
 private static final String COPYRIGHT =
             "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
public DBTokenLocatorHelperHTTPDB2390() {
	super();
}
/**
 * get the logger being used.
 * @return com.ibm.wcp.runtime.feedback.sa.logging.Logger
 */
public Logger getLogger() {
	return mLogger;
}
/**
 * @return the statement that queries the last generated ID.
 */
public String getIDStmt() {
	// Built once by getDB2390Id and cached in mID, so later calls return the same text.
	if(mID == null )
		mID = getDB2390Id();
	return mID;
}
}
