/*
 * Stand-in for the vendor IDE's device-profile framework: a source of device profiles.
 */
package com.ibm.etools.deviceprofile.framework;

import java.util.Iterator;

import com.ibm.etools.deviceprofile.deviceitems.DeviceProfileItem;

public interface DeviceProfileProvider {

	Iterator getProfiles();

	DeviceProfileItem getProfile(String id);

	boolean isUpdated();
}
