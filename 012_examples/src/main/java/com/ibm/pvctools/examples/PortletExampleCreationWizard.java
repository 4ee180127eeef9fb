package com.ibm.pvctools.examples;

import com.ibm.iwt.examples.wizards.WebExampleCreationWizard;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

/**
 * Base of the portlet example wizards: one page naming the example project; once the example is
 * in the project, the portlet tag library is copied and the portlet jars are on its build path.
 */
public abstract class PortletExampleCreationWizard extends WebExampleCreationWizard
{
	protected WizardNewProjectCreationPage creationBasePage;

	public void addPages()
	{
		creationBasePage = new WizardNewProjectCreationPage("PortletExampleCreationPage");
		creationBasePage.setTitle("Portlet Example");
		creationBasePage.setDescription("Create a portlet example project.");
		addPage(creationBasePage);
	}

	protected IProject getExampleProject()
	{
		return creationBasePage.getProjectHandle();
	}

	protected void exampleCreated(IProject project)
	{
		copyTaglib();
	}

	protected IClasspathEntry[] getExampleClasspath()
	{
		return computeExtraJavaClasspath();
	}

	// Copies the portlet tag library into the example's web module.
	protected abstract void copyTaglib();

	// Build path entries the example's portlets need.
	protected abstract IClasspathEntry[] computeExtraJavaClasspath();
}
