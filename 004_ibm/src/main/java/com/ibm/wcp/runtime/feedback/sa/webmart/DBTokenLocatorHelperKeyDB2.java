/*
 * Supplies DB2 insert SQL for storing the name of a key or value, built once from the data source
 * schema and cached in mInsert. In batched mode the ID is a bind parameter too, so the caller
 * supplies it. Otherwise the ID is written as DEFAULT and the database generates it.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperKeyDB2 extends DBTokenLocatorHelperKey {
    private static final String NON_BATCHED_INSERT = "KEY(ID, NAME) VALUES (DEFAULT, ?)";

    private static final String BATCHED_INSERT = "KEY(ID, NAME) VALUES (?, ?)";

    private static Logger mLogger = new Logger(DBTokenLocatorHelperKeyDB2.class.getName(), "WebMart");

    protected Logger getLogger() {
        return mLogger;
    }

    protected String insertSQL() {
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
