/*
 * Token of a set of key/value pairs (query string, cookies, application data), a row of PARMS.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

public class DBTokenKVString extends DBToken {
	protected Object clone() {
		DBTokenKVString mClone = new DBTokenKVString();
		mClone.copyAll(this);

		return mClone;
	}
}
