/*
 * Token of a requested resource (IDResourceTokenObj), a row of RESOURCES.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

public class DBTokenResource extends DBToken {
	protected Object clone() {
		DBTokenResource mClone = new DBTokenResource();
		mClone.copyAll(this);

		return mClone;
	}
}
