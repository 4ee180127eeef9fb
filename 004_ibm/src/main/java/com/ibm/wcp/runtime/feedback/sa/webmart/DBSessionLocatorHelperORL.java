/*
 * Supplies session SQL for a dialect that uses SYSDATE, sequences and the DUAL table. Row IDs come
 * from a SESSION_FACTS sequence. The inherited batched flag selects between two forms. In the
 * non-batched form, the insert draws nextval itself and getIDSQL reads currval afterwards. In the
 * batched form, the caller supplies the ID as a bind parameter and a full-column update replaces
 * the increment. Every getter caches its string in an inherited field on first use. The flag
 * therefore only matters until that first call; changing it later does not alter a statement
 * already built.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

public class DBSessionLocatorHelperORL extends DBSessionLocatorHelper {

  //////////////////////////////////////////////////////////////////////////////
  //
  // Data Members
  //
  //////////////////////////////////////////////////////////////////////////////

  private  static Logger mLogger = new Logger(
    "com.ibm.wcp.runtime.feedback.sa.webmart.DBSessionLocatorHelperORL","WebMart");

  protected Logger getLogger()
  {
    return mLogger;
  }

  private final static String ID_COL="ID";
	private final static String SELECT_SESSION_FACTS=
	"SELECT ID, FIRSTHITTIMESTMP, LASTHITTIMESTMP, USER_ID FROM ";
  /**
   * FOR UPDATE locks the selected session row until the surrounding transaction ends, so
   * concurrent updaters of the same session identifier wait rather than interleave.
   */
  private final static String WHERE_CLAUSE_SESSION_FACTS=
    "SESSION_FACTS "+
    "WHERE SESSIONIDENTIFIER = ? FOR UPDATE";

   // insert sql; the ID comes from the sequence
   private final static String NON_BATCHED_INSERT1=
     "SESSION_FACTS (ID,LastUpdated,LocalDate_ID,LocalTimeOfDay_ID,"+
     "GMTDate_ID,GMTTimeOfDay_ID,entryResource_ID,exitResource_ID,"+
     "Network_ID,UserAgent_ID,user_id,referrer_id,"+
     "firstHittimestmp,lasthittimestmp,PageViews,Hits,Duration,Sessions,"+
     "sessionIdentifier,sessiontimestmp) VALUES (";

   /**
    * The fragment begins with the sequence's nextval, so the ID is drawn inside the insert and
    * LastUpdated takes SYSDATE. That leaves 18 bind parameters in column order, from LocalDate_ID
    * through sessiontimestmp.
    */
   private final static String NON_BATCHED_INSERT2=
     ".SESSION_FACTS_ID.nextval, SYSDATE,?,?,?,?,?,?,"+
     "?,?,?,?,?,?,?,?,?,?,?,?)";

  // batched insert sql; the ID is passed as a parameter
  private final static String BATCHED_INSERT=
    "SESSION_FACTS (LastUpdated,LocalDate_ID,LocalTimeOfDay_ID,GMTDate_ID,"+
    "GMTTimeOfDay_ID,entryResource_ID,exitResource_ID,Network_ID,UserAgent_ID,"+
    "user_id,referrer_id,firstHittimestmp,lasthittimestmp,PageViews,Hits,Duration,"+
    "Sessions,sessionIdentifier,sessiontimestmp,ID) VALUES (SYSDATE,?,?,?,?,?,?,?,"+
    "?,?,?,?,?,?,?,?,?,?,?,?)";

	// update statements
	private final static String UPDATE_HIT_FACTS=
    "HIT_FACTS SET SESSION_ID = ? WHERE ID = ? ";

  private final static String NON_BATCHED_UPDATE=
      "SESSION_FACTS SET LASTUPDATED = SYSDATE, HITS = HITS+1";
  // batched update sql
  private final static String BATCHED_UPDATE=
    "SESSION_FACTS SET LASTUPDATED=SYSDATE,LOCALDATE_ID=?," +
    "LOCALTIMEOFDAY_ID=?,GMTDATE_ID=?,GMTTIMEOFDAY_ID=?," +
    "ENTRYRESOURCE_ID=?,EXITRESOURCE_ID=?,NETWORK_ID=?,USERAGENT_ID=?," +
    "USER_ID=?,REFERRER_ID=?,FIRSTHITTIMESTMP=?,LASTHITTIMESTMP=?,PAGEVIEWS=?," +
    "HITS=?,DURATION=?,SESSIONS=?,SESSIONIDENTIFIER=?,SESSIONTIMESTMP=?";

	private final static String CORRELATED_UPDATE =
			"SESSION_FACTS SET LASTUPDATED = SYSDATE";

	private final static String UPDATE_WHERE =
    " WHERE ID = ?";
  /**
   * The two halves wrap the schema-qualified sequence name from DBUtilities.getORLSequence to form
   * a currval query against DUAL.
   */
  private final static String GETID1 = "SELECT ";
  private final static String GETID2 = ".currval FROM DUAL ";

  private final static String COPYRIGHT =
    "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";

  protected DBUtilities getDBUtil() throws InstantiationException, IllegalAccessException{
    if (mDBUtil == null){
       mDBUtil=DBUtilities.getInstance(2);
    }
    return mDBUtil;
  }

  protected String getIDSQL() throws InstantiationException, IllegalAccessException{
      if (mGetId == null){
        // currval returns the value nextval last produced in the same session, so this query
        // yields the ID the non-batched insert just drew. It must run after that insert on the
        // same connection.
        mGetId = format(GETID1, getCmd().getDataSource().getSchema(), "");
        // The call ensures mDBUtil is created before the static sequence-name lookup on the next
        // line.
        getDBUtil();
        mGetId = mGetId + DBUtilities.getORLSequence("SESSION_FACTS", ID_COL) + GETID2;
      }
    return mGetId;
  }

  protected String getQuerySQL() {
    if (mQuery == null) {
      mQuery = format (SELECT_SESSION_FACTS, getCmd().getDataSource().getSchema(), WHERE_CLAUSE_SESSION_FACTS);
    }
    return mQuery;
  }


  /**
   * This method formats an insert statement, batched or not, to be used by the
   * feedback processing.
   *
   * @return An insert statement for a session record.
   */
  protected String getInsertSQL()
  {
    if(mInsert == null)
    {
      // The flag is read only while mInsert is still null, so the first call fixes which insert
      // form this helper uses.
      if (batched)
      {
        // The ID is the last column here, so with LastUpdated set by SYSDATE there are 19 bind
        // parameters and the ID is parameter 19.
        mInsert = format( "INSERT INTO ", getCmd().getDataSource().getSchema(), BATCHED_INSERT);
      } else {
        // This four-argument format takes the schema first, followed by the prefix and two
        // fragments, because the second fragment needs the schema in front of its sequence
        // reference.
        mInsert = format( getCmd().getDataSource().getSchema(), "INSERT INTO " , NON_BATCHED_INSERT1, NON_BATCHED_INSERT2);
      }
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
    if(mUpdateHist == null)
    {
      mUpdateHist = format("UPDATE ", getCmd().getDataSource().getSchema(), UPDATE_HIT_FACTS);
    }
    return mUpdateHist;
  }


  /**
   * This method formats the beginning of an update SQL statement used to update
   * session records, batched or not.
   *
   * @return An update statement (through the SET clause) that is returned to the
   *       caller.
   */
  protected String getUpdateBeginSQL()
  {
    if(mUpdateBegin == null)
    {
      if (batched)
      {
        // All 18 data columns are bound in SET order; UPDATE_WHERE then adds the row ID as
        // parameter 19.
        mUpdateBegin = format( "UPDATE ", getCmd().getDataSource().getSchema(), BATCHED_UPDATE );
      } else {
        // Only LASTUPDATED and HITS change, so after UPDATE_WHERE the row ID is the single bind
        // parameter.
        mUpdateBegin = format("UPDATE ", getCmd().getDataSource().getSchema(), NON_BATCHED_UPDATE );
      }
    }
    return mUpdateBegin;
  }


  protected String getUpdateCorrelatedBeginSQL()
  {
    if(mUpdateCorrelatedBegin == null)
    {
      mUpdateCorrelatedBegin = format( "UPDATE ", getCmd().getDataSource().getSchema(), CORRELATED_UPDATE );
    }
    return mUpdateCorrelatedBegin;
  }

  protected String getUpdateWhereSQL() {
    return UPDATE_WHERE;
  }

  protected void clean() {
  }

}
