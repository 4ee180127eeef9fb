/*
 * Token of a protocol (of the hit or of its referrer), a row of PROTOCOLS.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

public class DBTokenProtocol extends DBToken {
	protected Object clone() {
		DBTokenProtocol mClone = new DBTokenProtocol();
		mClone.copyAll(this);

		return mClone;
	}
}
