/*
 * Base of the helpers that store one hit in HIT_FACTS for a DBHitLocator; database-specific
 * subclasses supply the SQL text. The hit's values come from its mapped tokens: the IDs of its
 * resource, referrer, protocols, return code and HTTP version, its counts and flags, and its date
 * and time, which doDateTime turns into local and GMT date and time-of-day IDs (through the
 * CALENDAR and TIMEOFDAY tables where the subclass names them, else computed). doSearch looks for
 * the same hit stored before (by its correlation key, when the command asks for duplicates to be
 * checked); doUpdate touches that row, doInsert adds a new one and hands its ID and timestamp to
 * the command. With batching the row gets the next ID of a block and is queued by addBatch once
 * its session is known.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.IDResourceTokenObj;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;
import com.ibm.wcp.runtime.feedback.sa.util.DateCache;
import com.ibm.wcp.runtime.feedback.sa.util.MillisCalendar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stores a hit through the SQL of one database.
 */
public abstract class DBHitLocatorHelper
{
    private static final String WHERE_ID = " WHERE ID = ?";
    private static final String SEARCH_SQL = "SELECT ID FROM ";
    private static final String WHERE_CORRELATION = "HIT_FACTS WHERE CORRELATIONKEY = ?";
    private static final String INFORMIX_ID_STMT = "SELECT DISTINCT DBINFO('sqlca.sqlerrd1') FROM ";
    /** position of the ID in a batched insert, after the 21 hit values */
    private static final int BATCH_ID_INDEX = 22;

    protected String mInsert = null;
    protected String mUpdate = null;
    protected String mID = null;
    /** statements that look up the CALENDAR and TIMEOFDAY IDs, where a subclass has them */
    protected String mGetDate = null;
    protected String mGetTime = null;
    protected boolean batched = false;

    private DBHitLocator mCmd = null;
    private Connection mConnection = null;
    private Vector mTokens = null;
    private HitTimestampObj mTimeObj = null;
    private boolean mFoundHit = false;
    private boolean mCorrelated = false;
    private long mFoundHitID = 0;
    private long mNextBlockId = 0;
    /** the IDs of the hit's tokens by token type, as they were when the hit was stored */
    private Hashtable mTokenIDs = new Hashtable();
    private boolean mPageView = false;

    protected abstract Logger getLogger();

    /** @return the statement that reads the ID of the hit just added */
    protected abstract String getIDStmt();

    /** @return the insert of a hit */
    protected abstract String getInsertSQL();

    /** @return the update of a hit, up to its WHERE clause */
    protected abstract String getUpdateSQL();

    public void setCmd(DBHitLocator aCmd)
    {
        mCmd = aCmd;
    }

    public DBHitLocator getCmd()
    {
        return mCmd;
    }

    public void setTokens(Vector tokens)
    {
        mTokens = tokens;
    }

    public void setBatched(boolean b)
    {
        batched = b;
    }

    public void setConnection(Connection aConnection)
    {
        mConnection = aConnection;
    }

    protected Connection getConnection()
    {
        return mConnection;
    }

    public boolean foundHit()
    {
        return mFoundHit;
    }

    public boolean isCorrelated()
    {
        return mCorrelated;
    }

    /**
     * The ID a token of the stored hit had; the ID mapper resets its tokens once the hit is
     * stored, so the session step reads the IDs here.
     *
     * @return the ID of the hit's token of the type, 0 when it had none
     */
    public long getTokenID(int tokenType)
    {
        Long id = (Long) mTokenIDs.get(new Integer(tokenType));
        return (id == null) ? 0 : id.longValue();
    }

    /**
     * @return true when the stored hit was of a page
     */
    public boolean isPageView()
    {
        return mPageView;
    }

    /**
     * Clears the values of the last hit.
     */
    public void reset()
    {
        mTokens = null;
        mTimeObj = null;
        mFoundHit = false;
        mCorrelated = false;
        mFoundHitID = 0;
        mTokenIDs.clear();
        mPageView = false;
        clean();
    }

