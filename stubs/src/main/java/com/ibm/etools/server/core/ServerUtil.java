/*
 * Stand-in for the vendor IDE's server tools: which modules a selection holds and which servers can run them. A project
 * with the web nature is a web module; a file inside its web module folder is a web resource.
 */
package com.ibm.etools.server.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;

import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IDeployableProject;
import com.ibm.etools.server.core.model.IServer;
import com.ibm.etools.server.core.util.NullDeployableObject;
import com.ibm.etools.server.j2ee.WebModule;
import com.ibm.etools.server.j2ee.WebResource;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

public class ServerUtil {

	public static IDeployableProject[] getDeployableProjects(IProject project) {
		J2EEWebNatureRuntime nature = J2EEWebNatureRuntime.getRuntime(project);
		return nature == null ? new IDeployableProject[0] : new IDeployableProject[] { new WebModule(nature) };
	}

	/** Every server made so far takes web modules. */
	public static IServer[] getAvailableServersForDeployable(IDeployable deployable, boolean existingConfigsOnly) {
		List servers = ServerCore.getServers();
		return (IServer[]) servers.toArray(new IServer[servers.size()]);
	}

	public static List getDeployableObjects(Object selection) {
		List list = new ArrayList();
		if (selection instanceof IAdaptable && !(selection instanceof IResource))
			selection = ((IAdaptable) selection).getAdapter(IResource.class);
		if (!(selection instanceof IResource))
			return list;
		IResource resource = (IResource) selection;
		J2EEWebNatureRuntime nature = J2EEWebNatureRuntime.getRuntime(resource.getProject());
		if (nature == null)
			return list;
		WebModule module = new WebModule(nature);
		IPath web = nature.getWebModulePath();
		if (resource.getType() == IResource.FILE && web.isPrefixOf(resource.getFullPath()))
			list.add(new WebResource(module, resource.getFullPath().removeFirstSegments(web.segmentCount())));
		else
			list.add(new NullDeployableObject(module));
		return list;
	}
}
