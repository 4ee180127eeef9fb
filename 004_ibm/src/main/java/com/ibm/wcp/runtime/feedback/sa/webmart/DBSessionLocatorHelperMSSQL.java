/*
 * Supplies the SQL text that session tracking runs against the SESSION_FACTS and HIT_FACTS tables,
 * in a dialect that stamps times with GETUTCDATE() and reads generated keys through @@IDENTITY.
 * Each getter builds its statement once from a verb prefix, the schema from
 * getCmd().getDataSource().getSchema(), and a table fragment passed to the inherited format. It
 * stores the result in an inherited field such as mInsert and returns that cached string on later
 * calls. Entry and exit are traced at level 4 through the shared CLASSNAME. Batching and locking
 * do nothing here.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBSessionLocatorHelperMSSQL extends DBSessionLocatorHelper {

  //////////////////////////////////////////////////////////////////////////////
  //
  // Constants
  //
  //////////////////////////////////////////////////////////////////////////////

  private final static String UPDATE_WHERE   =  " WHERE ID = ?";
  private final static String GET_ID_SQL = "SELECT @@IDENTITY AS LAST_ID";

  /**
   * LASTUPDATED is filled by GETUTCDATE() rather than a placeholder, so each bind index is the
   * column number in the comments minus one. For example, LOCALDATE_ID (column 2) is parameter 1
   * and SESSIONTIMESTMP (column 19) is parameter 18.
   */
  private final static String INSERT_SQL =
    //  1               2                  3                    4              5
    "SESSION_FACTS (LASTUPDATED, LOCALDATE_ID, LOCALTIMEOFDAY_ID, GMTDATE_ID, GMTTIMEOFDAY_ID, " +
    //    6                   7                    8                9             10
    "ENTRYRESOURCE_ID, EXITRESOURCE_ID, NETWORK_ID, USERAGENT_ID, USER_ID, " +
    //    11              12                  13             14            15
    "REFERRER_ID, FIRSTHITTIMESTMP, LASTHITTIMESTMP, PAGEVIEWS, HITS, " +
    //   16          17               18
    "DURATION, SESSIONS, SESSIONIDENTIFIER, " +
    //     19
    "SESSIONTIMESTMP) " +
    "VALUES (GETUTCDATE(),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

  /**
   * Each execution adds one to HITS and refreshes LASTUPDATED, so running it twice for one hit
   * counts that hit twice. Combined with UPDATE_WHERE, the row ID is the only bind parameter.
   */
  private final static String UPDATE_SQL =
    "SESSION_FACTS SET LASTUPDATED = GETUTCDATE(), HITS = HITS+1";

  /**
   * Refreshes only the timestamp and leaves HITS unchanged. The row ID is again bound through
   * UPDATE_WHERE.
   */
  private final static String UPDATE_CORRELATED =
    "SESSION_FACTS SET LASTUPDATED = GETUTCDATE()";

  /**
   * Bind order is the session ID first, then the ID of the HIT_FACTS row, which links that hit to
   * its session.
   */
  private final static String WHERE_CLAUSE_HIT_FACTS =
    "HIT_FACTS SET SESSION_ID = ? WHERE ID = ? ";

  /**
   * Static and set by the first constructor call, so every instance traces under the runtime class
   * name, including that of a subclass.
   */
  private static String CLASSNAME = null;
  private static final String METHOD_CTOR = "DBSessionLocatorHelperMSSQL";
  private static final String METHOD_GET_DB_UTIL = "getDBUtil";
  private static final String METHOD_GET_ID_STMT = "getIDSQL";
  private static final String METHOD_GET_INSERT_SQL = "getInsertSQL";
  private static final String METHOD_GET_UPDATE_HIT_SQL = "getUpdateHitSQL";
  private static final String METHOD_GET_UPDATE_BEGIN_SQL = "getUpdateBeginSQL";
  private static final String METHOD_GET_UPDATE_CORRELATED_BEGIN_SQL = "getUpdateCorrelatedBeginSQL";
  private static final String METHOD_DO_LOCKS = "doLocks";

  //////////////////////////////////////////////////////////////////////////////
  //
  // Data Members
  //
  //////////////////////////////////////////////////////////////////////////////

  private Logger logger = new Logger(
    "com.ibm.wcp.runtime.feedback.sa.webmart.DBSessionLocatorHelperMSSQL","WebMart");

  private final static String COPYRIGHT =
    "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";

  protected Logger getLogger()
  {
    return logger;
  }

  //////////////////////////////////////////////////////////////////////////////
  //
  // DBSessionLocatorHelperMSSQL construction
  //
  //////////////////////////////////////////////////////////////////////////////

    public DBSessionLocatorHelperMSSQL()
    {
      // Later instances keep the name set by the first one. The static trace calls in every method
      // depend on this value.
      if(CLASSNAME == null)
      CLASSNAME = this.getClass().getName();

      if(com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
      {
         com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_CTOR);

         com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR);
      }

    }

  //////////////////////////////////////////////////////////////////////////////
  //
  // Initializations
  //
  //////////////////////////////////////////////////////////////////////////////
  protected DBUtilities getDBUtil() throws InstantiationException, IllegalAccessException{
    if(com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
    {
      com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_DB_UTIL);
    }
    // The utilities instance is fetched once and kept in the inherited mDBUtil; later calls return
    // that same object.
    if (mDBUtil == null){
      mDBUtil=DBUtilities.getInstance(3);
    }
    if(com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
    {
      com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_DB_UTIL );
    }
    return mDBUtil;
  }

  protected String getIDSQL() throws InstantiationException, IllegalAccessException{
    if(com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
    {
      com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_ID_STMT);
    }
    // The constant is copied into the inherited mGetId so the getter returns the same field the
    // other getters use for caching.
    if (mGetId == null){
      mGetId = GET_ID_SQL;
	  }
    if(com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
    {
      com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_ID_STMT, mGetId );
    }
    return mGetId;
  }

  /**
   * This method formats an insert statement to be used by the
   * feedback processing.
   *
   * @return An insert statement for a session record.
   */
  protected String getInsertSQL()
  {
    if(com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
    {
      com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_INSERT_SQL);
    }
    // The schema is read only on the first call. If the data source's schema changes afterwards,
    // this cached statement still carries the old one. The same holds for the other update
    // getters.
    if(mInsert == null)
    {
			mInsert = format( "INSERT INTO ", getCmd().getDataSource().getSchema(), INSERT_SQL);
    }
    if(com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
    {
      com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_INSERT_SQL, mInsert);
    }
    return mInsert;
  }

  /**
   * This method formats a hit update statement to be used by the
   * feedback processing.
   *
   * @return An update statement for a hit.
   */
  protected String getUpdateHitSQL()
  {
    if(com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
    {
      com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_UPDATE_HIT_SQL);
    }
    if(mUpdateHist == null)
    {
      mUpdateHist = format("UPDATE ", getCmd().getDataSource().getSchema(), WHERE_CLAUSE_HIT_FACTS);
    }
    if(com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
    {
      com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_UPDATE_HIT_SQL, mUpdateHist);
    }
    return mUpdateHist;
  }


  /**
   * This method formats the beginning of an update SQL statement used to update
   * session records.
   *
   * @return An update statement (through the SET clause) that is returned to the
   *       caller.
   */
  protected String getUpdateBeginSQL()
  {
    if(com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
    {
      com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_UPDATE_BEGIN_SQL);
    }
    if(mUpdateBegin == null)
    {
      mUpdateBegin = format( "UPDATE ", getCmd().getDataSource().getSchema(), UPDATE_SQL );
    }
    if(com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
    {
      com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_UPDATE_BEGIN_SQL, mUpdateBegin);
    }
    return mUpdateBegin;
  }


  protected String getUpdateWhereSQL() {
		return UPDATE_WHERE;
	}


  protected String getUpdateCorrelatedBeginSQL()
  {
    if(com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
    {
      com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GET_UPDATE_CORRELATED_BEGIN_SQL);
    }

    if(mUpdateCorrelatedBegin == null)
    {
      mUpdateCorrelatedBegin = format( "UPDATE ", getCmd().getDataSource().getSchema(), UPDATE_CORRELATED );
    }
    if(com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
    {
      com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GET_UPDATE_CORRELATED_BEGIN_SQL, mUpdateCorrelatedBegin );
    }
    return mUpdateCorrelatedBegin;
  }


  public void setBatched( boolean isBatched )
  {
    // Batching is not used for this database; the flag is ignored.
  }
  public void doLocks() throws Exception
  {
  // No locking is needed; only tracing is done.
  if(com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
  {
    com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_DO_LOCKS );

    com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_DO_LOCKS);
  }
  return;
  }

}
