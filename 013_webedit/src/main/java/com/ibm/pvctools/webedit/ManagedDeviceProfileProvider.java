package com.ibm.pvctools.webedit;

import com.ibm.etools.deviceprofile.deviceitems.DeviceProfileItem;
import com.ibm.etools.deviceprofile.framework.DeviceProfileProvider;
import com.ibm.pvctools.ucp.IProvider;
import com.ibm.pvctools.ucp.Workspace;
import com.ibm.pvctools.ucp.util.ExtensibleURLStreamHandler;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ManagedDeviceProfileProvider implements DeviceProfileProvider {

	/**
	 * Obtain device profiles from UCP Workspace
	 * 
	 * @return An Iterator over available device profiles
	 */
	public Iterator getProfiles() {
		List profiles = new ArrayList();
		// A failure partway through keeps the proxies already added; a workspace that cannot be
		// built yields an empty iterator, never null.
		try {
			// Use UCP configuration (i.e., "ucp-config.xml") to create
			// a UCP Workspace and obtain the available device profiles
			URL configUrl = new URL(null, "classpath:///ucp-config.xml", new ExtensibleURLStreamHandler());
			Workspace workspace = new Workspace(configUrl);
			IProvider provider = workspace.getProvider();
			Set profileKeys = provider.getProfileKeys();
			for ( Iterator iter = profileKeys.iterator(); iter.hasNext(); ) {
				// Profile keys are cast to String, so the provider must key its profiles by String
				// identifiers.
				String id = (String) iter.next();
				String name = provider.getProfileDescription(id);
				profiles.add(new DeviceProfileItemProxy(id, name));
			}
		}
		catch (Exception e) {
			// empty
		}
		return profiles.iterator();
	}

	/**
	 * Obtain the specified device profile
	 * 
	 * @param id The profile identifier
	 * @return Always null
	 */
	public DeviceProfileItem getProfile(String id) {
		return null;
	}

	/**
	 * If applicable, is update?
	 * 
	 * @return Always false
	 */
	public boolean isUpdated() {
		return false;
	}

}
