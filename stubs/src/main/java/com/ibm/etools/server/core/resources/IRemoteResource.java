/*
 * Stand-in for the vendor IDE's IRemoteResource (com.ibm.etools.server.core.resources).
 */
package com.ibm.etools.server.core.resources;

public interface IRemoteResource {
}
