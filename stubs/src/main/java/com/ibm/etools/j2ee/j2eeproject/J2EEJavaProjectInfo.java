/*
 * Stand-in for the vendor IDE's J2EE tools: the name, location and Java build path of a J2EE project to make.
 */
package com.ibm.etools.j2ee.j2eeproject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;

public class J2EEJavaProjectInfo {

	private String projectName;
	private IPath projectLocation;
	private IProject project;
	private final List classpathEntries = new ArrayList();

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public IPath getProjectLocation() {
		return projectLocation;
	}

	public void setProjectLocation(IPath projectLocation) {
		this.projectLocation = projectLocation;
	}

	public IProject getProject() {
		if (project == null && projectName != null && projectName.length() > 0)
			project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
		if (project != null)
			projectName = project.getName();
	}

	public IClasspathEntry[] getClasspathEntries() {
		return (IClasspathEntry[]) classpathEntries.toArray(new IClasspathEntry[classpathEntries.size()]);
	}

	/** Adds a variable entry such as WPS_PLUGINDIR/portlet-api.jar, once. */
	public void addVariableJarToClasspathEntries(String path) {
		IClasspathEntry entry = JavaCore.newVariableEntry(new Path(path), null, null);
		if (!classpathEntries.contains(entry))
			classpathEntries.add(entry);
	}
}
