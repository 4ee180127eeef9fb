/*
 * Supplies the Oracle form of the HIT_FACTS statements to the shared hit-locator helper. In the
 * non-batched insert the server draws ID from the HIT_FACTS_ID sequence in the data source schema.
 * The identity query reads that sequence's currval, which holds the value last taken with nextval
 * in the same session. The batched insert instead binds ID itself, and all statements are built on
 * first use and cached in the inherited fields.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * Provides Oracle-specific SQL functionality.
 */
public class DBHitLocatorHelperORL
    extends DBHitLocatorHelper
{
    private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBHitLocatorHelperORL", "WebMart");

    /**
     * LastUpdated is SYSDATE; the text stops right after it, and part two begins with a dot, so a
     * schema name has to stand between them to name the sequence.
     */
    private static final String NON_BATCHED_INSERT1 =
            "HIT_FACTS (LastUpdated,ID,Session_ID,LocalDate_ID,LocalTimeOfDay_ID,"                +
             "GMTDate_ID,GMTTimeOfDay_ID,Resource_ID,Referrer_ID,"                       +
             "Protocol_ID,RefProtocol_ID,ReturnCode_ID,Hits,PageViews,"                  +
             "Bytes,TimeTaken,HTTPVERSION_ID,STATUS_ID,JS_ID,"   +
             "COOKIESSTATUS_ID,CorrelationKey,HitTimestmp,RECORDTYPE) VALUES (SYSDATE,";
    private static final String NON_BATCHED_INSERT2 =
                        ".HIT_FACTS_ID.nextval,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    /**
     * ID moves to the end of the column list, so it is the 22nd and last bound value after the 21
     * hit values.
     */
    private static final String BATCHED_INSERT =
            "HIT_FACTS (LastUpdated,Session_ID,LocalDate_ID,LocalTimeOfDay_ID,"+
                        "GMTDate_ID,GMTTimeOfDay_ID,Resource_ID,Referrer_ID,"    +
                        "Protocol_ID,RefProtocol_ID,ReturnCode_ID,Hits,PageViews,"         +
                        "Bytes,TimeTaken,HTTPVERSION_ID,STATUS_ID,JS_ID,"      +
                        "COOKIESSTATUS_ID,CorrelationKey,HitTimestmp,RECORDTYPE,ID) VALUES "    +
                        "(SYSDATE,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    private static final String Q_ID = ".HIT_FACTS_ID.currval";

    private static final String UPDATE_HIT_FACTS = "HIT_FACTS SET LASTUPDATED = SYSDATE ";


  private static final String COPYRIGHT = "Licensed Materials - " +
    "Property of Acme Software \n" +
    "(c) Copyright Acme Software 2000, 2001" +
    "     All Rights Reserved. \n" +
    "US Government Users Restricted Rights - " +
    "Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n";

  /**
   * @return the logger used by this helper
   */
  protected Logger getLogger()
  {
      return mLogger;
  }

  /**
   * @return the statement string that needs to be executed to get an identity value
   */
  protected String getIDStmt() {
      if (mID == null) {
          mID = getORLId(Q_ID);
      }
      return mID;
  }

  protected String getInsertSQL(){
      if (mInsert == null) {
          if (batched) {
              mInsert = format("INSERT INTO ",
                               getCmd().getDataSource().getSchema(),
                               BATCHED_INSERT);
          } else {
              // Unlike the other calls, the schema is passed first and the insert prefix second,
              // with the statement text split in two.
              mInsert = format(getCmd().getDataSource().getSchema(),
                               "INSERT INTO ",
                               NON_BATCHED_INSERT1,
                               NON_BATCHED_INSERT2);
          }
      }
      return mInsert;
  }

  protected String getUpdateSQL(){
      if (mUpdate == null) {
          mUpdate = format("UPDATE ",
                           getCmd().getDataSource().getSchema(),
                           UPDATE_HIT_FACTS);
      }
      return mUpdate;
  }

  /**
   * Not used for Oracle.
   * @return 0
   */
  public long getLargestId() {
      // Always 0, whatever the table holds.
      return 0;
  }

}
