/*
 * Supplies a web-project wizard feature that adds no pages of its own and, when asked, builds an
 * AddWpcpNatureOperation for the project being created. The wizard must be set through
 * setWebProjectWizard before createFeatureOperation runs, because that method casts it to a Wizard
 * to get its shell. The project is found by the name in the wizard info, and that info is also
 * handed to the operation.
 */
package com.ibm.wcm.resource.wizards.feature;

import com.ibm.etools.webtools.webproject.IWebProjectFeature;
import com.ibm.etools.webtools.webproject.IWebProjectFeatureOperation;
import com.ibm.etools.webtools.webproject.IWebProjectWizard;
import com.ibm.iwt.webproject.IWebProjectWizardInfo;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.WorkbenchPlugin;

/**
 * Web Project (Portlet and Web) feature to add WPCP nature to the web project.
 * The nature is only added to projects with a J2EE level of 1.3.
 * 
 */
public class AddWpcpNatureFeature implements IWebProjectFeature {

	protected IWebProjectWizard wtWebProjectWizard; 
	protected IWebProjectWizardInfo wtWebProjectInfo;
	protected AddWpcpNatureOperation wpcpNatureOperation;

	public IWebProjectFeatureOperation createFeatureOperation(IWebProjectWizardInfo projectInfo) {
		wtWebProjectInfo = projectInfo;
		// getProject returns a workspace handle for this name whether or not the project exists
		// yet.
		final IProject project = org.eclipse.core.resources.ResourcesPlugin.getWorkspace().getRoot().getProject(projectInfo.getProjectName());
		// Throws if the wizard was never set, or if it is not a JFace Wizard.
		final Shell shell= ((Wizard) wtWebProjectWizard).getShell();
		AddWpcpNatureOperation wpcpNatureOperation = new AddWpcpNatureOperation(project,shell); 
		wpcpNatureOperation.setWebProjectInfo(projectInfo);
        return wpcpNatureOperation;
	}

	/**
	 * An empty array, not null, so the wizard has no pages to add for this feature.
	 */
	public IWizardPage[] getPages() {
		return new IWizardPage[0];
	}

	public IWizardPage getLastPage() {
		return null;
	}

	public IWizardPage getFirstPage() {
		return null;
	}

	public String getLabel() {
		return "Add WPCP project nature";  //$NON-NLS-1$
	}

	public String getDescription() {
		return "Select this feature to add project nature for Websphere Portal Content Publishing. This feature should only be added to a Portlet Project with a J2EE level of 1.3."; //$NON-NLS-1$
	}
	
	public IWebProjectWizard getWebProjectWizard() {
		return wtWebProjectWizard;
	}

	public void setWebProjectWizard(IWebProjectWizard webProject) {
		wtWebProjectWizard = webProject;
	}
	

}
