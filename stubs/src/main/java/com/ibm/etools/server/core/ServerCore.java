/*
 * Stand-in for the vendor IDE's server tools: the registry of server factories, launchable adapters and clients (read from
 * the extension points com.ibm.etools.server.core.serverFactories, .launchableAdapters and
 * .launchableClients) and of the servers made so far.
 */
package com.ibm.etools.server.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

import com.ibm.etools.server.core.model.IServer;

public class ServerCore {

	private static final List servers = new ArrayList();

	private static final CreationManager creationManager = new CreationManager();

	/** Makes servers from the registered factories and remembers them. */
	public static class CreationManager {

		public List getServerFactories() {
			List factories = new ArrayList();
			List made = createExtensions("serverFactories");
			for (int i = 0; i < made.size(); i++) {
				final IServerFactory factory = (IServerFactory) made.get(i);
				factories.add(new IServerFactory() {
					public IServer create(org.eclipse.core.runtime.IProgressMonitor monitor) throws ServerException {
						IServer server = factory.create(monitor);
						servers.add(server);
						return server;
					}
				});
			}
			return factories;
		}
	}

	public static CreationManager getCreationManager() {
		return creationManager;
	}

	static List getServers() {
		return new ArrayList(servers);
	}

	public static List getLaunchableAdapters() {
		return createExtensions("launchableAdapters");
	}

	public static List getLaunchableClients() {
		return createExtensions("launchableClients");
	}

	private static List createExtensions(String point) {
		List list = new ArrayList();
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		if (registry == null)
			return list;
		IConfigurationElement[] elements = registry.getConfigurationElementsFor("com.ibm.etools.server.core", point);
		for (int i = 0; i < elements.length; i++) {
			try {
				list.add(elements[i].createExecutableExtension("class"));
			} catch (Exception e) {
			}
		}
		return list;
	}
}
