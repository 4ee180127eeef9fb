/*
 * Stand-in for the vendor IDE's server tools (com.ibm.etools.server.core.model): the delegate of a launchable client (named as a return type).
 */
package com.ibm.etools.server.core.model;

public interface ILaunchableClientDelegate {
}
