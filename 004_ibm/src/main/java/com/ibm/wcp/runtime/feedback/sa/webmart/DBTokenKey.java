/*
 * Key token: the name of a key (or a value) of a key/value pair, a row of the KEY table.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

public class DBTokenKey extends DBToken {
	protected Object clone() {
		DBTokenKey mClone = new DBTokenKey();
		mClone.copyAll(this);

		return mClone;
	}
}
