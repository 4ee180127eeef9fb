/*
 * Stand-in for the vendor IDE's application server tools (com.ibm.etools.websphere.tools.model): an application server on another host.
 */
package com.ibm.etools.websphere.tools.model;

public interface IWebSphereRemoteServer extends IWebSphereServer {

	String getHostAddress();
}
