/*
 * Holds one web session row being built for the feedback database, extending the DBToken base with
 * flags, timestamps, numeric IDs and counters. Callers fill the public fields directly. clone and
 * copyAll duplicate a token, reset returns it to its defaults for reuse, and toString dumps the
 * values for tracing.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

public class DBTokenSession extends DBToken {
	/**
	 * Each bHas flag starts false and is cleared by reset. Nothing in this class sets them to
	 * true.
	 */
	public boolean bHasHitID = false;
	public boolean bHasTimestamp = false;
	public boolean bHasResource = false;
	public boolean bHasReferral = false;
	public boolean bHasReferralParms = false;
	public boolean bHasIP = false;
	public boolean bHasUserAgent = false;
	public boolean bHasUserID = false;
	public boolean bResIsPage = false;
	
	/**
	 * Holder for local and GMT date and time. toString reads its fields, so it must be non-null
	 * before toString is called.
	 */
	public HitTimestampObj mTimeObj = null;
	
	public long lLocalDate = 0L;
	public long lLocalTime = 0L;
	public long lGMTTime = 0L;
	public long lGMTDate = 0L;
	
	
	public long lHitID = 0L;
	public long lEntryResID = 0L;
	public long lExitResID = 0L;
	public long lRefID = 0L;
	public long lRefParmsID = 0L;
	public long lIPID = 0L;
	public long lUserAgentID = 0L;
	public long lUserID = 0L;
	
	/**
	 * First and last timestamps and the user ID of the session currently being tracked. They are
	 * copied and reset with the other fields.
	 */
	public long mCurrentFirstTimestamp = 0L;
	public long mCurrentLastTimestamp = 0L;
	public long mCurrentUserID = 0L;

	public int iRefParmsType = 0;
	
	public float fDuration = 0F;
	/**
	 * A fresh or reset token counts as one hit, which is why both the initializer and reset use
	 * 1.0 rather than zero.
	 */
	public float fHits = 1.0F;
	public long lPageViews = 0L;
	
	/**
	 * isUpdate has no setter here and is set through the public field. isBatched is changed with
	 * setIsBatched and read with isCurrentlyBatched.
	 */
	public boolean isUpdate = false;
	public boolean isBatched = false;

	private static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd \n(c) Copyright Acme Ltd. 2000, 2001     All Rights Reserved. \nUS Government Users Restricted Rights - Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n";
	
	/**
	 * Builds a new instance of the same type and fills it through copyAll, so the clone has the
	 * parent's state and this class's state.
	 */
	protected Object clone() {
		DBTokenSession mClone = new DBTokenSession();
		mClone.copyAll(this);

		return mClone;
	}

	protected void copyAll(DBTokenSession aDBTokenSession) {
		// The parent copies its own state first, and then every field declared here is copied.
		super.copyAll(aDBTokenSession);
		bHasHitID = aDBTokenSession.bHasHitID;
		bHasTimestamp = aDBTokenSession.bHasTimestamp;
		bHasResource = aDBTokenSession.bHasResource;
		bHasReferral = aDBTokenSession.bHasReferral;
		bHasReferralParms = aDBTokenSession.bHasReferralParms;
		bHasIP = aDBTokenSession.bHasIP;
		bHasUserAgent = aDBTokenSession.bHasUserAgent;
		bHasUserID = aDBTokenSession.bHasUserID;
		bResIsPage = aDBTokenSession.bResIsPage;

		isUpdate = aDBTokenSession.isUpdate;
		isBatched = aDBTokenSession.isBatched;

		lLocalDate = aDBTokenSession.lLocalDate;
		lLocalTime = aDBTokenSession.lLocalTime;
		lGMTTime = aDBTokenSession.lGMTTime;
		lGMTDate = aDBTokenSession.lGMTDate;

		lHitID = aDBTokenSession.lHitID;
		lEntryResID = aDBTokenSession.lEntryResID;
		lExitResID = aDBTokenSession.lExitResID;
		lRefID = aDBTokenSession.lRefID;
		lRefParmsID = aDBTokenSession.lRefParmsID;
		lIPID = aDBTokenSession.lIPID;
		lUserAgentID = aDBTokenSession.lUserAgentID;
		lUserID = aDBTokenSession.lUserID;

		mCurrentFirstTimestamp = aDBTokenSession.mCurrentFirstTimestamp;
		mCurrentLastTimestamp = aDBTokenSession.mCurrentLastTimestamp;

		mCurrentUserID = aDBTokenSession.mCurrentUserID;
		iRefParmsType = aDBTokenSession.iRefParmsType;

		fDuration = aDBTokenSession.fDuration;
		fHits = aDBTokenSession.fHits;

		lPageViews = aDBTokenSession.lPageViews;

		// Only the reference is copied, so the clone and the source share one HitTimestampObj, and
		// a change to its fields shows in both.
		mTimeObj = aDBTokenSession.mTimeObj;

	}


	public void reset() {
		// Each field gets the same value as its initializer. mTimeObj becomes null, so toString
		// cannot be used until it is assigned again.
		super.reset();
		bHasHitID = false;
		bHasTimestamp = false;
		bHasResource = false;
		bHasReferral = false;
		bHasReferralParms = false;
		bHasIP = false;
		bHasUserAgent = false;
		bHasUserID = false;
		bResIsPage = false;
		
		mTimeObj = null;
		
		lLocalDate = 0L;
		lLocalTime = 0L;
		lGMTTime = 0L;
		lGMTDate = 0L;
		lHitID = 0L;
		lEntryResID = 0L;
		lExitResID = 0L;
		lRefID = 0L;
		lRefParmsID = 0L;
		lIPID = 0L;
		lUserAgentID = 0L;
		lUserID = 0L;
		
		mCurrentFirstTimestamp = 0L;
		mCurrentLastTimestamp = 0L;
		mCurrentUserID = 0L;
		
		iRefParmsType = 0;
		isUpdate = false;
		isBatched = false;

		fDuration = 0F;
		fHits = 1.0F;
		lPageViews = 0L;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setIsBatched(boolean b) {
		isBatched = b;
	}

	public boolean isCurrentlyBatched() {
		return isBatched;
	}

	public String toString() {
			// Date and time come from mTimeObj rather than the lLocal and lGMT fields, so the two
			// can differ if only one was set.
			return new StringBuffer().append("ID=").append(getID()).append(",LocalDate=").append(mTimeObj.localDate)
					.append(",LocalTime=").append(mTimeObj.localTime).append(",GMTDate=").append(mTimeObj.gmtDate).append(",GMTTime=")
					.append(mTimeObj.gmtTime).append("\n")
					.append("HitID=").append(lHitID).append(",ResEntryID=").append(lEntryResID).append("ResExitID=").append(lExitResID)
					.append(",RefID=").append(lRefID).append(",RefParmID=").append(lRefParmsID).append(",IPID=").append(lIPID).append("\n")
					.append("UserAgentID=").append(lUserAgentID).append(",UserID=").append(lUserID).append("\n")
					.append("FirstTimeStamp=").append(mCurrentFirstTimestamp).append(",LastTimeStamp=").append(mCurrentLastTimestamp)
					.append(",UserID=").append(mCurrentUserID).append("\n")
					.append("Duration=").append(fDuration).append(",Hits=").append(fHits).append(",PageViews=").append(lPageViews)
					.toString();
	}
}
