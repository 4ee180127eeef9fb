/*
 * Decides, for one web hit, whether to update an existing Session_Facts row or create a new one,
 * and does the write through a database-specific helper. Callers fill the per-hit fields through
 * the setters and then call execute. execute gets a helper, hands it the connection, then either
 * updates a session whose ID is already known or asks the pluggable session search object to find
 * one, choosing doUpdate or doNew from its answer. In batched mode the hit locator is preprocessed
 * first to supply the timestamp, then gets the session ID and is added to a batch; otherwise
 * execute commits itself. resetNeededFields clears the per-hit state so one instance can serve
 * many hits.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.external.sessionizer.DBInformation;
import com.ibm.wcp.runtime.feedback.sa.external.sessionizer.WsaSessionSearchInterface;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.Connection;
import java.util.Vector;

/**
 * A SQLCmd to locate the row in Session_Facts corresponding to
 * this current hit.  If there is no entry, a new session row will
 * be generated for this hit, otherwise an update will
 * be made to the existing session record.
 *
 *
 */
public class DBSessionLocator extends DBSQLCmdImpl {

   /**
    * Static, so one logger is shared by every instance; its entry/exit and debug levels gate the
    * tracing in getHelper and execute.
    */
   private static Logger mLogger = new Logger(
                                         "com.ibm.wcp.runtime.feedback.sa.webmart.DBSessionLocator",
                                         "WebMart");
   
   // If the ID is located it is stored as the sessionID.
   long   mSessionID = 0;
   /**
    * Together with the identifier, user ID, user agent and IP fields, this is passed unchanged to
    * findExistingSession.
    */
   long   mHitID = 0;
   int    mHitType = 0;
   byte[] mSessionIdentifier = null;
   Vector mTokens = null;
   
   /**
    * Only set through setHitCorrelated and read back by wasCorrelated; resetNeededFields returns
    * it to false.
    */
   private boolean    mHitCorrelated = false;
   /**
    * Controls three things in execute: whether the hit locator is preprocessed and batched,
    * whether the helper batches, and whether execute commits the connection itself.
    */
   protected boolean  batched = false;
   DBHitLocator       mHitLocator = null;
   /**
    * Assigned only by execute and kept across hits, so later getHelper calls reset and reuse it
    * instead of asking the factory again.
    */
   DBSessionLocatorHelper mHelper = null;
   HitTimestampObj mTimeObj = null;

   WsaSessionSearchInterface mSessionSearchObj = null;
   int           mSessionInterval = 0;

