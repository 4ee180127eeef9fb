/*
 * Gives the DB2 insert text for RESOURCES. In batched mode the caller binds the id as the first of
 * five parameters; otherwise DEFAULT lets the database assign the id, and four parameters remain.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBTokenLocatorHelperResourceDB2 extends DBTokenLocatorHelperResource
{

	private byte[] maxResourceString = new byte[250];

    private static String NON_BATCHED_INSERT =
			"RESOURCES(ID, NAME, ISPAGE, ISIMAGE, ISDIRECTORY) VALUES (DEFAULT,?,?,?,?)";
	private static String BATCHED_INSERT =
			"RESOURCES(ID, NAME, ISPAGE, ISIMAGE, ISDIRECTORY) VALUES (?,?,?,?,?)";

	private static Logger mLogger = new Logger(DBTokenLocatorHelperResourceDB2.class.getName(), "WebMart");

	protected Logger getLogger()
	{
		return mLogger;
	}

	protected String insertSQL()
	{
		// The choice depends on the batched flag and is cached in mInsert on the first call, so
		// batched must already be set before the first insert.
		if (mInsert == null)
		{
			if (batched)
				mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT);
			else
				mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), NON_BATCHED_INSERT);
		}
		return mInsert;
	}
}
