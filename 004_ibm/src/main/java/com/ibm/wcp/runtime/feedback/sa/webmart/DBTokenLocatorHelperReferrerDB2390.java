/*
 * Reuses the DB2 referrer insert text and logs under its own logger. The only change is the
 * statement used to fetch the generated ID, which is built once by getDB2390Id and cached in mID
 * for later calls.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * The Class DBTokenLocatorHelperReferrerDB2390.
 */
public class DBTokenLocatorHelperReferrerDB2390 extends DBTokenLocatorHelperReferrerDB2
{


    private static Logger logger = 
        new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperReferrerDB2390", "WebMart");

    
    /**
     * Gets the logger.
     * 
     * @return the logger
     */
    protected Logger getLogger() 
    {
      return logger;
    }
    
    /**
     * Gets the SQL statement used to retrieve the id for the referrer.
     *
     * @return The id sql.
     */
    protected String getIDStmt() 
    {
        if ( mID == null )
            mID = getDB2390Id();
        return( mID );
    }
    

}
