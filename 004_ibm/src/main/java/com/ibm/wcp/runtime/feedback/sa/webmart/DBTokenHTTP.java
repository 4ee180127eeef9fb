/*
 * Token of the kind of request of a hit (the resource function type), a row of HTTPVERSION.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

public class DBTokenHTTP extends DBToken {
	protected Object clone() {
		DBTokenHTTP mClone = new DBTokenHTTP();
		mClone.copyAll(this);

		return mClone;
	}
}
