/*
 * Stand-in for the vendor IDE's web-project tools: what the web-project wizard has gathered.
 */
package com.ibm.iwt.webproject;

import org.eclipse.core.resources.IProject;

public interface IWebProjectWizardInfo {

	String getProjectName();

	Object getProperty(String key);

	IProject getProject();
}
