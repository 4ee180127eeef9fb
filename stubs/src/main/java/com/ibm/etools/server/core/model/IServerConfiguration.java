/*
 * Stand-in for the vendor IDE's IServerConfiguration (com.ibm.etools.server.core.model).
 */
package com.ibm.etools.server.core.model;

public interface IServerConfiguration {
}
