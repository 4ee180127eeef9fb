/*
 * Stand-in for the Configuration Manager's OS/400 support (com.ibm.commerce.config.components): runs
 * the OS/400 API that prepares an instance. It can only run on OS/400; elsewhere it does not run
 * and says so.
 */
package com.ibm.commerce.config.components;

/**
 * OS/400 instance API.
 */
public class SysOS400CHFUI {

	private SysOS400CHFUI() {
	}

	/** Returns whether the API ran for the instance; false when not on OS/400. */
	public static boolean RunApi(String instanceName) {
		return false;
	}
}
