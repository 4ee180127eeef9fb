/*
 * Stand-in for the vendor IDE's server tools: a file of a web module, by its path inside the module.
 */
package com.ibm.etools.server.j2ee;

import org.eclipse.core.runtime.IPath;

import com.ibm.etools.server.core.model.IDeployable;
import com.ibm.etools.server.core.model.IDeployableObject;

public class WebResource implements IDeployableObject {

	private final IWebModule module;
	private final IPath path;

	public WebResource(IWebModule module, IPath path) {
		this.module = module;
		this.path = path;
	}

	public IDeployable getDeployable() {
		return module;
	}

	public IPath getPath() {
		return path;
	}
}
