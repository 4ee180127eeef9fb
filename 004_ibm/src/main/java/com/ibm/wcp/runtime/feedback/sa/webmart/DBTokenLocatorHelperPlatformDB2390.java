/*
 * Reuses the DB2 insert SQL unchanged and replaces only the ID lookup. On first use it caches in
 * mID the statement returned by getDB2390Id, and it logs under its own class name.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * check for existence of Platform instance
 * for DB2 390
 * 
 */
public class DBTokenLocatorHelperPlatformDB2390 extends DBTokenLocatorHelperPlatformDB2 {

    public DBTokenLocatorHelperPlatformDB2390() {
    }

    private static Logger mLogger = new Logger(DBTokenLocatorHelperPlatformDB2390.class.getName(), "WebMart");

    private static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n" + "\n"
            + "5724-B88\n" + "\n"
            + "© Copyright Acme Software  2001, 2002";//$NON-NLS-1$

    /**
     * Get the logger
     * 
     * @return the logger
     */
    protected Logger getLogger() {
        return mLogger;
    }
    
     protected String getIDStmt() {
            // mID is filled on the first call only, so getDB2390Id runs at most once while mID
            // stays non-null.
            if (mID == null ) 
                mID = getDB2390Id(); 
                
            return mID;
    }
}
