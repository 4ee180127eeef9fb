/*
 * Stand-in for the vendor IDE's server tools (com.ibm.etools.server.core.model): a project or module that is published to a server.
 */
package com.ibm.etools.server.core.model;

import com.ibm.etools.server.core.ServerException;
import com.ibm.etools.server.core.resources.IPublishableResource;

public interface IPublishable {

	IPublishableResource[] members() throws ServerException;
}