    /**
     * Forgets the statement texts, which are built again from the command's schema.
     */
    public void resetCache()
    {
        mInsert = null;
        mUpdate = null;
        mID = null;
        mGetDate = null;
        mGetTime = null;
    }

    /**
     * Clears what a subclass keeps of the last hit.
     */
    protected void clean()
    {
    }

    /** @return the lookup of a date's CALENDAR ID by month, day and year, or null to compute it */
    protected String getDateSQL()
    {
        return null;
    }

    /** @return the lookup of a time's TIMEOFDAY ID by hour, minute and second, or null to compute it */
    protected String getTimeSQL()
    {
        return null;
    }

    /** @return the JDBC type of the large integer columns */
    protected int getBigIntSQLType()
    {
        return Types.BIGINT;
    }

    /**
     * Works out the hit's local and GMT date and time IDs and its timestamp from its date token.
     */
    public void doDateTime() throws SQLException
    {
        DBToken dateToken = findToken(31);
        MillisCalendar local = (dateToken != null && dateToken.getTokenObject() instanceof MillisCalendar)
            ? (MillisCalendar) dateToken.getTokenObject()
            : new MillisCalendar(System.currentTimeMillis());
        Calendar gmt = MillisCalendar.toGMT(local);

        HitTimestampObj timeObj = new HitTimestampObj();
        timeObj.localDate = getDateID(local);
        timeObj.localTime = getTimeID(local);
        timeObj.gmtDate = getDateID(gmt);
        timeObj.gmtTime = getTimeID(gmt);
        timeObj.timeStamp = local.getTimeInMillis();
        mTimeObj = timeObj;
        getCmd().setHitTimestamp(timeObj);
    }

