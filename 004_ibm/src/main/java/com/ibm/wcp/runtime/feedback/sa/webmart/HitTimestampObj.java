/*
 * Plain holder for one hit's local and GMT date and time values plus a timestamp.
 * DBTokenSession.toString reads its four date and time fields.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

public class HitTimestampObj {

	private static final String COPYRIGHT = 
		"Licensed Materials - Property of Acme Ltd \n"
		+ "(c) Copyright Acme Ltd. 2000, 2001     All Rights Reserved. \n"
		+ "US Government Users Restricted Rights - Use, duplication or \n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n";

	public long localDate;
	public long localTime;
	public long gmtDate;
	public long gmtTime;
	public long timeStamp;	
}
