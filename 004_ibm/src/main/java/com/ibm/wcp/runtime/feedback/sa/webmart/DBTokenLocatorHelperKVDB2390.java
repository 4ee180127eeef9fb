/*
 * Reuses the DB2 key/value insert logic and adds its own logger and an ID-lookup statement. The
 * lookup comes from getDB2390Id.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * The DBTokenLocatorHelper implementation for key value pair search on DB2 390
 * 
 */
public class DBTokenLocatorHelperKVDB2390 extends DBTokenLocatorHelperKVDB2 {

	private static Logger mLogger =
		new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperKVDB2390", "WebMart");

	/* (non-Javadoc)
	 * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelper#getLogger()
	 */
	protected Logger getLogger() {
		return mLogger;
	}

	/* (non-Javadoc)
	 * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelper#getIDStmt()
	 */
	protected String getIDStmt() {
		// The lookup is built on the first call and cached in mID, so getDB2390Id runs at most
		// once per helper.
		if (mID == null)
			mID = getDB2390Id();
		return mID;
	}

}
