/*
 * Stand-in for the vendor IDE's server tools: something a client can open (a URL, or nothing yet).
 */
package com.ibm.etools.server.core.model;

public interface ILaunchable {
}
