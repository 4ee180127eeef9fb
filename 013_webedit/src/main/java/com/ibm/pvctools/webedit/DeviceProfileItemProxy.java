package com.ibm.pvctools.webedit;

import com.ibm.etools.deviceprofile.deviceitems.DeviceProfileItem;
import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Workspace;
import com.ibm.pvctools.ucp.util.ExtensibleURLStreamHandler;

import java.net.URL;

/**
 * Wraps a UCP profile identifier and name; the profile itself is loaded only when a property is
 * first requested, then kept for later calls.
 */
public class DeviceProfileItemProxy implements DeviceProfileItem {

	private Profile profile;
	private String id;
	private String name;

	/**
	 * Construct
	 * 
	 * @param id The UCP profile identifier
	 * @param name The device profile name
	 */
	DeviceProfileItemProxy(String id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * Obtain the UCP profile identifier
	 * 
	 * @return The identifier
	 */
	public String getId() {
		return id;
	}

	/**
	 * Obtain the device profile name
	 * 
	 * @return The name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Obtain the value of the specified property from the device profile
	 * 
	 * @param name The property name
	 * @return The property value
	 */
	public String getProperty(String name) {
		Workspace workspace;
		try {
			// If profile is null, retrieve the profile through the
			// UCP Workspace (i.e., "ucp-config.xml")
			if ( name == null ) {
				return null;
			}
			else if ( profile != null ) {
				// Once a profile has been loaded, later lookups skip rebuilding the workspace.
				return profile.getPropertyString(name);
			}
			else {
				// Any failure while loading is swallowed, leaving the profile null; the next call
				// will try loading again.
				URL configUrl = new URL(null, "classpath:///ucp-config.xml", new ExtensibleURLStreamHandler());
				workspace = new Workspace(configUrl);
				profile = workspace.getProvider().getProfile(id);
			}
		}
		catch (Exception e) {
			// empty
		}
		// Returns null whenever the profile could not be found or loaded.
		return ( profile != null ) ? profile.getPropertyString(name) : null;
	}

}
