/*
 * Token of the client's IP address (or of a referral host), a row of NETWORKS.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

public class DBTokenIP extends DBToken {
	protected Object clone() {
		DBTokenIP mClone = new DBTokenIP();
		mClone.copyAll(this);

		return mClone;
	}
}
