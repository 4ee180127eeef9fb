/*
 * Gives the DB2 390 Information Pointer helper its own logger and an ID-lookup statement. That
 * statement comes from getDB2390Id; everything else is inherited from the DB2 helper.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * The DBTokenLocatorHelper implementation for Information Pointer search on DB2 390
 * 
 */
public class DBTokenLocatorHelperIPDB2390 extends DBTokenLocatorHelperIPDB2 {
//Class Members
    private static Logger logger =
        new Logger(DBTokenLocatorHelperIPDB2390.class.getName(),"WebMart");


    /* (non-Javadoc)
     * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelper#getLogger()
     */
    protected Logger getLogger() {
        return logger;
    }

    /**
     * Returns the statement to get the id of the last inserted row
     */
    protected String getIDStmt() {
        // The statement is built on the first call and kept in mID, so later calls return the same
        // string without calling getDB2390Id again.
        if (mID == null)
            mID = getDB2390Id();
        return mID;
    }

}
