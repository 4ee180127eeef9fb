/*
 * Supplies DB2 insert text for the referrer helper and chooses between two forms using the
 * inherited batched flag. The non-batched form lets DB2 fill ID through DEFAULT and binds only the
 * host and resource IDs. The batched form also binds ID, as parameter 1, which is where the base
 * class's setBatchId puts it.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

/**
 * Uses the DBTokenLocatorHelperReferrer for the DB2 database.
 * 
 * @see  DBTokenLocatorHelperReferrer
 */
public class DBTokenLocatorHelperReferrerDB2 extends DBTokenLocatorHelperReferrer
{
  private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperReferrerDB2", "WebMart");
  private static String NON_BATCHED_INSERT = "REFERRER (ID,REFHOST_ID,REFERRERURL_ID) VALUES (DEFAULT,?,?)";
  private static String BATCHED_INSERT = "REFERRER (ID, REFHOST_ID,REFERRERURL_ID) VALUES (?,?,?)";

  /**
   * {@inheritDoc}
   */  
  protected Logger getLogger() 
  {
    return mLogger;
  }
  /**
   * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperReferrer#insertSQL()
   */
  protected String insertSQL()
  {
    // Cached on the first call, so the batched flag at that moment fixes the form for the life of
    // this instance.
    if (mInsert == null)
    {
      if (batched)
        mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), BATCHED_INSERT);
      else
        mInsert = format("INSERT INTO ", getTokenLocator().getDataSource().getSchema(), NON_BATCHED_INSERT);
    }
    return mInsert;
  }
}
