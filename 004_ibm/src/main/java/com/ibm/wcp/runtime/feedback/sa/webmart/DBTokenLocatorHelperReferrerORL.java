/*
 * Supplies Oracle insert text for the referrer helper, and the statement used to read back the
 * generated ID. The non-batched insert takes ID from the sequence's nextval, and getIDStmt reads
 * its currval, which in Oracle is the value last drawn by nextval in the same session, so it has
 * to follow the insert in that session. The batched form binds ID as parameter 1, like the other
 * variants.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 *
 * Uses the DBTokenLocatorHelperReferrer for the Oracle database.  
 * <b>It requires a REFERRER_ID sequence in the database.</b>
 * @see  DBTokenLocatorHelperReferrer 
 */

public class DBTokenLocatorHelperReferrerORL extends DBTokenLocatorHelperReferrer 
{
  /**
   * The non-batched text is split where the sequence name begins, so the schema can be placed in
   * front of ".REFERRER_ID.nextval" as well as in front of the table.
   */
  private static String NON_BATCHED_INSERT1 = "REFERRER (ID, REFHOST_ID,REFERRERURL_ID) VALUES (";
  private static String NON_BATCHED_INSERT2 = ".REFERRER_ID.nextval,?,?)";
  private static String BATCHED_INSERT = "REFERRER (ID, REFHOST_ID,REFERRERURL_ID) VALUES (?,?,?)";
  private static final String GET_ID = ".REFERRER_ID.currval";
  private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperReferrerORL", "WebMart");

  /**
   * {@inheritDoc}
   */    
  protected Logger getLogger() 
  {
    return mLogger;
  }
  /**
   * {@inheritDoc}
   */
  protected String insertSQL()
  {
    // Cached on the first call, so the batched flag then in force decides the form; the
    // non-batched branch uses the four-argument format with the schema first.
    if (mInsert == null)
    {
      if (batched)
        mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT);
      else
        mInsert = format(getTokenLocator().getDataSource().getSchema(),"INSERT INTO ", NON_BATCHED_INSERT1, NON_BATCHED_INSERT2);
    }
    return mInsert;
  }
  
  /**
   * {@inheritDoc}
   * <p>
   * It requires a REFERRER_ID sequence in the database.
   */    
  protected String getIDStmt() 
  {
    // Built once by getORLId from the currval expression, then cached in mID.
    if (mID == null)
      mID = getORLId(GET_ID);
    return mID;
  }
}
