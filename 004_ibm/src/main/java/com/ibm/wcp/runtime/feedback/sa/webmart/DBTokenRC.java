/*
 * Token of a hit's return code; the code itself is its ID.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

public class DBTokenRC extends DBToken {
	protected Object clone() {
		DBTokenRC mClone = new DBTokenRC();
		mClone.copyAll(this);

		return mClone;
	}
}
