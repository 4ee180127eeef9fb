/*
 * Stand-in for the vendor IDE's J2EE migration (com.ibm.etools.j2ee.migration): the project one
 * migration runs on.
 */
package com.ibm.etools.j2ee.migration;

import org.eclipse.core.resources.IProject;

public class J2EEMigrationConfig {

	private final IProject project;

	public J2EEMigrationConfig(IProject project) {
		this.project = project;
	}

	public IProject getProject() {
		return project;
	}
}
