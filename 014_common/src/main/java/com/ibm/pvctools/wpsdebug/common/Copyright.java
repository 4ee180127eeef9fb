package com.ibm.pvctools.wpsdebug.common;

/**
 * An interface that contains copyright information.
 */
public interface Copyright {
	/**
	 * The whole notice is kept as one constant string so it is embedded in the compiled class.
	 */
	public static final String copyright =
		"Product #5724-C94, #5724-E76, #5724-E77, "
			+ "(C) COPYRIGHT International Business Machines Corp., 2002, 2003."
			+ " All Rights Reserved * Licensed Materials - Property of IBM "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp. ";
}
