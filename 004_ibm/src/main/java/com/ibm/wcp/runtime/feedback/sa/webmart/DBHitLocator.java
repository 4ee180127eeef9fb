/*
 * Records one web hit in the database by handing the work to a database-specific helper. The hit's
 * details (session, hit ID, type, timestamp, tokens) are set on this command, then execute
 * searches for a matching row and either updates it or inserts a new one. The helper is chosen
 * from the inherited dbKeyId, kept in mHelper and reused for later hits, while resetNeededFields
 * clears only the per-hit values between them. In batched mode execute commits nothing, and the
 * batch is driven through addBatch, runBatch and resetBlock, which forward to the helper.
 * preProcess may run before execute so the helper can resolve date and time values with a
 * connection.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

/**
  * This class represents a SQL command that will be used to search the 
  * database for duplicate (or correlated) hits.  If no duplicate hits
  * are found, then this class will insert the new hit into the database,
  * otherwise the found hit is updated.
 */


public class DBHitLocator extends DBSQLCmdImpl 
{
  /***************************************************
   * Field(s)
   ***************************************************/
  private static Logger logger =
    new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBHitLocator", ("WebMart"));

  //dynamic parameters that need to be updated upon every invocation
  Vector mTokensList = null;
  long mHitID = 0;
  long mSessionID = 0;
  int mHitType = 0;
  /**
   * Created on first use by preProcess or execute and kept across resetNeededFields, so one
   * helper, with whatever SQL it has cached, serves every hit this command handles.
   */
  DBHitLocatorHelper mHelper  = null;
  HitTimestampObj mTimeObj = null;
  /**
   * Zeroed by execute at the start of every run and by resetNeededFields, so a count left over
   * from an earlier hit is never read after execute returns.
   */
  int mHitsAdded = 0; //determines if a row was added or updated.
  private boolean mCorrelated = false;
  
  // flag to indicate if batching is being done
  protected boolean batched = false;

  private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp \n(c) Copyright Example Corp. 2000, 2001"
                                     + "     All Rights Reserved. \nUS Government Users Restricted Rights - Use, "
                                     + "duplication or \ndisclosure restricted by GSA ADP Schedule Contract with " +
                                     "Example Corp.\n";

  /**
  * Method to reset the 'dynamic' fields.
  */
  public void resetNeededFields()
  {
    // Clears per-hit values only. mHelper and batched survive, so the next hit reuses the same
    // helper and mode.
    super.resetNeededFields();

    mTokensList = null;
    mHitID = 0;
    mSessionID = 0;
    mHitType = 0;
    mTimeObj = null;
    mHitsAdded = 0;
    mCorrelated = false;
    
  }

  /**
  * Method to set the session identifier in the SQL command so that this hit
  * can be corrolated with the other hits stored in the DB.
  * @param aLong long - the identifier for this session
  */
  public void setSessionID(long aLong)
  {
    mSessionID = aLong;
  }

  /**
  * Method to get the session identifier in the SQL command.
  * @return long - the identifier for this session
  */
  public long getSessionID()
  {
    return mSessionID;
  }


  public int hitsAdded()
  {
    return mHitsAdded;
  }
  
  public void setHitsAdded(int iHitsAdded)
  {
    mHitsAdded = iHitsAdded;
  }

  /**
  * Method to set the timestamp that is being used for this hit.
  */
  public void setHitTimestamp(HitTimestampObj aHitTimestampObj)
  {
    mTimeObj = aHitTimestampObj;
  }

  /**
  * Method to get the HitTimestampObj that will be used by the "Helper"
  * to perform the mapping of date/time.
  */
  public HitTimestampObj getHitTimeStamp()
  {
    return mTimeObj;
  }


  /**
   * Factory for helpers.
   * This method selects a helper to use for with DBHitLocator based on the
   * DBKeyId field.
   */
  public DBHitLocatorHelper getHelper()
  {
    // A cached helper is reset and reused. Otherwise the factory builds one for dbKeyId, and
    // setCmd binds it to this command so it can reach the command's data source through getCmd. In
    // both cases the current token list and batched flag are pushed to it, so every call refreshes
    // the helper with the present hit's tokens. The result is not stored here; callers assign it
    // to mHelper.
    if( logger.isEntryEnabled() ) logger.entry( "DBHitLocator.getHelper() entry");
    DBHitLocatorHelper aHelper = null;
    if (mHelper != null)
    {
      aHelper = mHelper;
      aHelper.reset();
    }
    else
    {
      aHelper = DBHitLocatorHelperFactory.getDBHitLocatorHelper(super.dbKeyId);
      aHelper.setCmd(this);

    }
    aHelper.setTokens(getListofTokens());
    aHelper.setBatched( batched );
    
    if( logger.isEntryEnabled() ) logger.exit( "DBHitLocator.getHelper() exit - helper = " +aHelper);
    return aHelper;
  }

  /**
  * Method to set the list of tokens that are associated with this hit.
  * @param vectorOfTokens Vector - contains the MiningData objects used to
  * insert aggregates into the DB.
  */
  public void setListofTokens(Vector vectorOfTokens)
  {
    mTokensList = vectorOfTokens;
  }

  /**
  * Method to get the list of tokens that are associated with this hit.
  * @return Vector - contains the MiningData objects used to
  * insert aggregates into the DB.
  */
  public Vector getListofTokens()
  {
    return mTokensList;
  }

  /**
  * Method to set hit id.
  * @param lHitID long - the hit id that represents this hit.
  */
  public void setHitID(long lHitID)
  {
    mHitID = lHitID;
  }

