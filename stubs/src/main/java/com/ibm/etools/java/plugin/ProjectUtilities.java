/*
 * Stand-in for the vendor IDE's Java project utilities.
 */
package com.ibm.etools.java.plugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

public class ProjectUtilities {

	/** Sets the project's raw classpath again from its .classpath file so JDT rereads it. */
	public static void forceClasspathReload(IProject project) {
		IJavaProject javaProject = JavaCore.create(project);
		if (javaProject == null || !javaProject.exists())
			return;
		try {
			javaProject.setRawClasspath(javaProject.readRawClasspath(), javaProject.readOutputLocation(), null);
		} catch (JavaModelException e) {
		}
	}

	/** The Java project of a project. */
	public static IJavaProject getJavaProject(IProject project) {
		return JavaCore.create(project);
	}
}
