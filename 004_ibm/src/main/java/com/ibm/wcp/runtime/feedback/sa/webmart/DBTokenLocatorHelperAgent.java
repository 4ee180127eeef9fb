/*
 * Shared logic for user agents, rows of USERAGENTS: the agent string with the IDs of the browser
 * and of the platform it was classified under. doSearch first locates the browser name and the
 * platform name as rows of PLATFORMS, each through its own token locator, then looks the agent up
 * by its string. Database-specific subclasses supply insertSQL and, where needed, the ID statement.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.IDAgentTokenObj;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The base DBTokenLocatorHelper for user agents.
 */
public abstract class DBTokenLocatorHelperAgent extends DBTokenLocatorHelper
{
    /** token types of the browser and the platform name of an agent */
    static final int BROWSER_TYPE = 55;
    static final int PLATFORM_TYPE = 56;

    private static final String WHERE_CLAUSE = "USERAGENTS WHERE NAME = ?";
    private static final String TABLE_USERAGENTS = "USERAGENTS";
    private static final String[] mTables = { TABLE_USERAGENTS };

    private static Logger mLogger = new Logger(DBTokenLocatorHelperAgent.class.getName(), "WebMart");

    private DBToken mBrowserToken = new DBToken();
    private DBToken mPlatformToken = new DBToken();
    private DBTokenLocator browserLocator = null;
    private DBTokenLocator platformLocator = null;

    protected abstract String insertSQL();

    protected String[] getSQLTable()
    {
        return mTables;
    }

    protected Logger getLogger()
    {
        return mLogger;
    }

    /**
     * @return the token of the browser name of the current agent
     */
    public DBToken getBrowserToken()
    {
        return mBrowserToken;
    }

    /**
     * @return the token of the platform name of the current agent
     */
    public DBToken getPlatformToken()
    {
        return mPlatformToken;
    }

    /**
     * Locates the agent's browser and platform, then looks the agent up.
     */
    public void doSearch() throws Exception
    {
        IDAgentTokenObj agent = (IDAgentTokenObj) getToken().getTokenObject();
        if (browserLocator == null)
        {
            browserLocator = (DBTokenLocator) getTokenLocator().getCmdFactory().newSQLCmd(1);
            browserLocator.setBatched(batched);
            platformLocator = (DBTokenLocator) getTokenLocator().getCmdFactory().newSQLCmd(1);
            platformLocator.setBatched(batched);
        }
        mBrowserToken = locate(browserLocator, mBrowserToken, BROWSER_TYPE, agent.browserName);
        mPlatformToken = locate(platformLocator, mPlatformToken, PLATFORM_TYPE, agent.platformName);

        super.doSearch();
    }

    private DBToken locate(DBTokenLocator locator, DBToken token, int type, String name) throws Exception
    {
        token.reset();
        token.setID(0L);
        token.setTokenType(type);
        token.setTokenObject(name == null ? "" : name);
        token.setObjectDataType(1);
        locator.resetNeededFields();
        locator.setConnection(getConnection());
        locator.setValue(token);
        locator.execute();
        return locator.getValue();
    }

    protected PreparedStatement getQueryStatement(Connection aConnection) throws SQLException
    {
        if (mQuery == null)
        {
            mQuery = new StringBuffer(format("SELECT ID FROM ", getTokenLocator().getDataSource().getSchema(), WHERE_CLAUSE));
        }
        if (mLogger.isDebugEnabled())
            mLogger.debug("getQueryStatement() sql = " + mQuery.toString());

        PreparedStatement pStmt = aConnection.prepareStatement(mQuery.toString());
        return setStringColumn(pStmt, 1, getToken());
    }

    protected PreparedStatement getInsertStatement(Connection aConnection) throws SQLException
    {
        return getInsertStatement(aConnection, 0);
    }

    /**
     * Binds the agent string, then the browser's and the platform's ID; with batching the row's ID
     * comes first.
     */
    protected PreparedStatement getInsertStatement(Connection aConnection, long id) throws SQLException
    {
        if (mLogger.isDebugEnabled())
            mLogger.debug("getInsertStatement() sql = " + insertSQL());

        int count = 0;
        PreparedStatement pStmt = null;
        if (batched)
        {
            if (insertStatement == null)
                insertStatement = aConnection.prepareStatement(insertSQL());
            pStmt = insertStatement;
            pStmt.setLong(++count, id);
            addedToBatch = true;
        }
        else
        {
            pStmt = aConnection.prepareStatement(insertSQL());
        }
        pStmt = setStringColumn(pStmt, ++count, getToken());
        pStmt.setLong(++count, mBrowserToken.getID());
        pStmt.setLong(++count, mPlatformToken.getID());
        return pStmt;
    }

    /**
     * Binds the agent string of at most 250 characters.
     */
    protected PreparedStatement setStringColumn(PreparedStatement stmt, int index, DBToken theToken)
        throws SQLException
    {
        if (theToken.getTokenObject() instanceof IDAgentTokenObj)
        {
            DBToken nameToken = new DBToken();
            nameToken.setTokenObject(((IDAgentTokenObj) theToken.getTokenObject()).agentName);
            theToken = nameToken;
        }
        return super.setStringColumn(stmt, index, theToken);
    }

    public void resetCache()
    {
        mBrowserToken.resetHelper();
        mPlatformToken.resetHelper();
        browserLocator = null;
        platformLocator = null;
        super.resetCache();
    }

    public void runBatch() throws SQLException
    {
        if (addedToBatch)
        {
            mBrowserToken.runBatch();
            mPlatformToken.runBatch();
            super.runBatch();
        }
    }

    public String getLargestIdSQL()
    {
        if (mGetLargestId == null)
        {
            mGetLargestId = format("SELECT MAX(ID) FROM ", getTokenLocator().getDataSource().getSchema(), TABLE_USERAGENTS);
        }
        return mGetLargestId;
    }
}
