/*
 * Shared logic for a set of key/value pairs (a query string, the cookies, application data): each
 * pair is first located as a row of KEY_VALUE_PAIR through a key/value token locator, and the set
 * itself is a row of PARMS holding the number of pairs and their text. Database-specific
 * subclasses supply insertSQL and, where needed, the ID statement.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaKeyValue;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaKeyValuePair;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The base DBTokenLocatorHelper for sets of key value pairs.
 */
public abstract class DBTokenLocatorHelperKVString extends DBTokenLocatorHelper
{
    /** token type of one pair of a set */
    static final int PAIR_TYPE = 53;

    private static final String WHERE_CLAUSE = "PARMS WHERE KVCOUNT = ? AND PARMSSTRING = ?";
    private static final String TABLE_PARMS = "PARMS";
    private static final String[] mTables = { TABLE_PARMS };

    private static Logger mLogger = new Logger(DBTokenLocatorHelperKVString.class.getName(), "WebMart");

    /** the located pairs of the current set */
    private DBToken[] mKVTokens = new DBToken[0];
    private DBTokenLocator kvLocator = null;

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
     * @return the pairs of the current set, located by the last search
     */
    protected DBToken[] getKVTokens()
    {
        return mKVTokens;
    }

    /**
     * Locates each pair of the set, then looks the set up.
     */
    public void doSearch() throws Exception
    {
        WsaKeyValuePair kvSet = (WsaKeyValuePair) getToken().getTokenObject();
        WsaKeyValue[] pairs = (kvSet.keyValue == null) ? new WsaKeyValue[0] : kvSet.keyValue;

        if (kvLocator == null)
        {
            kvLocator = (DBTokenLocator) getTokenLocator().getCmdFactory().newSQLCmd(1);
            kvLocator.setBatched(batched);
        }
        DBToken[] located = new DBToken[pairs.length];
        int count = 0;
        for (int i = 0; i < pairs.length; i++)
        {
            if (pairs[i] == null || pairs[i].key == null || pairs[i].value == null)
                continue;
            // each pair keeps its token, and so its helper and cache, from set to set
            DBToken pairToken = (i < mKVTokens.length && mKVTokens[i] != null) ? mKVTokens[i] : new DBTokenKVString();
            pairToken.reset();
            pairToken.setTokenType(PAIR_TYPE);
            pairToken.setTokenObject(pairs[i]);
            pairToken.setObjectDataType(4);
            kvLocator.resetNeededFields();
            kvLocator.setConnection(getConnection());
            kvLocator.setValue(pairToken);
            kvLocator.execute();
            located[count++] = kvLocator.getValue();
        }
        mKVTokens = new DBToken[count];
        System.arraycopy(located, 0, mKVTokens, 0, count);

        super.doSearch();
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
        pStmt.setInt(1, getKVTokens().length);
        pStmt = setStringColumn(pStmt, 2, getToken());
        return pStmt;
    }

    protected PreparedStatement getInsertStatement(Connection aConnection) throws SQLException
    {
        return getInsertStatement(aConnection, 0);
    }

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
        pStmt.setInt(++count, getKVTokens().length);
        return setStringColumn(pStmt, ++count, getToken());
    }

    /**
     * Binds the text of the set; a set without text gets its pairs joined as in a query string.
     */
    protected PreparedStatement setStringColumn(PreparedStatement stmt, int index, DBToken theToken)
        throws SQLException
    {
        if (!(theToken.getTokenObject() instanceof WsaKeyValuePair))
            return super.setStringColumn(stmt, index, theToken);
        WsaKeyValuePair kvSet = (WsaKeyValuePair) theToken.getTokenObject();
        byte[] text = kvSet.keyValuePairString;
        if (text == null)
        {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; kvSet.keyValue != null && i < kvSet.keyValue.length; i++)
            {
                WsaKeyValue pair = kvSet.keyValue[i];
                if (pair == null || pair.key == null)
                    continue;
                if (sb.length() > 0)
                    sb.append('&');
                sb.append(utf8(pair.key)).append('=').append(pair.value == null ? "" : utf8(pair.value));
            }
            text = bytes(sb.toString());
        }
        DBToken textToken = new DBToken();
        textToken.setTokenObject(text);
        return super.setStringColumn(stmt, index, textToken);
    }

    public void resetCache()
    {
        for (int i = 0; i < mKVTokens.length; i++)
        {
            mKVTokens[i].resetHelper();
        }
        kvLocator = null;
        super.resetCache();
    }

    public void runBatch() throws SQLException
    {
        if (addedToBatch)
        {
            for (int i = 0; i < mKVTokens.length; i++)
            {
                mKVTokens[i].runBatch();
            }
            super.runBatch();
        }
    }

    public String getLargestIdSQL()
    {
        if (mGetLargestId == null)
        {
            mGetLargestId = format("SELECT MAX(ID) FROM ", getTokenLocator().getDataSource().getSchema(), TABLE_PARMS);
        }
        return mGetLargestId;
    }

    private static String utf8(byte[] b)
    {
        try
        {
            return new String(b, "UTF8");
        }
        catch (UnsupportedEncodingException e)
        {
            return new String(b);
        }
    }

    private static byte[] bytes(String s)
    {
        try
        {
            return s.getBytes("UTF8");
        }
        catch (UnsupportedEncodingException e)
        {
            return s.getBytes();
        }
    }
}
