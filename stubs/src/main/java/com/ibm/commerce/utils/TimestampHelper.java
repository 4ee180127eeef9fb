/*
 * Stand-in for the commerce server's timestamp utilities (com.ibm.commerce.utils): the current
 * time as a SQL timestamp.
 */
package com.ibm.commerce.utils;

import java.sql.Timestamp;

/**
 * Current timestamps.
 */
public class TimestampHelper {

	private TimestampHelper() {
	}

	public static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}

	public static Timestamp systemCurrentTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}
}
