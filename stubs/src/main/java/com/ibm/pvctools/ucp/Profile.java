/*
 * Stand-in for the device-profile (UCP) runtime: one device profile's properties.
 */
package com.ibm.pvctools.ucp;

import java.util.Properties;

public class Profile {

	private final Properties properties;

	Profile(Properties properties) {
		this.properties = properties;
	}

	public String getPropertyString(String name) {
		return properties.getProperty(name);
	}
}
