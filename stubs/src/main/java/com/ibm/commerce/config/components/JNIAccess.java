/*
 * Stand-in for the Configuration Manager's native access (com.ibm.commerce.config.components): the
 * installation directories the native library read from the system. Here they are the system
 * properties com.ibm.commerce.installDir, com.ibm.commerce.userInstallDir,
 * com.ibm.commerce.webspherePath and com.ibm.commerce.websphereUserPath (null when unset).
 */
package com.ibm.commerce.config.components;

/**
 * Installation directories.
 */
public class JNIAccess {

	private JNIAccess() {
	}

	public static String GetInstallDir() {
		return System.getProperty("com.ibm.commerce.installDir");
	}

	public static String GetUserInstallDir() {
		return System.getProperty("com.ibm.commerce.userInstallDir");
	}

	public static String GetWebspherePath() {
		return System.getProperty("com.ibm.commerce.webspherePath");
	}

	public static String GetWebsphereUserPath() {
		return System.getProperty("com.ibm.commerce.websphereUserPath");
	}
}
