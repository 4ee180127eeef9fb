/*
 * Stand-in for the vendor IDE's IWebSphereServer (com.ibm.etools.websphere.tools.model).
 */
package com.ibm.etools.websphere.tools.model;

public interface IWebSphereServer {
}
