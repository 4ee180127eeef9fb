/*
 * Supplies the session SQL for DB2: inserting a session (the database gives the ID of an identity
 * column, which IDENTITY_VAL_LOCAL reads back; with batching the caller gives it as the last
 * parameter), adding a hit to a session, touching a session for a correlated hit, and recording a
 * hit's session. Each statement is built on first use from the owning command's schema and kept.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * DBSessionLocatorHelper calls these getters from doNew, doUpdate and updateHit and binds
 * parameters in the order these strings lay them out, so the column lists here and the base's bind
 * order must change together. Each getter builds its text once and keeps it in an inherited field.
 * The insert and the plain update choose their batched or unbatched form from the batched flag at
 * that first call, so setBatched must come before first use.
 */
public class DBSessionLocatorHelperDB2 extends DBSessionLocatorHelper {

    /**
     * After LASTUPDATED, the 18 columns follow the order in which bindValues binds them, from
     * LOCALDATE_ID to SESSIONTIMESTMP.
     */
    private static final String COLUMNS = "LASTUPDATED, LOCALDATE_ID, LOCALTIMEOFDAY_ID, GMTDATE_ID, GMTTIMEOFDAY_ID, ENTRYRESOURCE_ID, EXITRESOURCE_ID, NETWORK_ID, USERAGENT_ID, USER_ID, REFERRER_ID, FIRSTHITTIMESTMP, LASTHITTIMESTMP, PAGEVIEWS, HITS, DURATION, SESSIONS, SESSIONIDENTIFIER, SESSIONTIMESTMP";
    private static final String NON_BATCHED_INSERT = "SESSION_FACTS (ID, " + COLUMNS + ") VALUES (DEFAULT, CURRENT TIMESTAMP,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    /**
     * ID comes last, at position 19, where setBatchId binds the block ID the caller hands out.
     */
    private static final String BATCHED_INSERT = "SESSION_FACTS (" + COLUMNS + ", ID) VALUES (CURRENT TIMESTAMP,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    /**
     * Read by getLatestID only when not batched, on the same connection right after the insert,
     * since DB2 keeps the last identity value per connection.
     */
    private static final String GET_ID_SQL = "VALUES IDENTITY_VAL_LOCAL()";
    /**
     * Only HITS grows here, so the WHERE clause's ID is parameter 1.
     */
    private static final String NON_BATCHED_UPDATE = "SESSION_FACTS SET LASTUPDATED = CURRENT TIMESTAMP, HITS = HITS+1";
    /**
     * Overwrites the session with the hit's 18 values, which puts the WHERE clause's ID at
     * position 19.
     */
    private static final String BATCHED_UPDATE =
        "SESSION_FACTS SET LASTUPDATED = CURRENT TIMESTAMP, LOCALDATE_ID=?, LOCALTIMEOFDAY_ID=?, GMTDATE_ID=?, GMTTIMEOFDAY_ID=?, "
        + "ENTRYRESOURCE_ID=?, EXITRESOURCE_ID=?, NETWORK_ID=?, USERAGENT_ID=?, USER_ID=?, REFERRER_ID=?, FIRSTHITTIMESTMP=?, "
        + "LASTHITTIMESTMP=?, PAGEVIEWS=?, HITS=?, DURATION=?, SESSIONS=?, SESSIONIDENTIFIER=?, SESSIONTIMESTMP=?";
    private static final String UPDATE_CORRELATED = "SESSION_FACTS SET LASTUPDATED = CURRENT TIMESTAMP";
    /**
     * updateHit binds the session ID first and the hit ID second.
     */
    private static final String UPDATE_HIT_FACTS = "HIT_FACTS SET SESSION_ID = ? WHERE ID = ? ";
    private static final String UPDATE_WHERE = " WHERE ID = ?";

    private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBSessionLocatorHelperDB2", "WebMart");

    protected Logger getLogger() {
        return mLogger;
    }

    protected DBUtilities getDBUtil() throws InstantiationException, IllegalAccessException {
        // Made on first call and kept in the inherited mDBUtil, which doLocks uses.
        if (mDBUtil == null) {
            mDBUtil = DBUtilities.getInstance(0);
        }
        return mDBUtil;
    }

    protected String getIDSQL() {
        return GET_ID_SQL;
    }

    protected String getInsertSQL() {
        // With schema WM this gives INSERT INTO WM.SESSION_FACTS; an empty or null schema leaves
        // the table unqualified.
        if (mInsert == null) {
            mInsert = format("INSERT INTO ", getCmd().getDataSource().getSchema(), batched ? BATCHED_INSERT : NON_BATCHED_INSERT);
        }
        return mInsert;
    }

    protected String getUpdateHitSQL() {
        if (mUpdateHist == null) {
            mUpdateHist = format("UPDATE ", getCmd().getDataSource().getSchema(), UPDATE_HIT_FACTS);
        }
        return mUpdateHist;
    }

    protected String getUpdateBeginSQL() {
        if (mUpdateBegin == null) {
            mUpdateBegin = format("UPDATE ", getCmd().getDataSource().getSchema(), batched ? BATCHED_UPDATE : NON_BATCHED_UPDATE);
        }
        return mUpdateBegin;
    }

    protected String getUpdateCorrelatedBeginSQL() {
        if (mUpdateCorrelatedBegin == null) {
            mUpdateCorrelatedBegin = format("UPDATE ", getCmd().getDataSource().getSchema(), UPDATE_CORRELATED);
        }
        return mUpdateCorrelatedBegin;
    }

    protected String getUpdateWhereSQL() {
        return UPDATE_WHERE;
    }
}
