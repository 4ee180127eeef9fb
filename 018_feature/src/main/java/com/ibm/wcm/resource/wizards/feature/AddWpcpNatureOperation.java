/*
 * Runs the inherited nature-adding step only when the info given through setWebProjectInfo is a
 * WebProjectInfo that reports J2EE 1.3. The project and shell stay fixed from the constructor, and
 * setShell changes nothing.
 */
package com.ibm.wcm.resource.wizards.feature;

import com.ibm.etools.webtools.webproject.IWebProjectFeatureOperation;
import com.ibm.iwt.webproject.IWebProjectWizardInfo;
import com.ibm.iwt.webproject.WebProjectInfo;
import com.ibm.wcm.resource.wizards.plugin.AddNatureRunnable;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Shell;

public class AddWpcpNatureOperation extends AddNatureRunnable implements IWebProjectFeatureOperation {
    protected IWebProjectWizardInfo wtWebProjectInfo; 
	public AddWpcpNatureOperation(IProject project, Shell shell) {
		super(project, shell, false);
	}

	/**
	 * Adds the nature only when the project is a J2EE 1.3 web project.
	 */
	public void run(IProgressMonitor monitor) {
		// A null info or any other info type fails instanceof, so run does nothing unless
		// setWebProjectInfo was called first.
		if(wtWebProjectInfo instanceof WebProjectInfo) {
			if(((WebProjectInfo)wtWebProjectInfo).isJ2EE13()) {
				super.run(monitor);
			}
		}
	}
	
	/**
	 * @see com.ibm.etools.webtools.webproject.IWebProjectFeatureOperation#setShell(org.eclipse.swt.widgets.Shell)
	 */
	public void setShell(Shell shell) {
		// DO NOTHING HERE
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.webtools.webproject.IWebProjectFeatureOperation#setWebProjectInfo(com.ibm.iwt.webproject.IWebProjectWizardInfo)
	 */
	public void setWebProjectInfo(IWebProjectWizardInfo projectInfo) {
			wtWebProjectInfo = projectInfo;
	}
	
}
