/*
 * Stand-in for the device-emulator tools: the emulator clients (extension point
 * com.ibm.pvctools.deviceemulator.emulators, attribute class) that can open a launchable.
 */
package com.ibm.pvctools.deviceemulator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

import com.ibm.etools.server.core.ILaunchableClient;
import com.ibm.etools.server.core.model.ILaunchable;
import com.ibm.etools.server.core.model.IServer;

public class RunWithDeviceEmulatorActionDelegate {

	public static List getLaunchableClients(IServer server, ILaunchable launchable, Object selection, byte mode) {
		List clients = new ArrayList();
		if (Platform.getExtensionRegistry() == null)
			return clients;
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.pvctools.deviceemulator", "emulators");
		for (int i = 0; i < elements.length; i++) {
			try {
				ILaunchableClient client = (ILaunchableClient) elements[i].createExecutableExtension("class");
				if (client.supports(server, launchable, mode))
					clients.add(client);
			} catch (Exception e) {
			}
		}
		return clients;
	}
}
