/*
 * Supplies DB2 insert SQL for storing a user agent with its browser and platform IDs, built once
 * from the data source schema and cached in mInsert. In batched mode the ID is a bind parameter
 * too, so the caller supplies it. Otherwise the ID is written as DEFAULT and the database
 * generates it.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperAgentDB2 extends DBTokenLocatorHelperAgent {
    private static final String NON_BATCHED_INSERT = "USERAGENTS(ID, NAME, BROWSER_ID, PLATFORM_ID) VALUES (DEFAULT, ?, ?, ?)";

    private static final String BATCHED_INSERT = "USERAGENTS(ID, NAME, BROWSER_ID, PLATFORM_ID) VALUES (?, ?, ?, ?)";

    private static Logger mLogger = new Logger(DBTokenLocatorHelperAgentDB2.class.getName(), "WebMart");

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
