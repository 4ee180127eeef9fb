/*
 * Stand-in for the vendor IDE's server tools (com.ibm.etools.server.core): the publish manager (named as a field type).
 */
package com.ibm.etools.server.core;

public interface IPublishManager {
}
