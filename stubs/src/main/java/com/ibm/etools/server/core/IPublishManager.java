/*
 * Stand-in for the vendor IDE's IPublishManager (com.ibm.etools.server.core).
 */
package com.ibm.etools.server.core;

public interface IPublishManager {
}
