/*
 * Maps a numeric database key to a new helper instance. Keys 0 to 5 each pick one helper class,
 * and every other key, negative ones included, falls to the default branch and gets
 * DBHitLocatorHelperDB2. Each call builds a fresh object and never returns null. DBHitLocator
 * keeps the result in its mHelper field for reuse.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * This factory generates the <code>DBHitLocatorHelper</code>
 * implementation for a database key.
 *
 */
public class DBHitLocatorHelperFactory {
    private static Logger logger =
    new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBHitLocatorHelperFactory",
               ("WebMart"));
    
    public static DBHitLocatorHelper getDBHitLocatorHelper(int dbKey)
    {
        if( logger.isEntryEnabled() ) logger.entry( "Entry::"+"DBHitLocatorHelperFactory.getDBHitLocatorHelper()-dbKey="+dbKey);
        DBHitLocatorHelper aHelper = null;
        
        switch (dbKey)
        {
        case 0:
            {
                aHelper = new DBHitLocatorHelperDB2();
                break;
            }
        case 1:
            {
                aHelper = new DBHitLocatorHelperDB2390();
                break;
            }
        case 2:
            {
                aHelper = new DBHitLocatorHelperORL();
                break;
            }
        case 3:
            {
                aHelper = new DBHitLocatorHelperMSSQL();
                break;
            }
        case 4:
            {
                aHelper = new DBHitLocatorHelperIFX();
                break;
            }

        case 5:
            {
                aHelper = new DBHitLocatorHelperCS();
                break;
            }

        // Key 0 and unknown keys share this class, so a wrong key yields a DB2 helper rather than
        // an exception.
        default:
            aHelper = new DBHitLocatorHelperDB2();
        break;
        }
       

        
        if( logger.isEntryEnabled() ) logger.exit( "Exit::"+"DBHitLocatorHelperFactory.getDBHitLocatorHelper()- helper = "+aHelper );
        return aHelper;
    }
}
