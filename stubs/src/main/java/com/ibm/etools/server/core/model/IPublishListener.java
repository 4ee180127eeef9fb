/*
 * Stand-in for the vendor IDE's server tools (com.ibm.etools.server.core.model): a listener to the steps of a publish to a server.
 */
package com.ibm.etools.server.core.model;

import java.util.List;

import org.eclipse.core.resources.IProject;

import com.ibm.etools.server.core.IPublishStatus;
import com.ibm.etools.server.core.resources.IPublishableResource;
import com.ibm.etools.server.core.resources.IRemoteResource;

public interface IPublishListener {

	void publishStarting(IServer server, List[] parents, IPublishable[] publishables);

	void publishStarted(IServer server, IPublishStatus status);

	void publishableStarting(IServer server, List parents, IPublishable publishable);

	void publishableResourcesPublished(IServer server, List parents, IPublishable publishable, IPublishableResource[] published, IPublishStatus[] status);

	void publishableResourcesDeleted(IServer server, List parents, IPublishable publishable, IRemoteResource[] deleted, IPublishStatus[] status);

	void publishableFinished(IServer server, List parents, IPublishable publishable, IPublishStatus status);

	void publishableStateChange(IServer server, List parents, IPublishable publishable);

	void projectPublishStateChange(IServer server, IProject project);

	void publishFinished(IServer server, IPublishStatus status);
}