  /**
  * Method to get the hit id.
  * @return long - the hit id that represents this hit.
  */
  public long getHitID()
  {
    return mHitID;
  }

  /**
  * Method to set the hit type.  The hit type helps determine how to update the webhit.
  * @param iHitType int - indicates if the hit is for HITS or PAGEVIEWS
  */
  public void setHitType(int iHitType)
  {
    mHitType = iHitType;
  }

  /**
  * Method to retrieve the hit type.  The hit type helps determine how to update the webhit.
  * @return int - indicates if the hit is for HITS or PAGEVIEWS
  */
  public int getHitType()
  {
    return mHitType;
  }
  
    /**
     * Returns the flag set by setWasHitCorrelated. resetNeededFields puts it back to false for
     * each new hit.
     */
    public boolean wasHitCorrelated() {
        return mCorrelated;
    }
    
    public void setWasHitCorrelated( boolean bCorrelated ) {
        mCorrelated = bCorrelated;
    }
             
  /**
   * Prepares the helper: gives it a connection and lets it resolve the
   * date/time values of the hit. Errors are logged and the connection is
   * rolled back.
   */
  public void preProcess() throws Exception
  {
      if( logger.isEntryEnabled() ) logger.entry( "preProcess()");
      /*
       * We need to get a connection first, so we can 
       * get the data we need.
       */
      Connection conn = null;
      try
      {
          // Creates a helper only when none exists, and unlike execute it does not reset an
          // existing one or refresh its tokens.
          if (mHelper == null) mHelper = getHelper();
          conn = getConnection();
          mHelper.setConnection(conn);
          mHelper.doDateTime();
          mHelper.setBatched( batched );
          
      }
      catch (Exception e)
      {
          // Exceptions are logged at debug level, the connection is rolled back, and the
          // exception is then rethrown to the caller.
          if( logger.isDebugEnabled() ) logger.debug( "preProcess() - exception "+e.toString()+","+e);
          try
          {
            // If the failure came before getConnection returned, conn is null, and the resulting
            // exception is swallowed by the inner catch.
            conn.rollback();
          }
          catch (Exception ee)
          {
          }
          throw e;
      }
      if( logger.isEntryEnabled() ) logger.exit( "preProcess()");
  }
  /**
  * Method to specify the implementation of the super classes work.
  */
  public void execute() throws DBSQLCmdException
  {
    if( logger.isEntryEnabled() ) logger.entry( "Entry::"+"DBHitLocator.execute()");
    Connection conn = null;
    // Runs on every call, so the helper is reset and handed the current tokens before the search.
    mHelper = getHelper();
    setHitsAdded ( 0 ); //initialize to zero, which means no hits where inserted.
    try
    {
      if (mHelper == null)
      {
        throw new DBSQLCmdException("DBHitLocator.execute() - null HitLocatorHelper");
      }
      conn = getConnection();
      /*
       * The helper will execute the correct code based on the 
       * hit type.
       */
      mHelper.setConnection(conn);
      mHelper.setBatched( batched );
      
      // doSearch has to run first, because foundHit reports its outcome and so decides between
      // update and insert.
      mHelper.doSearch();
      if (mHelper.foundHit())
      {
        mHelper.doUpdate();
        
      }
      else
      {
        mHelper.doInsert();
      }
      // A non-batched run commits each hit at once. In batched mode nothing is committed here, and
      // the transaction is left to whoever runs the batch.
      if (! batched) {
          conn.commit();
      }
    }
    catch (SQLException t)
    {
      // Rollback failures, including a null connection when getConnection itself threw, are
      // ignored so the original SQLException is the one reported.
      try
      {
        conn.rollback();
      } 
      catch (Exception e)
      {
      }
      if( logger.isDebugEnabled() ) logger.debug( "DBHitLocator.execute() - exception: " +(t.toString()));
      // Only SQLException is rolled back and wrapped, keeping just its toString text. Unchecked
      // exceptions from the helper leave without a rollback.
      throw new DBSQLCmdException(t.toString());
    }
    finally
    {
      if( logger.isEntryEnabled() ) logger.exit( "Exit::"+"DBHitLocator.execute()");
    }
  }
  
  
    /**
     * Clears the helper's cache and re-applies this command's batched flag. It does nothing if no
     * helper has been created yet.
     */
    public void resetHelper( boolean doBatching ){
        if ( this.mHelper != null ){
            this.mHelper.resetCache();
            this.mHelper.setBatched( this.batched );
        }
    }
    
    /**
     * Also pushes the flag to an existing helper. A helper created later picks it up from
     * getHelper or execute.
     */
    public void setBatched( boolean b ) {
        batched = b;
        if ( mHelper != null )
        mHelper.setBatched( batched );
    }
    
    /**
     * Like resetBlock and addBatch, this forwards to the helper and silently does nothing before
     * preProcess or execute has created one.
     */
    public void runBatch() throws Exception {
        if ( mHelper != null )
            mHelper.runBatch();
    }
    public void resetBlock() {
        if ( mHelper != null )
            mHelper.resetBlock();
    }
    
    public void addBatch() throws SQLException{
        if ( mHelper != null )
            mHelper.addBatch();
    }
    
    /**
     * Reports the helper's own view of correlation, which is separate from the mCorrelated flag
     * managed through setWasHitCorrelated.
     */
    public boolean isCorrelated() {
        if ( mHelper != null )
            return mHelper.isCorrelated();
        return false;
    }
}
