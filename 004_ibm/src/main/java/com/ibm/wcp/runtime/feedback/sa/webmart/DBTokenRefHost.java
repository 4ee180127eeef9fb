/*
 * Token of the host of a hit's referrer, a row of NETWORKS.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

public class DBTokenRefHost extends DBToken {
	protected Object clone() {
		DBTokenRefHost mClone = new DBTokenRefHost();
		mClone.copyAll(this);

		return mClone;
	}
}
