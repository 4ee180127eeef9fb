/*
 * Supplies Oracle SQL for storing a platform name, taking IDs from the PLATFORMS_ID sequence.
 * insertSQL is built once into mInsert. The batched form binds both ID and name, while the
 * unbatched form draws the ID from the sequence's nextval, so only the name is bound. getIDStmt
 * caches in mID the text getORLId builds from currval, which in Oracle is the value last drawn by
 * nextval in the same session. getTokenValue hands the token on as UTF-8 bytes.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;
import com.ibm.wcp.runtime.feedback.sa.util.CacheObject;

import java.io.UnsupportedEncodingException;

/**
 * check for existence of Platform instance
 * for Oracle
 * 
 */
public class DBTokenLocatorHelperPlatformORL extends DBTokenLocatorHelperPlatform {
    //
    // some static final strings
    //
	private static String NON_BATCHED_INSERT1 = "PLATFORMS(ID, name) VALUES (";

	private static String NON_BATCHED_INSERT2 = ".PLATFORMS_ID.nextval, ?)";

    private static String BATCHED_INSERT = "PLATFORMS(ID, name) VALUES (?,?)";
    
    private static final String GET_ID = ".PLATFORMS_ID.currval";

    public DBTokenLocatorHelperPlatformORL() {
    }

    private static Logger mLogger = new Logger(DBTokenLocatorHelperPlatformORL.class.getName(), "WebMart");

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

        // batched is read only when mInsert is first built. Later changes to it do not alter the
        // cached text.
        if (mInsert == null) {
            if (batched) {
                mInsert = format("INSERT INTO ", getTokenLocator()
						.getDataSource().getSchema(), BATCHED_INSERT);
            } else {
				// The schema goes first in this four-argument form. The second literal begins with
				// .PLATFORMS_ID.nextval, so the ID is generated inside the statement itself.
				mInsert = format(getTokenLocator()
						.getDataSource().getSchema(), "INSERT INTO ", NON_BATCHED_INSERT1,
						NON_BATCHED_INSERT2);
            	
            }
        }
        return mInsert;
    }    

    /**
     * Returns the token string as UTF-8 bytes, or null if the encoding is unsupported.
     * @return CacheObject
     */
    protected CacheObject getTokenValue() {
        try {
            // The token object is cast to String, so a token holding any other type throws
            // ClassCastException here.
            return new CacheObject(((String)getToken().getTokenObject())
                    .getBytes("UTF8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
    protected String getIDStmt() {
            if (mID == null ) 
                mID = getORLId(GET_ID); 
            return mID;
    }
    
}
