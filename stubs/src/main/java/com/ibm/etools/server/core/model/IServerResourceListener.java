/*
 * Stand-in for the vendor IDE's server tools (com.ibm.etools.server.core.model): a listener to servers and configurations added, changed and removed.
 */
package com.ibm.etools.server.core.model;

public interface IServerResourceListener {

	void serverResourceAdded(IServerResource resource);

	void serverResourceChanged(IServerResource resource);

	void serverResourceRemoved(IServerResource resource);
}
