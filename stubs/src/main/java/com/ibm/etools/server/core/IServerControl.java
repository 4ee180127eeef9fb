/*
 * Stand-in for the vendor IDE's IServerControl (com.ibm.etools.server.core).
 */
package com.ibm.etools.server.core;

public interface IServerControl {
}
