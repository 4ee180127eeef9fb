/*
 * Helper for the 390 platform, where mapBigInt reports DECIMAL instead of BIGINT. Loading this
 * class sets the shared CLASSNAME used in the base class's trace output.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import java.sql.Types;

public class DBUtilitiesDB2390 extends DBUtilities {
	private static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd\n\n5724-B88\n\n\u00a9 Copyright Acme Ltd.  2001, 2002";
	public DBUtilitiesDB2390() { super(); }

	static { CLASSNAME = "com.ibm.wcp.runtime.feedback.sa.webmart.DBUtilitiesDB2390"; 	}
	public int mapBigInt() { return Types.DECIMAL; }

}
