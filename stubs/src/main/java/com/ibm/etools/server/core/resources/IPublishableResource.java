/*
 * Stand-in for the vendor IDE's server tools (com.ibm.etools.server.core.resources): a file or folder of a publishable.
 */
package com.ibm.etools.server.core.resources;

public interface IPublishableResource {
}
