/*
 * Supplies DB2 insert SQL for storing a platform name, built once from the data source schema and
 * cached in mInsert. In batched mode both ID and name are bind parameters, so the caller supplies
 * the ID. Otherwise the ID is written as DEFAULT, the database generates it, and only the name is
 * bound.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * check for existence of Platform instance
 * for DB2
 * 
 */
public class DBTokenLocatorHelperPlatformDB2 extends DBTokenLocatorHelperPlatform {
    //
    // some static final strings
    //
    private static String NON_BATCHED_INSERT = "PLATFORMS(ID, name) VALUES (DEFAULT, ?)";

    private static String BATCHED_INSERT = "PLATFORMS(ID, name) VALUES (?, ?)";

    private byte[] maxPlatformString;

    public DBTokenLocatorHelperPlatformDB2() {
        //
        // Init meta data to default values:
        //
        maxPlatformString = new byte[250]; 
    }

    private static Logger mLogger = new Logger(DBTokenLocatorHelperPlatformDB2.class.getName(), "WebMart");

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
    
    protected String insertSQL() {
        // The batched flag is read only on the first call. After that the cached text is returned
        // even if batched changes.
        if (mInsert == null) {
            if (batched) {
                mInsert = format("INSERT INTO ", getTokenLocator()
                        .getDataSource().getSchema(), BATCHED_INSERT);
            } else {
                mInsert = format("INSERT INTO ", getTokenLocator()
                        .getDataSource().getSchema(), NON_BATCHED_INSERT);
            }
        }

        return mInsert;
    }


}
