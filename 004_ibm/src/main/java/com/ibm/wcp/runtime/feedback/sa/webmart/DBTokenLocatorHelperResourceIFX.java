/*
 * Gives the Informix insert text for RESOURCES and the id lookup built by the inherited
 * getInformixId for the RESOURCES table. In the non-batched insert the literal 0 fills ID, leaving
 * four parameters with the name first.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 *
 * DBTokenLocatorHelperResourceXXX is the JDBC helper class for RESOURCE
 * tokens.
 *
 */
public class DBTokenLocatorHelperResourceIFX extends DBTokenLocatorHelperResource
{
    private static String NON_BATCHED_INSERT =
		"RESOURCES(ID, NAME, ISPAGE, ISIMAGE, ISDIRECTORY) VALUES (0,?,?,?,?)";
	private static String BATCHED_INSERT =
		"RESOURCES(ID, NAME, ISPAGE, ISIMAGE, ISDIRECTORY) VALUES (?,?,?,?,?)";
    private static String GET_ID = "RESOURCES";

	private byte[] maxResourceString = new byte[250];

	private static Logger logger = new Logger(DBTokenLocatorHelperResourceIFX.class.getName(), "WebMart");

	protected Logger getLogger()
	{
		return logger;
	}

	protected String insertSQL()
	{
		// The text is picked from the batched flag only on the first call; later calls return the
		// cached mInsert even if batched has changed.
		if (mInsert == null)
		{
			if (batched)
				mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT);
			else
				mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), NON_BATCHED_INSERT);
		}
		return mInsert;
	}

    public String getIDStmt()
    {
        // Built once from the table name and then cached in the inherited mID.
        if (mID == null)
    	{
			mID = getInformixId(GET_ID);
    	}
        return mID;
    }
}
