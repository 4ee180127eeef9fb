/*
 * Stand-in for the vendor IDE's IServerResource (com.ibm.etools.server.core.model).
 */
package com.ibm.etools.server.core.model;

public interface IServerResource {
}
