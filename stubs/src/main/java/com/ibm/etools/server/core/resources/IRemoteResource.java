/*
 * Stand-in for the vendor IDE's server tools (com.ibm.etools.server.core.resources): a resource on the server (named as a parameter type).
 */
package com.ibm.etools.server.core.resources;

public interface IRemoteResource {
}
