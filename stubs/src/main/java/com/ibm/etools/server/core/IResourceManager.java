/*
 * Stand-in for the vendor IDE's IResourceManager (com.ibm.etools.server.core).
 */
package com.ibm.etools.server.core;

public interface IResourceManager {
}
