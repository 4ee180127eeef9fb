/*
 * Provides the SQL text for a hit-locator helper on one database type, with two insert forms. In
 * one the database fills the ID column itself; in the other, used when batching, ID is supplied as
 * the last parameter. getIDStmt returns a query for the identity value, and updates stamp
 * HIT_FACTS with a fresh LASTUPDATED time. Insert and update strings are qualified with the owning
 * command's schema on first use and cached in inherited fields. DBHitLocatorHelperDB2390 extends
 * this class and changes only the ID query and the type used for large integers.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * Implements the abstract methods of DBHitLocatorHelper.
 *
 */
public class DBHitLocatorHelperDB2 extends DBHitLocatorHelper {
    private static Logger mLogger =
        new Logger( "com.ibm.wcp.runtime.feedback.sa.webmart.DBHitLocatorHelperDB2"
                    ,("WebMart"));
    
    /**
     * ID is given DEFAULT, so the database generates it. Every column after it takes a parameter
     * in the listed order, with Session_ID as parameter 1 and RECORDTYPE as the last.
     */
    private static final String NON_BATCHED_INSERT =
    "HIT_FACTS"                             +" "+
    "(LastUpdated"                          +","+
    "ID"                                    +","+
    "Session_ID"                            +","+
    "LocalDate_ID"                          +","+
    "LocalTimeOfDay_ID"                     +","+
    "GMTDate_ID"                            +","+
    "GMTTimeOfDay_ID"                       +","+
    "Resource_ID"                           +","+
    "Referrer_ID"                           +","+
    "Protocol_ID"                           +","+
    "RefProtocol_ID"                        +","+
    "ReturnCode_ID"                         +","+
    "Hits"                                  +","+
    "PageViews"                             +","+
    "Bytes"                                 +","+
    "TimeTaken"                             +","+
    "HTTPVersion_ID"                        +","+
    "Status_ID"                             +","+
    "JS_ID"                                 +","+
    "CookiesStatus_ID"                      +","+
    "CorrelationKey"                        +","+
    "HitTimestmp"                           +","+
    "RECORDTYPE"                            +")"+
      " "+
    "VALUES"                                +" "+
    "("                                     +
    "CURRENT TIMESTAMP"                     +","+
    "DEFAULT"                               +","+ 
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +
    ")"; 
    
    
    /**
     * Same columns as NON_BATCHED_INSERT, but ID moves to the end and is bound as a parameter.
     * Session_ID through RECORDTYPE keep exactly the same parameter positions as the non-batched
     * form, and ID takes the one after RECORDTYPE.
     */
    private static final String BATCHED_INSERT =
    "HIT_FACTS"                             +" "+
    "(LastUpdated"                          +","+
    "Session_ID"                            +","+
    "LocalDate_ID"                          +","+
    "LocalTimeOfDay_ID"                     +","+
    "GMTDate_ID"                            +","+
    "GMTTimeOfDay_ID"                       +","+
    "Resource_ID"                           +","+
    "Referrer_ID"                           +","+
    "Protocol_ID"                           +","+
    "RefProtocol_ID"                        +","+
    "ReturnCode_ID"                         +","+
    "Hits"                                  +","+
    "PageViews"                             +","+
    "Bytes"                                 +","+
    "TimeTaken"                             +","+
    "HTTPVersion_ID"                        +","+
    "Status_ID"                             +","+
    "JS_ID"                                 +","+
    "CookiesStatus_ID"                      +","+
    "CorrelationKey"                        +","+
    "HitTimestmp"                           +","+
    "RECORDTYPE"                            +","+
    "ID"                                    +")"+
    " "+
    "VALUES"                                +" "+
    "("                                     +
    "CURRENT TIMESTAMP"                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +","+
    "?"                                     +
    ")"; 

    /**
     * IDENTITY_VAL_LOCAL() gives the most recent identity value assigned on the current
     * connection. Selecting it from the one-row VALUES(1) table yields exactly one row.
     */
    private static final String Q_ID ="SELECT IDENTITY_VAL_LOCAL() FROM (VALUES(1)) AS TEMPHITSA";
    /**
     * Holds only the SET clause for LASTUPDATED. getUpdateSQL adds the UPDATE verb and the schema
     * through format.
     */
    private static final String UPDATE_HIT_FACTS =
    "HIT_FACTS"                      +" "+
    "SET "                           +
    "LASTUPDATED = CURRENT TIMESTAMP ";
    
    private static final String COPYRIGHT =
    "Licensed Materials - Property of Example Corp \n"
    +"(c) Copyright Example Corp. 2000, 2001"
    +"     All Rights Reserved. \n"
    +"US Government Users Restricted Rights - Use, "
    +"duplication or \n"
    +"disclosure restricted by GSA ADP Schedule Contract with "
    +"Example Corp.\n";
    
    protected Logger getLogger() {
        return mLogger;
    }

    /**
     * Needs no schema, so unlike the insert and update strings it is neither built nor cached.
     */
    protected String getIDStmt()
    {
        return Q_ID;
    }
    protected String getInsertSQL(){
        // The form is chosen by the batched flag at the first call and then cached. Changing
        // batched later has no effect on the insert text until mInsert is cleared.
        if ( mInsert ==null ){
            if ( batched ) 
                mInsert = format( "INSERT INTO ", getCmd().getDataSource().getSchema(),
                BATCHED_INSERT );
            else
                mInsert = format( "INSERT INTO ", getCmd().getDataSource().getSchema(),
                NON_BATCHED_INSERT );
        }
        return mInsert;
    }
        
    protected String getUpdateSQL(){
        if ( mUpdate == null )
            mUpdate = format( "UPDATE ", getCmd().getDataSource().getSchema(),
                                UPDATE_HIT_FACTS );
        return mUpdate;
    }

  /**
   * Overrides the inherited clean with no work.
   */
  protected void clean() {
      // do nothing
  }
}
