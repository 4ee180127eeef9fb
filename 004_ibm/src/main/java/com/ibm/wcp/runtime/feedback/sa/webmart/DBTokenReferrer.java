/*
 * Token of a hit's referrer: the pair of its mapped host and resource, a row of REFERRER.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

public class DBTokenReferrer extends DBToken {
	protected Object clone() {
		DBTokenReferrer mClone = new DBTokenReferrer();
		mClone.copyAll(this);

		return mClone;
	}
}
