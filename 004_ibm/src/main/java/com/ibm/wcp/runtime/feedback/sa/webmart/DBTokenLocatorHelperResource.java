/*
 * Builds the JDBC statements that look up and insert rows of the RESOURCES table for a resource
 * token, while subclasses supply the database-specific insert text through insertSQL. Both the
 * lookup and the insert bind the name through setStringColumn, so the searched name and the stored
 * name are decoded and truncated the same way. The lookup and largest-id query texts are built
 * once and cached in inherited fields. Only in batched mode is the insert statement reused across
 * calls, and then the caller passes the id.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.IDResourceTokenObj;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 *
 * DBTokenLocatorHelperResourceXXX is the JDBC helper class for RESOURCE
 * tokens.
 *
 */
public abstract class DBTokenLocatorHelperResource extends DBTokenLocatorHelper
{
	// Sql statement to retrieve a resource's id based on its name
	private static String WHERE_CLAUSE_RESOURCES = "RESOURCES WHERE NAME = ? ";

	private static final String TABLE_RESOURCES = "RESOURCES";
	/**
	 * Returned by getSQLTable; RESOURCES is the only table these helpers touch.
	 */
	private static final String[] mTables = {TABLE_RESOURCES};

    private byte[] maxResourceString = new byte[250];

	private static Logger mLogger = new Logger(DBTokenLocatorHelperResource.class.getName(), "WebMart");

	protected String [] getSQLTable()
	{
		return mTables;
	}

	protected Logger getLogger()
	{
		return mLogger;
	}

    /**
     * Selects the ID of the row whose NAME equals the token's truncated name. When the token
     * already carries a positive id, an id condition is added and bound as parameter 2. For
     * example, id 17 gives "... WHERE NAME = ? AND id = ?" with 17 at index 2, while id 0 leaves
     * only the name condition.
     */
    protected PreparedStatement getQueryStatement(Connection aConnection) throws SQLException
    {
        if (mLogger.isEntryEnabled())
            mLogger.entry("getQueryStatement()");

        boolean bHasID = false;
        // Acquire the token information
        DBToken theToken = getToken();
        long lID = theToken.getID();

        // The name-only query text is built only once per helper and is then kept in mQuery for later calls.
        if (mQuery == null)
        {
            mQuery = new StringBuffer(format("SELECT ID FROM ", getTokenLocator().getDataSource().getSchema(),
                WHERE_CLAUSE_RESOURCES));
        }
        String sql = mQuery.toString();
        if (lID > 0)
        {
            sql = sql + " AND id = ?";
            bHasID = true;
        }

        if (mLogger.isDebugEnabled())
            mLogger.debug("getQueryStatement() sql = " + sql);

        // A new statement is prepared on every call and is not closed here; it is returned to the
        // caller still open.
        PreparedStatement pStmt = aConnection.prepareStatement(sql);
        pStmt = setStringColumn(pStmt, 1, theToken);
        if (bHasID)
        {
            pStmt.setLong(2, lID);
        }

        if (mLogger.isEntryEnabled())
            mLogger.exit("getQueryStatement()");
        return pStmt;
    }

    protected abstract String insertSQL();

    protected PreparedStatement getInsertStatement(Connection aConnection) throws SQLException
    {
    	// Passes id 0, which is bound only when the helper is batched.
    	return getInsertStatement (aConnection, 0);
    }

	protected PreparedStatement getInsertStatement(Connection aConnection, long rId) throws SQLException
	{
		if (mLogger.isEntryEnabled())
			mLogger.entry("getInsertStatement()");

		int count=0;	// Column counter

		// Acquire the token information
		DBToken theToken = getToken();
		IDResourceTokenObj resObj = (IDResourceTokenObj) theToken.getTokenObject();

		if (mLogger.isDebugEnabled())
			mLogger.debug("getInsertStatement() sql = " + insertSQL());

		PreparedStatement ins = null;

		// Batched mode prepares one statement once and reuses it, binding rId first, so the later
		// columns shift by one: name 2, page 3, image 4, directory 5. Otherwise a fresh statement
		// is prepared and the name is parameter 1.
		if (batched)
		{
			if (insertStatement == null)
				insertStatement = aConnection.prepareStatement(insertSQL());
			ins = insertStatement;
			// Column 1 is the id
			++count;
			ins.setLong(count, rId);
			// Records that the shared statement now holds parameters; nothing is added to a batch
			// in this method.
			addedToBatch = true;
		}
		else
			ins = aConnection.prepareStatement(insertSQL());

		// Name column
		++count;
		ins = setStringColumn(ins, count, theToken);
		// A resourceType of 2 sets only ISPAGE, a resourceType of 1 sets only ISIMAGE, and any
		// other value leaves both flags 0.
		++count;
		// Page flag (1=page)
		ins.setInt(count, resObj.resourceType == 2 ? 1 : 0);
		++count;
		// Image flag (1=image)
		ins.setInt(count, resObj.resourceType == 1 ? 1 : 0);
		// ISDIRECTORY is always bound as 0.
		++count;
		// isDirectory is not supported.
		ins.setInt(count,0);

		if (mLogger.isEntryEnabled())
			mLogger.exit("getInsertStatement()");

		return ins;
	}

	/**
	 * setStringColumn - setup the resources name
	 *
	 * @param stmt PreparedStatement which contains the sql statement.
	 * @param index int value of parameter index.
	 * @param theToken DBToken to query.
	 * @return PreparedStatement with the setup values.
	 */
	protected PreparedStatement setStringColumn(PreparedStatement stmt, int index, DBToken theToken)
		throws SQLException
	{
		Logger logger = getLogger();

		if (logger.isEntryEnabled()) {
			logger.entry("Entry::DBTokenLocatorHelperResource.setStringColumn()");
		}

		// The token object is cast to IDResourceTokenObj, and its resource field must hold a byte
		// array.
		IDResourceTokenObj resourceObject = (IDResourceTokenObj) theToken.getTokenObject();
		String resourceString = null;

		try {
			// The raw resource bytes are decoded as UTF-8 before they are bound.
			resourceString = new String((byte[]) resourceObject.resource, "UTF8");
		} catch (UnsupportedEncodingException e) {
		}

		// Names longer than 250 characters are truncated
		if (resourceString.length() <= 250) {
			stmt.setString(index, resourceString);
		} else {
			// Length counts Java chars, not bytes, so a 300-character name is bound as its first
			// 250 characters.
			stmt.setString(index, resourceString.substring(0, 250));
		}

		if (logger.isEntryEnabled())
			logger.exit("Exit::DBTokenLocatorHelperResource.setStringColumn()"
				+ "; stmt = " + stmt);

		return stmt;
	}

    /**
     * SELECT MAX(ID) over RESOURCES in the data source schema, built on first use and then cached
     * in mGetLargestId.
     */
    public String getLargestIdSQL()
    {
        if (mGetLargestId == null)
            mGetLargestId = format("SELECT MAX(ID) FROM ", getTokenLocator().getDataSource().getSchema(), TABLE_RESOURCES);

        return mGetLargestId;
    }
}
