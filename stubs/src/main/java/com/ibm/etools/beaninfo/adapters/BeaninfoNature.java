/*
 * Stand-in for the vendor IDE's bean information plug-in (com.ibm.etools.beaninfo.adapters): the
 * nature of projects whose bean information the IDE introspects. It keeps its project and
 * configures nothing.
 */
package com.ibm.etools.beaninfo.adapters;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

public class BeaninfoNature implements IProjectNature {

	private IProject project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
