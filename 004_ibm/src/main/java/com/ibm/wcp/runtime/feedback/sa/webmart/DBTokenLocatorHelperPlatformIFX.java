/*
 * Supplies Informix SQL for storing a platform name. The insert is built once into mInsert and the
 * ID lookup once into mID. The batched insert binds both ID and name, while the unbatched insert
 * writes a literal 0 for ID and binds only the name. getIDStmt passes the table name PLATFORMS to
 * getInformixId and keeps the result.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * check for existence of Platform instance
 * for Informix
 * 
 */
public class DBTokenLocatorHelperPlatformIFX extends DBTokenLocatorHelperPlatform {
    //
    // some static final strings
    //
    private static String NON_BATCHED_INSERT = "PLATFORMS(ID, name) VALUES (0, ?)";

    private static String BATCHED_INSERT = "PLATFORMS(ID, name) VALUES (?, ?)";

    private static String GET_ID = "PLATFORMS";
    
    private byte[] maxPlatformString;

    public DBTokenLocatorHelperPlatformIFX() {
        //
        // Init meta data to default values:
        //
        maxPlatformString = new byte[250]; 
    }

    private static Logger logger = new Logger(DBTokenLocatorHelperPlatformIFX.class.getName(), "WebMart");

    private static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n" + "\n"
            + "5724-B88\n" + "\n"
            + "© Copyright Acme Software  2001, 2002";//$NON-NLS-1$

    /**
     * Get the platform logger
     * 
     * @return the platform logger
     */
    protected Logger getLogger() {
        return logger;
    }
    
    /**
     * 
     * @return String
     */
    protected String insertSQL() {
        // The batched flag only matters on the first call. Once mInsert is set, that text is
        // returned regardless of later changes.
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

     /**
      * This override is declared public, which widens its visibility over the inherited method.
      * The lookup text is built only on the first call.
      */
     public String getIDStmt() {
            if (mID == null ) 
                mID = getInformixId(GET_ID);
            return mID;
    }
}
