/*
 * Stand-in for the vendor IDE's server tools (com.ibm.etools.server.core): the servers and server configurations of the workspace.
 */
package com.ibm.etools.server.core;

import java.util.List;

import com.ibm.etools.server.core.model.IServerResourceListener;

public interface IResourceManager {

	/** The servers (IServer). */
	List getServers();

	void addResourceListener(IServerResourceListener listener);
}
