package com.ibm.etools.portal.cheatsheet.actions;

import com.ibm.etools.j2ee.common.wizard.J2EEProjectWizard;
import com.ibm.etools.portal.project.wizard.PortletProjectWizard;
import com.ibm.itp.wt.ui.WebProjectWizard;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;

/**
 * This class is used to invoke the Create Portlet Application
 * wizard
 */
public class PortletPorjectWizardAction extends AbstractWizardInvocationAction {

  public static final String copyright = "Licensed Materials -- Property of Sample Software Group\n"
      + "(c) Copyright Sample Software Group, 2000,2002\n"
      + "US Government Users Restricted Rights - "
      + "Use, duplication or disclosure restricted by GSA ADP Schedule "
      + "Contract with Sample Software Group.";

	public final static String PORTLET_PERSPECTIVE_ID = "com.ibm.pvctools.PortletToolsPerspective";
	
	public PortletPorjectWizardAction() {
		super();
	}

	/**
	 * Scans the newWizards extensions for one whose first configuration element has id
	 * "PortletProjectCreation". Only the first element of each extension is checked. If none
	 * match, this returns null and run shows nothing.
	 */
	protected IWizard createWizard() {

		// Try to create a new portlet project wizard instance
		IWizard newProjectWizard = null;
		
		IExtensionPoint extension = Platform.getPluginRegistry().
			getExtensionPoint("org.eclipse.ui.newWizards");
		
		if (extension != null) {
		  IExtension[] extensions = extension.getExtensions();
		  if (extensions != null && extensions.length > 0) {
		  	for (int extensionCount = 0; extensionCount < extensions.length; extensionCount++) {
				IConfigurationElement[] configElements = extensions[extensionCount].getConfigurationElements();
				if(configElements != null && configElements.length > 0){
						String wizId = configElements[0].getAttribute("id");
						// The loop does not stop on a match, so when several extensions match, the
						// last one created successfully is returned.
						if("PortletProjectCreation".equals(wizId)){
							// A CoreException while creating the wizard is printed. The result may
							// stay null or keep an earlier match.
							try{
								// create wizard
								newProjectWizard = (INewWizard) configElements[0].createExecutableExtension(
						 				"class");
			
								// Initialize the wizard with the current workbench and selection
								if(newProjectWizard != null){
									((INewWizard) newProjectWizard).init(PlatformUI.getWorkbench(), new StructuredSelection());
								}
							} catch (CoreException e) {
								e.printStackTrace();
							}
			  			}
				
				}
		  	}
		  }
		}
		return newProjectWizard;
	}
	
	  protected void cancelPressed(IWizard wizard) {
	  	// do nothing
	  }
	  protected void okPressed(IWizard wizard) {
	  	// Assumes the wizard is a PortletProjectWizard that is also a J2EEProjectWizard and a
	  	// WebProjectWizard. Any other wizard causes a ClassCastException, which run catches and
	  	// prints.
	  	PortletProjectWizard projectWiz = (PortletProjectWizard)wizard;
	  	((J2EEProjectWizard)projectWiz).getModuleProjectName();
		// Only an existing project becomes the active window's context. The perspective is opened
		// whether or not one does.
		IProject project = ((WebProjectWizard)projectWiz).getWebProjectInfo().getProject();
		// set the project context with the new project
		if (project != null && project.exists())
			CreatePortletAppCheatSheetContextManager.setProjectContext(project);
		//switch to the Portlet Development Perspective
		openPortletPerspective();
		
	  }
	  /**
	   * Brings up the Portlet Perspective (PTP).
	   */
	  private void openPortletPerspective() {
		IWorkbench wb = PlatformUI.getWorkbench();
		IWorkbenchWindow win = wb.getActiveWorkbenchWindow();
		IWorkbenchPage page = win.getActivePage();
		IAdaptable input;
		// With no active page, the workspace root is used as the perspective input.
		if (page != null) {
			input = page.getInput();
		} else {
			input = ResourcesPlugin.getWorkspace().getRoot();
		}
		try {
			// If the perspective cannot be opened, the wizard result still stands and the problem
			// is ignored.
			wb.showPerspective(PORTLET_PERSPECTIVE_ID, win, input);
		} catch (WorkbenchException e) {
			// ignore if there is a problem
		}
	  }

}
