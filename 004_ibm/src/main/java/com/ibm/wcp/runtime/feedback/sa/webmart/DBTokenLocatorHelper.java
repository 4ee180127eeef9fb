/*
 * Base of the helpers that find or add the database row of one kind of token for a
 * DBTokenLocator. A family subclass (one per table) builds the lookup and insert statements, and a
 * database-specific subclass of it supplies the insert text and the way the ID of a new row is
 * read back. doSearch looks the token up (first in a cache of values seen before, then in the
 * table) and sets its ID; doInsert adds the row: without batching it locks the family's tables,
 * searches once more and inserts, then reads the generated ID; with batching it gives the row the
 * next ID of a block starting after the table's largest ID and queues the insert until runBatch.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;
import com.ibm.wcp.runtime.feedback.sa.util.CacheObject;
import com.ibm.wcp.runtime.feedback.sa.util.TokenCache;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Finds or adds the row of a token in its table.
 */
public abstract class DBTokenLocatorHelper
{
    /** longest string stored in a name column */
    private static final int MAX_STRING_LENGTH = 250;

    private static final String ID_STMT = "VALUES IDENTITY_VAL_LOCAL()";
    private static final String DB2390_ID_STMT = "SELECT IDENTITY_VAL_LOCAL() FROM SYSIBM.SYSDUMMY1";
    private static final String INFORMIX_ID_STMT = "SELECT DISTINCT DBINFO('sqlca.sqlerrd1') FROM ";
    private static final String ORL_ID_STMT1 = "SELECT ";
    private static final String ORL_ID_STMT2 = " FROM DUAL";

    /** lookup statement text, built on first use */
    protected StringBuffer mQuery = null;
    /** statement that reads the ID of the row just added */
    protected String mID = null;
    /** insert statement text */
    protected String mInsert = null;
    /** statement that reads the largest ID of the table */
    protected String mGetLargestId = null;
    /** the insert statement kept for batching */
    protected PreparedStatement insertStatement = null;
    /** true when the kept insert statement holds rows not yet run */
    protected boolean addedToBatch = false;
    protected boolean batched = false;

    private DBToken mToken = null;
    private DBTokenLocator mTokenLocator = null;
    private Connection mConnection = null;
    private boolean mFoundToken = false;
    /** next ID of the current block, 0 when a new block must be started */
    private long mNextBlockId = 0;
    /** IDs of the values found before */
    private TokenCache mCache = new TokenCache();

    /**
     * @return the logger of the helper class
     */
    protected abstract Logger getLogger();

    /**
     * @return the tables locked before a row is added, or null for none
     */
    protected abstract String[] getSQLTable();

    /**
     * @return the statement that selects the ID of the token's row
     */
    protected abstract PreparedStatement getQueryStatement(Connection aConnection) throws SQLException;

    /**
     * @return the statement that adds the token's row, the database giving the ID
     */
    protected abstract PreparedStatement getInsertStatement(Connection aConnection) throws SQLException;

    /**
     * @return the statement that adds the token's row; with batching it carries the given ID
     */
    protected abstract PreparedStatement getInsertStatement(Connection aConnection, long id) throws SQLException;

    /**
     * @return the statement that selects the largest ID of the table
     */
    public abstract String getLargestIdSQL();

    public void setToken(DBToken aToken)
    {
        mToken = aToken;
    }

    public DBToken getToken()
    {
        return mToken;
    }

    public void setTokenLocator(DBTokenLocator aLocator)
    {
        mTokenLocator = aLocator;
    }

    public DBTokenLocator getTokenLocator()
    {
        return mTokenLocator;
    }

    public void setConnection(Connection aConnection)
    {
        mConnection = aConnection;
    }

    protected Connection getConnection()
    {
        return mConnection;
    }

    public void setBatched(boolean b)
    {
        batched = b;
    }

    public boolean foundToken()
    {
        return mFoundToken;
    }

    protected void setFoundToken(boolean found)
    {
        mFoundToken = found;
    }

    /**
     * Looks the token up and, when its row is found, sets the token's ID to the row's.
     */
    public void doSearch() throws Exception
    {
        Logger logger = getLogger();
        if (logger.isEntryEnabled())
            logger.entry("doSearch()");

        setFoundToken(false);
        DBToken theToken = getToken();
        CacheObject value = getTokenValue();
        Long cachedID = (value == null) ? null : (Long) mCache.get(value);
        if (cachedID != null)
        {
            theToken.setID(cachedID.longValue());
            setFoundToken(true);
        }
        else
        {
            PreparedStatement pStmt = null;
            ResultSet rs = null;
            try
            {
                pStmt = getQueryStatement(getConnection());
                rs = pStmt.executeQuery();
                if (rs.next())
                {
                    theToken.setID(rs.getLong(1));
                    setFoundToken(true);
                    if (value != null)
                        mCache.put(value, new Long(theToken.getID()));
                }
            }
            finally
            {
                try { rs.close(); } catch (Exception e) {}
                try { pStmt.close(); } catch (Exception e) {}
            }
        }

        if (logger.isDebugEnabled())
            logger.debug("doSearch() found = " + foundToken() + ", token = " + theToken);
        if (logger.isEntryEnabled())
            logger.exit("doSearch()");
    }

