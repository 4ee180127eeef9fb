/*
 * Looks up and inserts rows of the REFERRER table, where each referrer is the pair of a mapped
 * referral host ID and a mapped referral resource ID taken from the current token's
 * IDReferralResHostComboObj. The query and insert statements bind those two IDs in the same order,
 * host first, and the batched insert puts a leading ID parameter in front of them. Database
 * subclasses supply the insert text through insertSQL(), and runBatch flushes the host and URL
 * helpers' batches before this one. The query text and the largest-ID text are built once and kept
 * in inherited fields, so later calls reuse them.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.IDReferralResHostComboObj;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Provides the database methods for the referrer DBToken Locator.
 * Responsible for the database interaction for the Referrer DBToken Locator.
 * 
 * @see  DBTokenLocatorHelper
 */
public abstract class DBTokenLocatorHelperReferrer extends DBTokenLocatorHelper
{
  private static Logger mLogger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelperReferrer", "WebMart");
  /**
   * Text that follows the schema-qualified "SELECT ID FROM" prefix; its two placeholders are bound
   * to the host ID and then the resource ID in getQueryStatement.
   */
  private static String WHERE_CLAUSE_REFERRER = "REFERRER where REFHOST_ID = ? AND REFERRERURL_ID = ?";
  private static final String TABLE_REFFERER = "REFERRER";
  /**
   * The one table this helper works on, returned by getSQLTable; the array is shared by all
   * instances, so callers must not change it.
   */
  private static final String[] mTables = { TABLE_REFFERER };

