/*
 * Stand-in for the vendor IDE's IWebSphereRemoteServer (com.ibm.etools.websphere.tools.model).
 */
package com.ibm.etools.websphere.tools.model;

public interface IWebSphereRemoteServer {
}
