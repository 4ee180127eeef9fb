/*
 * Supplies DB2 insert SQL for KEY_VALUE_PAIR. Non-batched rows let DEFAULT fill ID and bind key
 * and value as parameters 1 and 2. Batched rows bind ID as parameter 1, which matches the
 * positions getInsertStatement uses in each mode.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * The DBTokenLocatorHelper implementation for key value pair search on DB2
 * 
 */
public class DBTokenLocatorHelperKVDB2 extends DBTokenLocatorHelperKV {
	
	private final static String NON_BATCHED_INSERT = "KEY_VALUE_PAIR(ID, KEY_ID, VALUE_ID) VALUES (DEFAULT, ?, ?)";
	private final static String BATCHED_INSERT = "KEY_VALUE_PAIR(ID, KEY_ID, VALUE_ID) VALUES (?, ?, ?)";
	
	private static Logger mLogger = new Logger(DBTokenLocatorHelperKVDB2.class.getName(), "WebMart");

    /**
     * Return the database specific SQL insert statement
     **/
    protected String insertSQL()
	{
        // The insert is cached after the first call, so only the batched flag at that moment
        // decides which form is used.
        if (mInsert ==null)
        {
        	if (batched)
        		mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT);
        	else
        		mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), NON_BATCHED_INSERT);
        }

        return mInsert;
	}
	
	protected Logger getLogger()
	{
		return mLogger;
	}
}
