/*
 * Base of the helpers that keep SESSION_FACTS for a DBSessionLocator; database-specific
 * subclasses supply the SQL text. doSearch looks the session up by its identifier (a session
 * whose identifier was made from the client's address and agent ends after 30 minutes without a
 * hit); doUpdate counts the hit into the found session, doNew starts a session with the hit, and
 * both then record the session in the hit's row of HIT_FACTS. The session's values come from the
 * hit's mapped tokens (resource, address, agent, user, referrer), as the stored hit had them, and
 * its timestamp. doLocks locks SESSION_FACTS so that a second search cannot miss a session another
 * writer is adding.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.IDResourceTokenObj;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;

/**
 * Keeps the session rows through the SQL of one database.
 */
public abstract class DBSessionLocatorHelper
{
    private static final String SELECT_SESSION_FACTS = "SELECT ID, FIRSTHITTIMESTMP, LASTHITTIMESTMP, USER_ID FROM ";
    private static final String WHERE_CLAUSE_SESSION_FACTS = "SESSION_FACTS WHERE SESSIONIDENTIFIER = ?";
    private static final String TABLE_SESSION_FACTS = "SESSION_FACTS";
    /** inactivity after which a session of a made identifier ends */
    private static final long SESSION_TIMEOUT = 30L * 60L * 1000L;
    /** position of the ID in a batched insert, after the 18 session values */
    private static final int BATCH_ID_INDEX = 19;

    protected String mQuery = null;
    protected String mGetId = null;
    protected String mInsert = null;
    protected String mUpdateHist = null;
    protected String mUpdateBegin = null;
    protected String mUpdateCorrelatedBegin = null;
    protected DBUtilities mDBUtil = null;
    protected boolean batched = false;

    private DBSessionLocator mCmd = null;
    private Connection mConnection = null;
    private Vector mTokens = null;
    private HitTimestampObj mTimeObj = null;
    private boolean mFoundSession = false;
    private long mNextBlockId = 0;

    protected abstract Logger getLogger();

    protected abstract DBUtilities getDBUtil() throws InstantiationException, IllegalAccessException;

    /** @return the statement that reads the ID of the session just added */
    protected abstract String getIDSQL() throws InstantiationException, IllegalAccessException;

    /** @return the insert of a session */
    protected abstract String getInsertSQL();

    /** @return the update that records the session of a hit */
    protected abstract String getUpdateHitSQL();

    /** @return the update of a session by a hit, up to its WHERE clause */
    protected abstract String getUpdateBeginSQL();

    /** @return the update of a session by a correlated hit, up to its WHERE clause */
    protected abstract String getUpdateCorrelatedBeginSQL();

    /** @return the WHERE clause of the session updates */
    protected abstract String getUpdateWhereSQL();

    /**
     * @return the lookup of a session by its identifier
     */
    protected String getQuerySQL()
    {
        if (mQuery == null)
        {
            mQuery = format(SELECT_SESSION_FACTS, getCmd().getDataSource().getSchema(), WHERE_CLAUSE_SESSION_FACTS);
        }
        return mQuery;
    }

    public void setCmd(DBSessionLocator aCmd)
    {
        mCmd = aCmd;
    }

    public DBSessionLocator getCmd()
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

    public boolean isBatched()
    {
        return batched;
    }

    public void setConnection(Connection aConnection)
    {
        mConnection = aConnection;
    }

    protected Connection getConnection()
    {
        return mConnection;
    }

    public void setHitTimestamp(HitTimestampObj aTimeObj)
    {
        mTimeObj = aTimeObj;
    }

    public boolean foundSession()
    {
        return mFoundSession;
    }

    /**
     * Clears the values of the last hit.
     */
    public void reset()
    {
        mTokens = null;
        mTimeObj = null;
        mFoundSession = false;
        clean();
    }

    /**
     * Clears what a subclass keeps of the last hit.
     */
    protected void clean()
    {
    }

    /**
     * Looks the session up by the command's session identifier; when found, the command gets its
     * ID.
     *
     * @param bRealIdentifier false when the identifier was made from the client's address and
     *                        agent, which ends the session after 30 minutes without a hit
     */
    public void doSearch(boolean bRealIdentifier) throws Exception
    {
        mFoundSession = false;
        byte[] identifier = getCmd().getSessionIdentifier();
        if (identifier == null)
            return;

        PreparedStatement stmt = getConnection().prepareStatement(getQuerySQL());
        ResultSet rs = null;
        try
        {
            stmt.setBytes(1, identifier);
            rs = stmt.executeQuery();
            long hitTime = getTimeObj().timeStamp;
            while (rs.next() && !mFoundSession)
            {
                Timestamp last = rs.getTimestamp(3);
                if (bRealIdentifier || last == null || hitTime - last.getTime() <= SESSION_TIMEOUT)
                {
                    mFoundSession = true;
                    getCmd().setSessionID(rs.getLong(1));
                }
            }
        }
        finally
        {
            try { rs.close(); } catch (Exception e) {}
            try { stmt.close(); } catch (Exception e) {}
        }
    }

    /**
     * Locks SESSION_FACTS until the transaction ends.
     */
    public void doLocks() throws Exception
    {
        getDBUtil().lockTable(getConnection(), format("", getCmd().getDataSource().getSchema(), TABLE_SESSION_FACTS));
    }

