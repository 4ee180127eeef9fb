/*
 * Stand-in for the vendor IDE's ILaunchableClientDelegate (com.ibm.etools.server.core.model).
 */
package com.ibm.etools.server.core.model;

public interface ILaunchableClientDelegate {
}
