/*
 * Maps a numeric database key to a new session helper instance. Keys 2, 3 and 5 pick the Oracle,
 * SQL Server and Cloudscape helpers; every other key gets the DB2 helper, whose SQL also serves
 * DB2 on z/OS and Informix. DBSessionLocator keeps the result in its mHelper field for reuse.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * This factory generates the <code>DBSessionLocatorHelper</code>
 * implementation for a database key.
 */
public class DBSessionLocatorHelperFactory {
    private static Logger logger =
    new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBSessionLocatorHelperFactory",
               ("WebMart"));

    public static DBSessionLocatorHelper getDBSessionLocator(int dbKey)
    {
        if( logger.isEntryEnabled() ) logger.entry( "Entry::"+"DBSessionLocatorHelperFactory.getDBSessionLocator()-dbKey="+dbKey);
        DBSessionLocatorHelper aHelper = null;

        switch (dbKey)
        {
        case 2:
            {
                aHelper = new DBSessionLocatorHelperORL();
                break;
            }
        case 3:
            {
                aHelper = new DBSessionLocatorHelperMSSQL();
                break;
            }
        case 5:
            {
                aHelper = new DBSessionLocatorHelperCS();
                break;
            }
        default:
            aHelper = new DBSessionLocatorHelperDB2();
        break;
        }

        if( logger.isEntryEnabled() ) logger.exit( "Exit::"+"DBSessionLocatorHelperFactory.getDBSessionLocator()- helper = "+aHelper );
        return aHelper;
    }
}