    /**
     * Counts the hit into the command's session and records the session in the hit's row.
     */
    public void doUpdate() throws Exception
    {
        Logger logger = getLogger();
        if (logger.isEntryEnabled())
            logger.entry("doUpdate() session ID = " + getCmd().getSessionID());

        String begin = getCmd().wasCorrelated() ? getUpdateCorrelatedBeginSQL() : getUpdateBeginSQL();
        PreparedStatement stmt = getConnection().prepareStatement(begin + getUpdateWhereSQL());
        try
        {
            int i = 0;
            if (batched && !getCmd().wasCorrelated())
            {
                i = bindValues(stmt, false);
            }
            stmt.setLong(++i, getCmd().getSessionID());
            stmt.executeUpdate();
        }
        finally
        {
            stmt.close();
        }
        updateHit();

        if (logger.isEntryEnabled())
            logger.exit("doUpdate()");
    }

    /**
     * Starts a session with the hit and records it in the hit's row.
     */
    public void doNew() throws Exception
    {
        Logger logger = getLogger();
        if (logger.isEntryEnabled())
            logger.entry("doNew()");

        PreparedStatement stmt = getConnection().prepareStatement(getInsertSQL());
        long id = 0;
        try
        {
            bindValues(stmt, true);
            if (batched)
            {
                id = getNextBlockId();
                setBatchId(stmt, id);
            }
            stmt.executeUpdate();
        }
        finally
        {
            stmt.close();
        }
        if (!batched)
        {
            id = getLatestID();
        }
        getCmd().setSessionID(id);
        getCmd().setSessionsAdded(1);
        updateHit();

        if (logger.isEntryEnabled())
            logger.exit("doNew() session ID = " + id);
    }

    /**
     * Binds the row's ID of a batched insert.
     */
    protected void setBatchId(PreparedStatement ins, long index) throws SQLException
    {
        ins.setLong(BATCH_ID_INDEX, index);
    }

    /*
     * Records the session in the hit's row; a batched hit is stored later with its session.
     */
    private void updateHit() throws SQLException
    {
        if (batched || getCmd().getHitID() == 0)
            return;
        PreparedStatement stmt = getConnection().prepareStatement(getUpdateHitSQL());
        try
        {
            stmt.setLong(1, getCmd().getSessionID());
            stmt.setLong(2, getCmd().getHitID());
            stmt.executeUpdate();
        }
        finally
        {
            stmt.close();
        }
    }

    /*
     * Binds the 18 values of a session that starts with the hit, in the column order of the
     * inserts; returns the last position bound.
     */
    private int bindValues(PreparedStatement stmt, boolean bNew) throws SQLException
    {
        HitTimestampObj timeObj = getTimeObj();
        DBHitLocatorHelper hit = (getCmd().getHitLocator() == null) ? null : getCmd().getHitLocator().mHelper;
        boolean isPage;
        if (hit != null)
        {
            isPage = hit.isPageView();
        }
        else
        {
            DBToken resource = findToken(34);
            isPage = resource != null && resource.getTokenObject() instanceof IDResourceTokenObj
                && ((IDResourceTokenObj) resource.getTokenObject()).resourceType == 2;
        }
        Timestamp hitTime = new Timestamp(timeObj.timeStamp);

        int i = 0;
        stmt.setLong(++i, timeObj.localDate);
        stmt.setLong(++i, timeObj.localTime);
        stmt.setLong(++i, timeObj.gmtDate);
        stmt.setLong(++i, timeObj.gmtTime);
        stmt.setLong(++i, idOf(hit, 34));
        stmt.setLong(++i, idOf(hit, 34));
        stmt.setLong(++i, idOf(hit, 0));
        stmt.setLong(++i, idOf(hit, 5));
        stmt.setLong(++i, idOf(hit, 8));
        stmt.setLong(++i, idOf(hit, 54));
        stmt.setTimestamp(++i, hitTime);
        stmt.setTimestamp(++i, hitTime);
        stmt.setLong(++i, isPage ? 1 : 0);
        stmt.setLong(++i, 1);
        stmt.setFloat(++i, 0F);
        stmt.setLong(++i, bNew ? 1 : 0);
        byte[] identifier = getCmd().getSessionIdentifier();
        if (identifier == null)
            stmt.setNull(++i, Types.VARBINARY);
        else
            stmt.setBytes(++i, identifier);
        stmt.setTimestamp(++i, hitTime);
        return i;
    }

    private HitTimestampObj getTimeObj()
    {
        if (mTimeObj == null)
            mTimeObj = getCmd().getHitTimestamp();
        if (mTimeObj == null)
        {
            HitTimestampObj now = new HitTimestampObj();
            now.timeStamp = System.currentTimeMillis();
            java.util.Calendar local = java.util.Calendar.getInstance();
            java.util.Calendar gmt = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT"));
            now.localDate = DBUtilities.getDateID(local);
            now.localTime = DBUtilities.getTimeID(local);
            now.gmtDate = DBUtilities.getDateID(gmt);
            now.gmtTime = DBUtilities.getTimeID(gmt);
            mTimeObj = now;
        }
        return mTimeObj;
    }

    private long getLatestID() throws Exception
    {
        PreparedStatement stmt = getConnection().prepareStatement(getIDSQL());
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
        {
            PreparedStatement stmt = getConnection().prepareStatement(
                format("SELECT MAX(ID) FROM ", getCmd().getDataSource().getSchema(), TABLE_SESSION_FACTS));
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

    public void runBatch() throws Exception
    {
        // sessions are written at once; their hits are queued by the hit locator
    }

    public void resetBlock()
    {
        mNextBlockId = 0;
    }

    /*
     * The ID of the hit's token of a type: as the stored hit had it, else from the token list.
     */
    private long idOf(DBHitLocatorHelper hit, int tokenType)
    {
        if (hit != null)
            return hit.getTokenID(tokenType);
        DBToken token = findToken(tokenType);
        return (token == null) ? 0 : token.getID();
    }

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
