/*
 * Token of a hit's cookies: key/value pairs like a query string, a row of PARMS.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

public class DBTokenCookie extends DBTokenKVString {
	protected Object clone() {
		DBTokenCookie mClone = new DBTokenCookie();
		mClone.copyAll(this);

		return mClone;
	}
}
