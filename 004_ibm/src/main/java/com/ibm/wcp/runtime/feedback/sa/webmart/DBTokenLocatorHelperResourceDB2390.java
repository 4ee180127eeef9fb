/*
 * Reuses the DB2 insert text and replaces only the id lookup, taking it from the inherited
 * getDB2390Id and caching it in mID.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperResourceDB2390 extends DBTokenLocatorHelperResourceDB2
{
	private static Logger mLogger = new Logger(DBTokenLocatorHelperResourceDB2390.class.getName(), "WebMart");

	protected Logger getLogger()
	{
		return mLogger;
	}

    protected String getIDStmt()
    {
        if (mID == null)
        {
			mID = getDB2390Id();
        }
        return mID;
    }
}
