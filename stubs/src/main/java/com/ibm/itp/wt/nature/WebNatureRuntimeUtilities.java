/*
 * Stand-in for the vendor IDE's web-tools project nature utilities.
 */
package com.ibm.itp.wt.nature;

import org.eclipse.core.resources.IProject;

public class WebNatureRuntimeUtilities {

	public static IBaseWebNature getRuntime(IProject project) {
		return J2EEWebNatureRuntime.getRuntime(project);
	}

	public static IJ2EEWebNature getJ2EERuntime(IProject project) {
		return J2EEWebNatureRuntime.getRuntime(project);
	}
}
