/*
 * Supplies the Informix form of the HIT_FACTS statements to the shared hit-locator helper: an
 * insert in a batched or non-batched shape, an update of LASTUPDATED, and the identity query
 * obtained through getInformixId. Each statement is built on first request from the command's data
 * source schema and then kept in the inherited fields mInsert, mUpdate and mID. For that reason
 * getCmd() must return a command with a data source before the first call.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * Provides Informix-specific SQL functionality.
 */
public class DBHitLocatorHelperIFX
    extends DBHitLocatorHelper
{
    private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBHitLocatorHelperIFX", "WebMart");
    /**
     * ID is written as the literal 0 and LastUpdated as the server's CURRENT YEAR TO FRACTION(3),
     * so callers bind 21 values, Session_ID first and RECORDTYPE last.
     */
    private static final String NON_BATCHED_INSERT =
            "HIT_FACTS (ID,LastUpdated,Session_ID,LocalDate_ID,LocalTimeOfDay_ID,"  +
                        "GMTDate_ID,GMTTimeOfDay_ID,Resource_ID,Referrer_ID,"      +
                        "Protocol_ID,RefProtocol_ID,ReturnCode_ID,Hits,PageViews," +
                        "Bytes,TimeTaken,HTTPVersion_ID,Status_ID,JS_ID,"          +
                        "CookiesStatus_ID,CorrelationKey,HitTimestmp,RECORDTYPE) VALUES "       +
                        "(0,CURRENT YEAR TO FRACTION(3),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    /**
     * Same column list, but ID is a placeholder, giving 22 bound values with the ID first.
     */
    private static final String BATCHED_INSERT =
            "HIT_FACTS (ID,LastUpdated,Session_ID,LocalDate_ID,LocalTimeOfDay_ID,"  +
                        "GMTDate_ID,GMTTimeOfDay_ID,Resource_ID,Referrer_ID,"      +
                        "Protocol_ID,RefProtocol_ID,ReturnCode_ID,Hits,PageViews," +
                        "Bytes,TimeTaken,HTTPVersion_ID,Status_ID,JS_ID,"          +
                        "CookiesStatus_ID,CorrelationKey,HitTimestmp,RECORDTYPE) VALUES "       +
                        "(?,CURRENT YEAR TO FRACTION(3),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    private static final String Q_ID = "HIT_FACTS";

    /**
     * The SET clause ends in a space and carries no WHERE condition as built here.
     */
    private static final String UPDATE_HIT_FACTS = "HIT_FACTS SET LASTUPDATED = CURRENT YEAR TO FRACTION(3) ";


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
          mID = getInformixId(Q_ID);
      }
      return mID;
  }

  protected String getInsertSQL(){
      if (mInsert == null) {
          // The batched flag is read only while mInsert is still null; changing it after the first
          // call has no effect on the returned statement.
          if (batched) {
              mInsert = format("INSERT INTO ",
                               getCmd().getDataSource().getSchema(),
                               BATCHED_INSERT);
          } else {
              mInsert = format("INSERT INTO ",
                               getCmd().getDataSource().getSchema(),
                               NON_BATCHED_INSERT);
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

  protected void clean()
  {
  }
}
