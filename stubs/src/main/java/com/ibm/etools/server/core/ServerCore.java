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

import com.ibm.etools.server.core.model.IPublishListener;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.model.IServerConfiguration;
import com.ibm.etools.server.core.model.IServerResourceListener;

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

	private static final List resourceListeners = new ArrayList();
	private static final java.util.Map controls = new java.util.HashMap();

	private static final IResourceManager resourceManager = new IResourceManager() {
		public List getServers() {
			return ServerCore.getServers();
		}

		public void addResourceListener(IServerResourceListener listener) {
			resourceListeners.add(listener);
		}
	};

	/** The servers of the workspace and the listeners to them. */
	public static IResourceManager getResourceManager() {
		return resourceManager;
	}

	/** The control of a server; its publish listeners hear of each publish to the server. */
	public static synchronized IServerControl getServerControl(IServer server) {
		IServerControl control = (IServerControl) controls.get(server);
		if (control == null) {
			final List listeners = new ArrayList();
			control = new IServerControl() {
				public void addPublishListener(IPublishListener listener) {
					listeners.add(listener);
				}
			};
			controls.put(server, control);
		}
		return control;
	}

	/** The configuration with that reference; the stand-in host keeps no server configurations. */
	static IServerConfiguration configuration(String ref) {
		return null;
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
