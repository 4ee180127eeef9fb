/*
 * Finds the database ID of one token, adding the token's row when it is new. The caller sets the
 * token with setValue, runs execute and reads the token, now carrying its ID, back with getValue.
 * The work is done by the helper of the token's kind for the database of the data source; a token
 * keeps its helper for later runs. A token whose value is a number or a date has no table: its ID
 * is the number itself (0 for a date). Like the hit and session locators, it runs on the preset
 * connection, whose owner commits; a connection it opens itself it commits and closes.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaKeyValue;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaKeyValuePair;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A SQL command that locates (or adds) the row of a token in the Web Mart dimension tables.
 */
public class DBTokenLocator extends DBSQLCmdImpl
{
    private static Logger logger =
        new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocator", "WebMart");

    /**
     * Class name endings of the database-specific helpers, by database key (see WebMartConstants).
     */
    private static final String[] DB_SUFFIXES = { "DB2", "DB2390", "ORL", "MSSQL", "IFX", "CS" };
    private static final String HELPER_PREFIX = DBTokenLocatorHelper.class.getName();

    //dynamic parameters that need to be updated upon every invocation
    private DBToken mToken = null;

    // flag to indicate if batching is being done
    protected boolean batched = false;

    /**
     * Method to reset the 'dynamic' fields.
     */
    public void resetNeededFields()
    {
        super.resetNeededFields();
        mToken = null;
    }

    /**
     * @param aToken the token to locate
     */
    public void setValue(DBToken aToken)
    {
        mToken = aToken;
    }

    /**
     * @return the located token, carrying its ID
     */
    public DBToken getValue()
    {
        return mToken;
    }

    public void setBatched(boolean b)
    {
        batched = b;
    }

    /**
     * Returns the token's helper, making one of the token's kind for this command's database when
     * the token has none yet, or null when the token has no table.
     */
    protected DBTokenLocatorHelper getHelper()
    {
        if (logger.isEntryEnabled())
            logger.entry("DBTokenLocator.getHelper() entry");
        DBTokenLocatorHelper aHelper = mToken.getHelper();
        if (aHelper == null)
        {
            String family = getHelperFamily(mToken);
            if (family != null)
            {
                aHelper = newHelper(family);
                mToken.setTokenLocatorHelper(aHelper);
            }
        }
        if (aHelper != null)
        {
            aHelper.setTokenLocator(this);
            aHelper.setToken(mToken);
            aHelper.setBatched(batched);
        }
        if (logger.isEntryEnabled())
            logger.exit("DBTokenLocator.getHelper() exit - helper = " + aHelper);
        return aHelper;
    }

    /**
     * Method to specify the implementation of the super classes work.
     */
    public void execute() throws DBSQLCmdException
    {
        if (logger.isEntryEnabled())
            logger.entry("Entry::DBTokenLocator.execute() - token = " + mToken);
        if (mToken == null)
        {
            throw new DBSQLCmdException("DBTokenLocator.execute() - no token");
        }
        DBTokenLocatorHelper aHelper = getHelper();
        if (aHelper == null)
        {
            // a number is its own ID
            Object value = mToken.getTokenObject();
            mToken.setID(value instanceof Number ? ((Number) value).longValue() : 0);
        }
        else
        {
            boolean ownConnection = needToCreateConnection();
            Connection conn = null;
            try
            {
                conn = getConnection();
                aHelper.setConnection(conn);
                aHelper.doSearch();
                if (!aHelper.foundToken())
                {
                    aHelper.doInsert();
                }
                if (ownConnection && !batched)
                {
                    conn.commit();
                }
            }
            catch (Exception e)
            {
                if (logger.isDebugEnabled())
                    logger.debug("DBTokenLocator.execute() - exception: " + e.toString());
                if (ownConnection)
                {
                    try { conn.rollback(); } catch (Exception ee) {}
                }
                throw new DBSQLCmdException(e.toString());
            }
            finally
            {
                if (ownConnection && conn != null && !batched)
                {
                    try { closeConnection(conn); } catch (SQLException e) {}
                }
            }
        }
        if (logger.isEntryEnabled())
            logger.exit("Exit::DBTokenLocator.execute() - token = " + mToken);
    }

    /*
     * The helper family (the table) of a token, by its type and then by its value.
     */
    private static String getHelperFamily(DBToken aToken)
    {
        switch (aToken.getTokenType())
        {
            case 0:     // IP address
            case 36:    // referral host
            case 40:    // internal referral host
                return "IP";
            case 5:     // user agent
                return "Agent";
            case 14:    // resource function type
                return "HTTP";
            case 32:    // protocols
            case 35:
            case 39:
                return "Protocol";
            case 34:    // resource
            case 37:    // referral resource
            case 41:
                return "Resource";
            case 54:    // referrer: referral host and resource
                return "Referrer";
            case DBTokenLocatorHelperAgent.BROWSER_TYPE:
            case DBTokenLocatorHelperAgent.PLATFORM_TYPE:
                return "Platform";
            default:
                break;
        }
        Object value = aToken.getTokenObject();
        if (value instanceof WsaKeyValuePair)
            return "KVString";
        if (value instanceof WsaKeyValue)
            return "KV";
        if (value instanceof byte[] || value instanceof String)
            return "Key";
        return null;
    }

    /*
     * A helper of the family for this command's database; a family without a class of its own for
     * the database uses its DB2 class.
     */
    private DBTokenLocatorHelper newHelper(String family)
    {
        String suffix = (dbKeyId >= 0 && dbKeyId < DB_SUFFIXES.length) ? DB_SUFFIXES[dbKeyId] : DB_SUFFIXES[0];
        Class helperClass;
        try
        {
            helperClass = Class.forName(HELPER_PREFIX + family + suffix);
        }
        catch (ClassNotFoundException e)
        {
            try
            {
                helperClass = Class.forName(HELPER_PREFIX + family + DB_SUFFIXES[0]);
            }
            catch (ClassNotFoundException ee)
            {
                throw new IllegalStateException(ee.toString());
            }
        }
        try
        {
            return (DBTokenLocatorHelper) helperClass.newInstance();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e.toString());
        }
    }
}