   /**
    * Zeroed at the start of every execute; any later count arrives only through setSessionsAdded.
    */
   int           mSessionsAdded = 0;
   byte[]        mIPAddress = null;
   byte[]        mUserID = null;
   byte[]        mUserAgent = null;
   /**
    * Handed to findExistingSession on every search; the same object is kept for the life of the
    * command and only its fields are cleared on reset.
    */
   DBInformation dbInformation = new DBInformation();

/**
 * mHelper and batched are not cleared here, so a reused command keeps its helper and its batching
 * mode.
 */
public void resetNeededFields() {
 super.resetNeededFields();
 mSessionID  = 0;
 mHitID = 0;
 mHitType = 0;
 mSessionIdentifier  = null;
 mTokens = null;
 mHitCorrelated = false;
 mHitLocator = null;
 mTimeObj = null;
 mSessionSearchObj = null;
 mSessionInterval = 0;
 mSessionsAdded = 0;
 mIPAddress = null;
 mUserID = null;
 mUserAgent = null;
 // The fields are nulled in place rather than replacing the object, so code still holding this
 // DBInformation sees the cleared values.
 dbInformation.url      = null;
 dbInformation.driver   = null;
 dbInformation.schema   = null;
 dbInformation.userID   = null;
 dbInformation.password = null;
}

public DBHitLocator getHitLocator() { return mHitLocator; }
public void setHitLocator(DBHitLocator aHitLocator) { mHitLocator = aHitLocator; }

public int sessionsAdded()                         { return mSessionsAdded; }
public void setSessionsAdded(int iSessionsAdded)   { mSessionsAdded = iSessionsAdded; }

public void setIP(byte[] aByteArray) { mIPAddress = aByteArray; }
public byte[] getIP()                { return mIPAddress; }

public void setUserID(byte[] aByteArray) { mUserID = aByteArray; }
public byte[] getUserID()                { return mUserID; }

public void setUserAgent(byte[] aByteArray) { mUserAgent = aByteArray; }
public byte[] getUserAgent()                { return mUserAgent; }

public void setSessionInterval(int iSessionInterval) { mSessionInterval = iSessionInterval; }
public int getSessionInterval()                      { return mSessionInterval; }
public void setSessionLocatorObj(WsaSessionSearchInterface aWsaSessionSearchInterface) { mSessionSearchObj = aWsaSessionSearchInterface; }
public WsaSessionSearchInterface getSessionLocatorObj() { return mSessionSearchObj; }

public void setHitTimestamp(HitTimestampObj aHitTimestampObj) { mTimeObj = aHitTimestampObj; }
public HitTimestampObj getHitTimestamp()                      { return mTimeObj; }
public void setHitType(int iHitType)                          { mHitType = iHitType; }
public int getHitType()                                       { return mHitType; }

public DBSessionLocatorHelper getCurrentHelper() { return mHelper; }
/**
 * Returns the cached helper after reset, or a new one from the factory selected by dbKeyId; only
 * execute stores the result in mHelper.
 */
public DBSessionLocatorHelper getHelper() {
 if (mLogger.isEntryEnabled())
   mLogger.entry("Entry::DBSessionLocator.getHelper()");
 
 DBSessionLocatorHelper aHelper = null;
 if (mHelper != null)
 {
   aHelper = mHelper;
   aHelper.reset();
 }
 else
 {
   // setCmd gives the helper a way back to this command, which helpers use to read the data source
   // schema for their SQL.
   aHelper = DBSessionLocatorHelperFactory.getDBSessionLocator(dbKeyId);
   aHelper.setCmd(this);
 }

 // Tokens and the batching flag are pushed on every call, so changes made between hits reach a
 // reused helper.
 aHelper.setTokens(getListOfTokens());
 aHelper.setBatched(batched);
 
 if (mLogger.isEntryEnabled())
   mLogger.exit("Exit::DBSessionLocator.getHelper()= "+aHelper);
 return aHelper;
} 

public void setListOfTokens(Vector tokensList) {
 mTokens = tokensList;
}

public Vector getListOfTokens() {
 return mTokens;
}

public Vector getSessions() {
 return null;
}

public void setSessionID(long aSessionID) {
 mSessionID = aSessionID;
}

public long getSessionID() {
 return mSessionID;
}

public void setHitID(long lID) {
 mHitID = lID ;
}

public long getHitID() {
 return mHitID ;
}

public void setSessionIdentifier(byte[] aSessionIdentifier) {
 mSessionIdentifier = aSessionIdentifier;
}

public byte[] getSessionIdentifier() {
 return mSessionIdentifier;
}

public void setHitCorrelated(boolean hitCorrelated) {
 mHitCorrelated = hitCorrelated;
}

public boolean wasCorrelated() {
 return mHitCorrelated;
}

