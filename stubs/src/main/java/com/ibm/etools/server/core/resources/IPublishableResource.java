/*
 * Stand-in for the vendor IDE's IPublishableResource (com.ibm.etools.server.core.resources).
 */
package com.ibm.etools.server.core.resources;

public interface IPublishableResource {
}
