/*
 * Stand-in for the vendor IDE's server tools (com.ibm.etools.server.core.resources): a folder of a publishable.
 */
package com.ibm.etools.server.core.resources;

import com.ibm.etools.server.core.ServerException;

public interface IPublishableFolder extends IPublishableResource {

	IPublishableResource[] members() throws ServerException;
}
