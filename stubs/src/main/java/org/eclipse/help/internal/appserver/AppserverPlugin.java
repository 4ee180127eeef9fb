/*
 * Stand-in for the help system's application-server plug-in (not on Maven Central): gives the one
 * web server that serves plug-in folders as web applications.
 */
package org.eclipse.help.internal.appserver;

import org.eclipse.core.runtime.CoreException;

public class AppserverPlugin {

	private static final AppserverPlugin plugin = new AppserverPlugin();

	private WebappServer server;

	public static AppserverPlugin getDefault() {
		return plugin;
	}

	/** The running server; started on first use on a free port. */
	public synchronized WebappServer getAppServer() throws CoreException {
		if (server == null) {
			server = new WebappServer();
			server.start();
		}
		return server;
	}
}
