/*
 * Stand-in for the vendor IDE's device-profile framework: one device profile.
 */
package com.ibm.etools.deviceprofile.deviceitems;

public interface DeviceProfileItem {

	String getId();

	String getName();

	String getProperty(String name);
}