 public void execute()
   throws com.ibm.wcp.runtime.feedback.sa.webmart.DBSQLCmdException {
  if (mLogger.isEntryEnabled())
    mLogger.entry("Entry::DBSessionLocator..execute()");
  Connection conn = null;
  boolean failed = false;
  mHelper = getHelper();
  setSessionsAdded(0);
  try {
	if ( batched && mHitLocator!=null) {
		// preProcess must run before the search so the hit's timestamp is known to both this
		// command and the helper.
		mHitLocator.preProcess();
		setHitTimestamp(mHitLocator.getHitTimeStamp());
	 mHelper.setHitTimestamp(mHitLocator.getHitTimeStamp());
	}

	if (mHelper==null)
		throw new DBSQLCmdException("DBSessionLocator.execute() - null helper object");

    // The helper uses this same connection, so its statements fall under the commit or rollback
    // done below.
    conn = getConnection();
	mHelper.setConnection(conn);

	// attribute flag 8 requests a new session
	boolean bNewSession = ( (getExecutionAttributes() & 8L) == 8L );

	if (mLogger.isDebugEnabled()) 
      mLogger.debug("DBSessionLocator.execute() - SESSIONS: Call out to sessionization class (3 methods).  Upon return from class will be exit trace statement.  If no exit trace statement, custom class did not return.");

	// A nonzero session ID means the caller already knows the session, so the search is skipped;
	// zero is the "unknown" value that resetNeededFields restores.
	if ( mSessionID!=0) {
      if (mLogger.isDebugEnabled()) 
        mLogger.debug("DBSessionLocator.execute() - - received session ID skipping search");
	  mHelper.doUpdate();
      mLogger.debug("DBSessionLocator.execute() - doUpdate completed!");
    }
	else {
 
      // On true the search object's session ID becomes this hit's session and is updated; on false
      // its session identifier is kept and a new row is written by doNew.
      if (mSessionSearchObj.findExistingSession(mSessionInterval,getSessionIdentifier(),mUserID,mUserAgent,mIPAddress,
                                                dbInformation, getHitID(), bNewSession ,mHitType) ) {
		//  do an update of the existing session
		setSessionID(mSessionSearchObj.getSessionID());
		mHelper.doUpdate();
      } else {
		// create a new session since no existing session was found
	    setSessionIdentifier(mSessionSearchObj.getSessionIdentifier());
		mHelper.doNew();
	  }
      // The search object is reused across hits, so its result is cleared right after being read.
      mSessionSearchObj.reset();
	}
    if (mLogger.isDebugEnabled()) 
      mLogger.debug("DBSessionLocator.execute() - SESSIONS: Return from sessionization class");

   // only for batching
   if (( batched) && ( mHitLocator!=null) ) {
      if (mLogger.isDebugEnabled()) 
        mLogger.debug("DBSessionLocator.execute() - adding to batch");
	  // The hit row is tied to whatever session ID stands after the update or insert, then queued
	  // instead of executed.
	  mHitLocator.setSessionID(getSessionID());
			
	  mHitLocator.addBatch();
	}

  } catch ( Exception t) { 
	// Rollback failures are swallowed so the DBSQLCmdException thrown below carries the original
	// error's text.
	t.printStackTrace();
	failed = true;
	try {
	  conn.rollback(); 
    } catch (Exception e) {} 
    if (mLogger.isDebugEnabled()) 
      mLogger.debug("DBSessionLocator.execute() - exception "+t.toString());

    throw new com.ibm.wcp.runtime.feedback.sa.webmart.DBSQLCmdException(t.toString()); 
  } finally {
		// only need to commit here if not batched
		if (!batched) {
		  // Runs after a rollback too, since it sits in finally; in batched mode committing is
		  // left to whoever drives runBatch.
		  try {conn.commit();} catch (Exception e) {
		    e.printStackTrace();
		    if (!failed) throw new com.ibm.wcp.runtime.feedback.sa.webmart.DBSQLCmdException(e.toString());
		  }
		}
		if (mLogger.isEntryEnabled())
		 mLogger.exit("Exit::DBSessionLocator.execute()");
  }
 }

 /**
  * Resets an existing helper and reapplies the command's current batched field to it; does nothing
  * before the first execute.
  */
 public void resetHelper(boolean doBatching) {
	if (mHelper!=null) {
		mHelper.reset();
		mHelper.setBatched(batched);
	}
 }

 /**
  * Propagates at once to an existing helper; a helper created later gets the flag in getHelper.
  */
 public void setBatched(boolean b) { batched= b; if ( mHelper!=null ) mHelper.setBatched(batched); }

 /**
  * Both this and resetBlock are no-ops until execute has stored a helper.
  */
 public void runBatch() throws Exception { if (mHelper!=null) mHelper.runBatch(); }

 public void resetBlock() { if (mHelper!=null) mHelper.resetBlock(); }

 private static final String COPYRIGHT = 
   "Licensed Materials - Property of Example Corp \n"+
   "(c) Copyright Example Corp. 2000, 2001     All Rights Reserved. \n"+
   "US Government Users Restricted Rights - Use, duplication or \n"+
   "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n";

}