    private long getDateID(Calendar cal) throws SQLException
    {
        if (getDateSQL() == null)
            return DBUtilities.getDateID(cal);
        long id = DateCache.getInstance().get(cal);
        if (id <= 0)
        {
            id = lookupID(getDateSQL(), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.YEAR));
            DateCache.getInstance().put(cal, id);
        }
        return id;
    }

    private long getTimeID(Calendar cal) throws SQLException
    {
        if (getTimeSQL() == null)
            return DBUtilities.getTimeID(cal);
        return lookupID(getTimeSQL(), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
    }

    private long lookupID(String sql, int a, int b, int c) throws SQLException
    {
        PreparedStatement stmt = getConnection().prepareStatement(sql);
        ResultSet rs = null;
        try
        {
            stmt.setInt(1, a);
            stmt.setInt(2, b);
            stmt.setInt(3, c);
            rs = stmt.executeQuery();
            return rs.next() ? rs.getLong(1) : 0;
        }
        finally
        {
            try { rs.close(); } catch (Exception e) {}
            try { stmt.close(); } catch (Exception e) {}
        }
    }

    /**
     * Looks for the hit stored before under the same correlation key; only when the command asks
     * for duplicates to be checked (execution attribute 1) and the hit carries a key.
     */
    public void doSearch() throws SQLException
    {
        mFoundHit = false;
        mCorrelated = false;
        DBToken keyToken = findToken(22);
        if ((getCmd().getExecutionAttributes() & 1L) == 0 || keyToken == null
            || !(keyToken.getTokenObject() instanceof byte[]))
            return;

        PreparedStatement stmt = getConnection().prepareStatement(
            format(SEARCH_SQL, getCmd().getDataSource().getSchema(), WHERE_CORRELATION));
        ResultSet rs = null;
        try
        {
            stmt.setBytes(1, (byte[]) keyToken.getTokenObject());
            rs = stmt.executeQuery();
            if (rs.next())
            {
                mFoundHit = true;
                mFoundHitID = rs.getLong(1);
            }
        }
        finally
        {
            try { rs.close(); } catch (Exception e) {}
            try { stmt.close(); } catch (Exception e) {}
        }
    }

    /**
     * Touches the hit found by doSearch; the hit counts as correlated.
     */
    public void doUpdate() throws SQLException
    {
        if (mTimeObj == null)
            doDateTime();
        PreparedStatement stmt = getConnection().prepareStatement(getUpdateSQL() + WHERE_ID);
        try
        {
            stmt.setLong(1, mFoundHitID);
            stmt.executeUpdate();
        }
        finally
        {
            stmt.close();
        }
        mCorrelated = true;
        getCmd().setWasHitCorrelated(true);
        getCmd().setHitID(mFoundHitID);
    }

    /**
     * Adds the hit; without batching it is stored at once and its ID read back.
     */
    public void doInsert() throws SQLException
    {
        Logger logger = getLogger();
        if (logger.isEntryEnabled())
            logger.entry("doInsert()");

        if (mTimeObj == null)
            doDateTime();
        if (batched)
        {
            // stored by addBatch, once the session is known
            getCmd().setHitID(getNextBlockId());
        }
        else
        {
            PreparedStatement stmt = getConnection().prepareStatement(getInsertSQL());
            try
            {
                bindValues(stmt);
                stmt.executeUpdate();
            }
            finally
            {
                stmt.close();
            }
            getCmd().setHitID(getLatestID());
            getCmd().setHitsAdded(1);
        }
        if (logger.isEntryEnabled())
            logger.exit("doInsert() hit ID = " + getCmd().getHitID());
    }

    /**
     * Queues the batched hit with the session it belongs to.
     */
    public void addBatch() throws SQLException
    {
        if (mInsertBatch == null)
            mInsertBatch = getConnection().prepareStatement(getInsertSQL());
        bindValues(mInsertBatch);
        setBatchId(mInsertBatch, getCmd().getHitID());
        mInsertBatch.addBatch();
        getCmd().setHitsAdded(1);
    }

    private PreparedStatement mInsertBatch = null;

    /**
     * Binds the row's ID of a batched insert.
     */
    protected void setBatchId(PreparedStatement ins, long index) throws SQLException
    {
        ins.setLong(BATCH_ID_INDEX, index);
    }

    public void runBatch() throws SQLException
    {
        if (mInsertBatch != null)
        {
            try
            {
                mInsertBatch.executeBatch();
                mInsertBatch.clearBatch();
            }
            finally
            {
                try { mInsertBatch.close(); } catch (Exception e) {}
                mInsertBatch = null;
            }
        }
    }

    public void resetBlock()
    {
        mNextBlockId = 0;
    }

    /**
     * @return the largest hit ID stored
     */
    public long getLargestId() throws SQLException
    {
        PreparedStatement stmt = getConnection().prepareStatement(
            format("SELECT MAX(ID) FROM ", getCmd().getDataSource().getSchema(), "HIT_FACTS"));
        ResultSet rs = null;
        try
        {
            rs = stmt.executeQuery();
            return rs.next() ? rs.getLong(1) : 0;
        }
        finally
        {
            try { rs.close(); } catch (Exception e) {}
            try { stmt.close(); } catch (Exception e) {}
        }
    }

    private long getNextBlockId() throws SQLException
    {
        if (mNextBlockId == 0)
            mNextBlockId = getLargestId() + 1;
        return mNextBlockId++;
    }

    /*
     * Binds the 21 values of the hit, in the column order of the inserts.
     */
    private void bindValues(PreparedStatement stmt) throws SQLException
    {
        DBToken resource = findToken(34);
        boolean isPage = resource != null && resource.getTokenObject() instanceof IDResourceTokenObj
            && ((IDResourceTokenObj) resource.getTokenObject()).resourceType == 2;
        DBToken correlation = findToken(22);
        mPageView = isPage;
        for (int t = 0; mTokens != null && t < mTokens.size(); t++)
        {
            DBToken token = (DBToken) mTokens.elementAt(t);
            Integer type = new Integer(token.getTokenType());
            if (!mTokenIDs.containsKey(type))
                mTokenIDs.put(type, new Long(token.getID()));
        }

        int i = 0;
        stmt.setLong(++i, getCmd().getSessionID());
        stmt.setLong(++i, mTimeObj.localDate);
        stmt.setLong(++i, mTimeObj.localTime);
        stmt.setLong(++i, mTimeObj.gmtDate);
        stmt.setLong(++i, mTimeObj.gmtTime);
        stmt.setLong(++i, idOf(resource));
        stmt.setLong(++i, idOf(findToken(54)));
        stmt.setLong(++i, idOf(findToken(32)));
        stmt.setLong(++i, idOf(findToken(35)));
        stmt.setLong(++i, idOf(findToken(3)));
        stmt.setLong(++i, 1);
        stmt.setLong(++i, isPage ? 1 : 0);
        setCount(stmt, ++i, findToken(15));
        setCount(stmt, ++i, findToken(17));
        stmt.setLong(++i, idOf(findToken(14)));
        stmt.setLong(++i, idOf(findToken(18)));
        stmt.setLong(++i, idOf(findToken(20)));
        stmt.setLong(++i, idOf(findToken(21)));
        if (correlation != null && correlation.getTokenObject() instanceof byte[])
            stmt.setBytes(++i, (byte[]) correlation.getTokenObject());
        else
            stmt.setNull(++i, Types.VARBINARY);
        stmt.setTimestamp(++i, new Timestamp(mTimeObj.timeStamp));
        stmt.setInt(++i, getCmd().getHitType());
    }

    private void setCount(PreparedStatement stmt, int index, DBToken token) throws SQLException
    {
        Object value = (token == null) ? null : token.getTokenObject();
        long count = -1;
        if (value instanceof Number)
        {
            count = ((Number) value).longValue();
        }
        else if (value instanceof byte[])
        {
            try
            {
                count = Long.parseLong(new String((byte[]) value).trim());
            }
            catch (NumberFormatException e)
            {
                count = -1;
            }
        }
        if (count < 0)
            stmt.setNull(index, getBigIntSQLType());
        else
            stmt.setLong(index, count);
    }

    private static long idOf(DBToken token)
    {
        return (token == null) ? 0 : token.getID();
    }

    /*
     * The hit's token of a type, or null.
     */
    private DBToken findToken(int tokenType)
    {
        if (mTokens == null)
            return null;
        for (int i = 0; i < mTokens.size(); i++)
        {
            DBToken token = (DBToken) mTokens.elementAt(i);
            if (token != null && token.getTokenType() == tokenType)
                return token;
        }
        return null;
    }

    /**
     * @return the ID the database gave the hit just added on this helper's connection
     */
    protected long getLatestID() throws SQLException
    {
        PreparedStatement stmt = getConnection().prepareStatement(getIDStmt());
        ResultSet rs = null;
        try
        {
            rs = stmt.executeQuery();
            return rs.next() ? rs.getLong(1) : 0;
        }
        finally
        {
            try { rs.close(); } catch (Exception e) {}
            try { stmt.close(); } catch (Exception e) {}
        }
    }

    /**
     * @param aSequence the sequence's current value, e.g. ".HIT_FACTS_ID.currval"
     */
    protected String getORLId(String aSequence)
    {
        String schema = getCmd().getDataSource().getSchema();
        if (schema == null || schema.length() == 0)
            return "SELECT " + (aSequence.startsWith(".") ? aSequence.substring(1) : aSequence) + " FROM DUAL";
        return "SELECT " + schema + aSequence + " FROM DUAL";
    }

    /**
     * @param aTable the table whose serial column gave the last ID
     */
    protected String getInformixId(String aTable)
    {
        return format(INFORMIX_ID_STMT, getCmd().getDataSource().getSchema(), aTable);
    }

    /**
     * Joins a statement's beginning, the schema and the rest; an empty schema qualifies nothing.
     */
    protected String format(String aBegin, String aSchema, String aRest)
    {
        StringBuffer sb = new StringBuffer(aBegin);
        if (aSchema != null && aSchema.length() > 0)
            sb.append(aSchema).append('.');
        return sb.append(aRest).toString();
    }

    /**
     * Joins a statement that names the schema twice (in the table and in a sequence).
     */
    protected String format(String aSchema, String aBegin, String aMiddle, String aEnd)
    {
        return format(aBegin, aSchema, aMiddle) + format("", aSchema, aEnd.substring(1));
    }
}
