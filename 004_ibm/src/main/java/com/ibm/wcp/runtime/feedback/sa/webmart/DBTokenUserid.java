/*
 * Session user-ID token that only overrides clone, building a new instance of this type and
 * filling it with the inherited copyAll.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

public class DBTokenUserid extends DBToken {
	private static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd \n(c) Copyright Acme Ltd. 2000, 2001     All Rights Reserved. \nUS Government Users Restricted Rights - Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n";
	protected Object clone() {
		DBTokenUserid mClone = new DBTokenUserid();
		mClone.copyAll(this);
		
		return mClone;
	}

}