  /**
   * Returns the REFERRER table name.
   * 
   * @return The REFERRER table name.
   */
  protected String[] getSQLTable()
  {
    return mTables;
  }
  /**
   * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelper#getLogger()
   */
  protected Logger getLogger()
  {
    return mLogger;
  }
  /**
   * Gets a prepared statement which is used to get the ID for the given 
   * referrer.
   * 
   * @param aConnection The connection.
   * @return A prepared statement.
   * 
   * @throws SQLException Exception during getting the prepared statement.
   */
  protected PreparedStatement getQueryStatement(Connection aConnection) throws SQLException 
  {
    if (mLogger.isEntryEnabled())
      mLogger.entry("getQueryStatement()");
    DBToken theToken = getToken();
    IDReferralResHostComboObj referrer = (IDReferralResHostComboObj) theToken.getTokenObject();
    long lID = theToken.getID();
    // The base query text is cached in mQuery on first use; the ID clause is appended on each call
    // for tokens whose ID is greater than zero.
    if (mQuery == null)
    {
      mQuery = new StringBuffer(format("SELECT ID FROM ", getTokenLocator().getDataSource().getSchema(), WHERE_CLAUSE_REFERRER));
    }
    String sql = mQuery.toString();
    if (lID > 0)
      sql += " AND id = ?";
    if (mLogger.isDebugEnabled())
    {
      mLogger.debug("getQueryStatement() refHostID = " + referrer.idMappedReferralHost + " refResID = " + referrer.idMappedReferralResource);
      mLogger.debug("getQueryStatement() sql = " + sql);
    }
    // A new statement is prepared on every call, even though the text is cached.
    PreparedStatement pStmt = aConnection.prepareStatement(sql);
    // Parameter 1 is the host ID and parameter 2 the resource ID, matching the order of REFHOST_ID
    // and REFERRERURL_ID in WHERE_CLAUSE_REFERRER.
    pStmt.setLong(1, referrer.idMappedReferralHost);
    pStmt.setLong(2, referrer.idMappedReferralResource);
    if (lID > 0)
      pStmt.setLong(3, lID);
    if (mLogger.isEntryEnabled())
      mLogger.exit("getQueryStatement()");
    return pStmt;
  }
  /**
   * Returns the database specific insert SQL statement.
   * 
   * @return The database specific insert SQL statement.
   */
  protected abstract String insertSQL();
  /**
   * @see com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelper#getInsertStatement(Connection)
   */
  protected PreparedStatement getInsertStatement(Connection aConnection) throws SQLException
  {
    return getInsertStatement(aConnection, 0);
  }
  /**
   * Gets a prepared statement which is used to insert referrer data into the database.
   * 
   * @param aConnection The connection.
   * @param id          The provided ID for batched statements
   * @return A prepared statement.
   * 
   * @throws SQLException Exception during getting the prepared statement.
   */
  protected PreparedStatement getInsertStatement(Connection aConnection, long id) throws SQLException
  {
    if (mLogger.isEntryEnabled())
      mLogger.entry("getInsertStatement()");    
    // count is pre-incremented before each bind, so it always gives the next parameter index
    // whichever branch ran.
    int count = 0;
    DBToken theToken = getToken();
    IDReferralResHostComboObj referrer = (IDReferralResHostComboObj)theToken.getTokenObject();
    if (mLogger.isEntryEnabled())
    {
      mLogger.debug("getInsertStatement() refHostID = " + referrer.idMappedReferralHost + " refResID = " + referrer.idMappedReferralResource);
      mLogger.debug("getInsertStatement() sql = " + insertSQL());
    }
    PreparedStatement pStmt = null;
    // In batched mode one statement is prepared once and kept in insertStatement, and each call
    // rebinds its parameters on that shared statement instead of preparing a new one.
    if (batched)
    {
      if (insertStatement == null)
      {
        insertStatement = aConnection.prepareStatement(insertSQL()); // store the prepare statement for future batches
      }
      pStmt = insertStatement;
      // The batch ID takes index 1 and shifts the referrer IDs along. Batched: the ID goes to 1,
      // the host to 2 and the resource to 3. Not batched: the host goes to 1 and the resource to
      // 2. This fits insert texts with three placeholders when batched and two otherwise.
      setBatchId(pStmt, ++count, id);
      // Marks that batched work is pending, which is the only thing that lets runBatch execute
      // anything.
      addedToBatch = true;
    }
    else // normal prepare statement
      pStmt = aConnection.prepareStatement(insertSQL());
    pStmt.setLong(++count, referrer.idMappedReferralHost);
    pStmt.setLong(++count, referrer.idMappedReferralResource);
    if (mLogger.isEntryEnabled())
      mLogger.exit("getInsertStatement()");
    return pStmt;
  }
  /**
   * Sets the batched statement id.
   * 
   * @param pStmt The prepared statement.
   * @param count The parameter index of the ID.
   * @param id    The ID for the statement in the batch.
   * 
   * @throws SQLException Exception while setting the parameter.
   */
  protected void setBatchId(PreparedStatement pStmt, int count, long id) throws SQLException
  {
    // Protected so that subclasses can override how the batch ID is bound.
    pStmt.setLong(count, id);
  }
  /**
   * Performs the batched insert, running the batches of the referrer host
   * and URL helpers first.
   * 
   * @throws SQLException Exception during running the batch.
   */
  public void runBatch() throws SQLException
  {
    // If nothing was added to the batch, this returns without running the host, URL or own batch.
    if (addedToBatch)
    {
     IDReferralResHostComboObj referrer = (IDReferralResHostComboObj)getToken().getTokenObject();
     // The host helper's batch runs first, then the URL helper's, then this helper's own, so
     // pending host and URL rows are sent before the REFERRER rows that carry their IDs; a null
     // referrer or a null helper is skipped.
     if (referrer != null && referrer.refHostLocatorHelper != null)
       referrer.refHostLocatorHelper.runBatch();
     if (referrer != null && referrer.refURLLocatorHelper != null)
       referrer.refURLLocatorHelper.runBatch();
     super.runBatch();
    }
  }
  /**
   * Returns the GETLARGESTID SQL statement.
   * 
   * @return The GETLARGESTID SQL statement.
   */
  public String getLargestIdSQL()
  {
    // Built on the first call from the schema and the REFERRER table, then returned from the cache
    // on later calls.
    if (mGetLargestId == null)
      mGetLargestId = format("SELECT MAX(ID) FROM ", getTokenLocator().getDataSource().getSchema(), TABLE_REFFERER);
    return mGetLargestId;
  }
}
