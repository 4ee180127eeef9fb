/*
 * Stand-in for the vendor IDE's application server tools (com.ibm.etools.websphere.tools.model): an application server of the test environment.
 */
package com.ibm.etools.websphere.tools.model;

import com.ibm.etools.server.core.model.IServer;

public interface IWebSphereServer extends IServer {
}
