/*
 * Supplies Informix insert text for the referrer helper, and the statement used to fetch the
 * generated ID. As in the other variants, the batched form binds ID as parameter 1, while the
 * non-batched form binds only the host and resource IDs.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * Uses the DBTokenLocatorHelperReferrer for the informix database.
 * 
 * @see  DBTokenLocatorHelperReferrer
 */
public class DBTokenLocatorHelperReferrerIFX extends DBTokenLocatorHelperReferrer 
{
  private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperReferrerIFX", "WebMart");
  /**
   * The non-batched form writes a literal 0 into ID instead of a placeholder, which leaves two
   * parameters for the base class to bind.
   */
  private static String NON_BATCHED_INSERT = "REFERRER (ID,REFHOST_ID,REFERRERURL_ID) VALUES (0,?,?)";
  private static String BATCHED_INSERT = "REFERRER (ID, REFHOST_ID,REFERRERURL_ID) VALUES (?,?,?)";
  /**
   * Table name passed to getInformixId when the ID statement is first built.
   */
  private static String GET_ID = "REFERRER";
  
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
    // Cached on the first call, so the batched flag in force then decides the form used
    // afterwards; the debug line logs the cached text on every call.
    if (mInsert == null)
    {
      if (batched)
        mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT);
      else
        mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), NON_BATCHED_INSERT);
    }
    if (mLogger.isDebugEnabled())
      mLogger.debug("DBTokenLocatorHelperReferrerIFX.insertSQL():" + mInsert);
    return mInsert;
  }  
  /**
   * {@inheritDoc}
   */
  public String getIDStmt() 
  {
    if( mID == null ) // only calculated once
      mID = getInformixId(GET_ID);
    return mID;
  }
}