    /**
     * Adds the token's row and sets the token's ID to the new row's.
     */
    public void doInsert() throws Exception
    {
        Logger logger = getLogger();
        if (logger.isEntryEnabled())
            logger.entry("doInsert()");

        Connection conn = getConnection();
        DBToken theToken = getToken();
        if (batched)
        {
            long id = getNextBlockId();
            PreparedStatement pStmt = getInsertStatement(conn, id);
            pStmt.addBatch();
            theToken.setID(id);
            CacheObject value = getTokenValue();
            if (value != null)
                mCache.put(value, new Long(id));
        }
        else
        {
            // another writer may have added the row since the search: lock and look again
            String[] tables = getSQLTable();
            if (tables != null)
            {
                String schema = getTokenLocator().getDataSource().getSchema();
                for (int i = 0; i < tables.length; i++)
                {
                    getTokenLocator().getDBUtils().lockTable(conn, format("", schema, tables[i]));
                }
                doSearch();
            }
            if (!foundToken())
            {
                PreparedStatement pStmt = getInsertStatement(conn);
                try
                {
                    pStmt.executeUpdate();
                }
                finally
                {
                    pStmt.close();
                }
                theToken.setID(getLatestID());
            }
        }

        if (logger.isDebugEnabled())
            logger.debug("doInsert() token = " + theToken);
        if (logger.isEntryEnabled())
            logger.exit("doInsert()");
    }

    /**
     * @return the ID the database gave the row just added on this helper's connection
     */
    protected long getLatestID() throws SQLException
    {
        long lastIndex = 0;
        PreparedStatement stmt = getConnection().prepareStatement(getIDStmt());
        ResultSet rs = null;
        try
        {
            rs = stmt.executeQuery();
            if (rs.next())
                lastIndex = rs.getLong(1);
        }
        finally
        {
            try { rs.close(); } catch (Exception e) {}
            try { stmt.close(); } catch (Exception e) {}
        }
        return lastIndex;
    }

    /**
     * @return the statement that reads the ID of the row just added (an identity column)
     */
    protected String getIDStmt()
    {
        return ID_STMT;
    }

    /**
     * @return the identity statement of DB2 on z/OS
     */
    protected String getDB2390Id()
    {
        return DB2390_ID_STMT;
    }

    /**
     * @param aSequence the sequence's current value, e.g. ".PARMS_ID.currval"
     * @return the statement that reads it from the schema's sequence
     */
    protected String getORLId(String aSequence)
    {
        return ORL_ID_STMT1 + format("", getTokenLocator().getDataSource().getSchema(), aSequence.substring(1)) + ORL_ID_STMT2;
    }

    /**
     * @param aTable the table whose serial column gave the last ID
     * @return the statement that reads the serial value of the last insert
     */
    protected String getInformixId(String aTable)
    {
        return format(INFORMIX_ID_STMT, getTokenLocator().getDataSource().getSchema(), aTable);
    }

    /**
     * Joins a statement's beginning, the schema and the rest; an empty schema qualifies nothing,
     * e.g. ("SELECT ID FROM ", "WM", "KEY") gives "SELECT ID FROM WM.KEY".
     */
    protected String format(String aBegin, String aSchema, String aRest)
    {
        StringBuffer sb = new StringBuffer(aBegin);
        if (aSchema != null && aSchema.length() > 0)
            sb.append(aSchema).append('.');
        return sb.append(aRest).toString();
    }

    /**
     * Joins a statement that names the schema twice, e.g. ("WM", "INSERT INTO ", "T(ID) VALUES (",
     * ".T_ID.nextval)") gives "INSERT INTO WM.T(ID) VALUES (WM.T_ID.nextval)".
     */
    protected String format(String aSchema, String aBegin, String aMiddle, String aEnd)
    {
        return format(aBegin, aSchema, aMiddle) + format("", aSchema, aEnd.substring(1));
    }

    /**
     * Binds the token's value as a string of at most 250 characters (bytes are read as UTF-8).
     */
    protected PreparedStatement setStringColumn(PreparedStatement stmt, int index, DBToken theToken)
        throws SQLException
    {
        Object value = theToken.getTokenObject();
        String s = null;
        if (value instanceof byte[])
        {
            try
            {
                s = new String((byte[]) value, "UTF8");
            }
            catch (UnsupportedEncodingException e)
            {
                s = new String((byte[]) value);
            }
        }
        else if (value != null)
        {
            s = value.toString();
        }

        if (s == null)
            stmt.setNull(index, Types.VARCHAR);
        else if (s.length() <= MAX_STRING_LENGTH)
            stmt.setString(index, s);
        else
            stmt.setString(index, s.substring(0, MAX_STRING_LENGTH));
        return stmt;
    }

    /**
     * @return the token's value as the key of the cache, or null when its value is not cached
     */
    protected CacheObject getTokenValue()
    {
        Object value = getToken().getTokenObject();
        if (value instanceof byte[])
            return new CacheObject((byte[]) value);
        if (value instanceof String)
        {
            try
            {
                return new CacheObject(((String) value).getBytes("UTF8"));
            }
            catch (UnsupportedEncodingException e)
            {
                return null;
            }
        }
        return null;
    }

    /**
     * Forgets the IDs found before.
     */
    public void resetCache()
    {
        mCache.emptyCache();
    }

    /**
     * Runs the queued inserts.
     */
    public void runBatch() throws SQLException
    {
        if (addedToBatch && insertStatement != null)
        {
            insertStatement.executeBatch();
            insertStatement.clearBatch();
        }
        addedToBatch = false;
    }

    /**
     * Starts a new block of IDs at the next batched insert.
     */
    public void resetBlock()
    {
        mNextBlockId = 0;
    }

    private long getNextBlockId() throws SQLException
    {
        if (mNextBlockId == 0)
        {
            PreparedStatement stmt = getConnection().prepareStatement(getLargestIdSQL());
            ResultSet rs = null;
            try
            {
                rs = stmt.executeQuery();
                mNextBlockId = (rs.next() ? rs.getLong(1) : 0) + 1;
            }
            finally
            {
                try { rs.close(); } catch (Exception e) {}
                try { stmt.close(); } catch (Exception e) {}
            }
        }
        return mNextBlockId++;
    }
}
