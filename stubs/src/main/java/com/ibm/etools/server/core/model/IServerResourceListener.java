/*
 * Stand-in for the vendor IDE's IServerResourceListener (com.ibm.etools.server.core.model).
 */
package com.ibm.etools.server.core.model;

public interface IServerResourceListener {
}
