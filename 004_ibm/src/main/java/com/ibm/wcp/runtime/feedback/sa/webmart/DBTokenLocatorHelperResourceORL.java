/*
 * Gives the Oracle statements for RESOURCES, where the id comes from the RESOURCES_ID sequence in
 * the data source schema. The non-batched insert draws nextval, and the lookup built by getORLId
 * reads currval of that sequence. In Oracle, currval is only defined after nextval has been called
 * in the same session, so the lookup must follow an insert on that session.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.IDResourceTokenObj;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;
import com.ibm.wcp.runtime.feedback.sa.util.CacheObject;

/**
 *
 * DBTokenLocatorHelperResourceXXX is the JDBC helper class for RESOURCE
 * tokens.
 *
 * Oracle uses a sequence for the resource id.
 *
 */
public class DBTokenLocatorHelperResourceORL extends DBTokenLocatorHelperResource
{

    private static String NON_BATCHED_INSERT1 =
        "RESOURCES(ID, NAME, ISPAGE, ISIMAGE, ISDIRECTORY) VALUES (";
	private static String NON_BATCHED_INSERT2 =
		".RESOURCES_ID.nextval,?,?,?,?)";
	/**
	 * The batched text takes the id as parameter 1, matching the base class, which binds rId
	 * first.
	 */
	private static String BATCHED_INSERT =
		"RESOURCES(ID, NAME, ISPAGE, ISIMAGE, ISDIRECTORY) VALUES (?,?,?,?,?)";

	private static final String GET_ID    = ".RESOURCES_ID.currval";
    private static Logger mLogger = new Logger(DBTokenLocatorHelperResourceORL.class.getName(), "WebMart");

	protected Logger getLogger()
	{
		return mLogger;
	}

	protected String insertSQL()
	{
		// The text is chosen once from the batched flag and then kept in mInsert.
		if (mInsert == null)
		{
			if (batched)
				mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT);
			else
				mInsert = format(getTokenLocator().getDataSource().getSchema(), "INSERT INTO ", NON_BATCHED_INSERT1, NON_BATCHED_INSERT2);
		}
		return mInsert;
	}

	/**
	 * Wraps the raw resource object, not the decoded or truncated name, in a CacheObject.
	 */
	protected CacheObject getTokenValue()
	{
		IDResourceTokenObj res = (IDResourceTokenObj) getToken().getTokenObject();
		return new CacheObject(res.resource);
	}

    protected String getIDStmt()
    {
        // Built once from the currval expression and then cached in the inherited mID.
        if (mID == null)
    	{
			mID = getORLId(GET_ID);
    	}
        return mID;
    }
}
