/*
 * Stand-in for the vendor IDE's IPublishableFolder (com.ibm.etools.server.core.resources).
 */
package com.ibm.etools.server.core.resources;

public interface IPublishableFolder {
}
