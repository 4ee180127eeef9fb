/*
 * Stand-in for the vendor IDE's server tools (com.ibm.etools.server.core): the control of a server, which tells its publish listeners of each publish.
 */
package com.ibm.etools.server.core;

import com.ibm.etools.server.core.model.IPublishListener;

public interface IServerControl {

	void addPublishListener(IPublishListener listener);
}
