/*
 * Stand-in for the vendor IDE's server tools: a web project as a web module.
 */
package com.ibm.etools.server.j2ee;

import org.eclipse.core.resources.IProject;

import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

public class WebModule implements IWebModule {

	private final J2EEWebNatureRuntime nature;

	public WebModule(J2EEWebNatureRuntime nature) {
		this.nature = nature;
	}

	public IProject getProject() {
		return nature.getProject();
	}

	public String getContextRoot() {
		return nature.getContextRoot();
	}
}
