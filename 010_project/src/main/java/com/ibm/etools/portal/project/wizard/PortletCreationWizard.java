/*
 * Wizard that creates a portlet web project and lets registered features add to it. addPages reads
 * the feature registry, filtered by the "supports" attribute of the element passed to
 * setInitializationData, then adds a base page, a features page and the registered feature pages.
 * Navigation, page count and canFinish are all recomputed from getPages on each call: the base
 * page, the features page only when it reports features visible, and then the feature pages it
 * says are selected. performFinish turns the selected feature data into operations run as one
 * composed workspace operation that shares projectInfo. It then records the feature ids, builds
 * the project, updates the perspective, selects the project and opens its portlet.xml.
 */
package com.ibm.etools.portal.project.wizard;

import com.ibm.etools.j2ee.common.ui.WorkspaceModifyComposedOperation;
import com.ibm.etools.portal.project.PortletWizardPlugin;
import com.ibm.etools.portal.project.features.FilteredRegistryReader;
import com.ibm.etools.portal.project.nls.ResourceHandler;
import com.ibm.etools.validation.jsp.JspValidator;
import com.ibm.etools.webtools.webproject.IWebProjectFeature;
import com.ibm.etools.webtools.webproject.IWebProjectFeatureOperation;
import com.ibm.etools.webtools.webproject.IWebProjectWizard;
import com.ibm.etools.webtools.webproject.WebProjectFeatureData;
import com.ibm.etools.webtools.webproject.WebProjectWizardRegistryReader;
import com.ibm.etools.webtools.webproject.ui.WebProjectWizardFeaturesPage;
import com.ibm.etools.webtools.wizards.util.DialogSettingsHelper;
import com.ibm.etools.webtools.wizards.util.WebtoolsWizardsStore;
import com.ibm.itp.wt.nature.IBaseWebNature;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.itp.wt.ui.IWebToolingLabels;
import com.ibm.iwt.webproject.IWebProjectWizardInfo;
import com.ibm.iwt.webproject.WebProjectInfo;
import com.ibm.iwt.webtools.WebToolsPlugin;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogPage;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.help.WorkbenchHelp;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public class PortletCreationWizard extends BasicNewResourceWizard implements INewWizard, IExecutableExtension, IWebProjectWizard{
		
		private PortletCreationWizardBasePage creationBasePage;
		private WebProjectWizardFeaturesPage wtFeaturesPage;
		/**
		 * Project info created once in the constructor and handed to the features page and to each
		 * feature operation.
		 */
		protected WebProjectInfo projectInfo; 
		protected IConfigurationElement configurationElement;
		protected WebProjectWizardRegistryReader wtRegistryReader;
		/**
		 * Stays null until performFinish fills it, and stays null there too when no registry
		 * reader exists.
		 */
		protected IWebProjectFeatureOperation wtFeatureOperations[] = null;
		
		/**
		 * Creates a wizard to create a new Web project resource in the workspace.
		 */
		public PortletCreationWizard() {
			super();
			
			setWindowTitle(ResourceHandler.getString("PortletWizardTitle_UI_")); //$NON-NLS-1$
			setHelpAvailable(false);
			setNeedsProgressMonitor(true);
			projectInfo = new WebProjectInfo();
			setDialogSettings(WebToolsPlugin.getDefault().getDialogSettings());
		}
		
		protected void initializeDefaultPageImageDescriptor(){
			setDefaultPageImageDescriptor( PortletWizardPlugin.getImgWizardBanner("icons/full/wizban/newp_wiz.gif")); //$NON-NLS-1$
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.wizard.Wizard#addPages()
		 */
		public void addPages() {
			try {
				parseRegistryData();
		} catch (CoreException x) {
			// registry problems are reported; the pages are still added
			ErrorDialog.openError(
				getShell(),
				ResourceHandler.getString("Creation_Problems_UI__UI_"), //$NON-NLS-1$
				null, // no special message
				x.getStatus());
		}
			creationBasePage = new PortletCreationWizardBasePage(getSelection());
			addPage(creationBasePage);
			// getPages casts wtFeaturesPage to PortletProjectWizardFeaturesPage, so this method
			// must keep returning that type.
			addPage(createCreationFeaturesPage());
			addFeaturePages();
		}
		
		/**
		 * Return the second Creation Features Wizard Page.
		 */
		protected WebProjectWizardFeaturesPage createCreationFeaturesPage() {
			wtFeaturesPage = new PortletProjectWizardFeaturesPage(IWebToolingLabels.NEW_PROJECT_PAGE_NAME+"Base");  //$NON-NLS-1$
			wtFeaturesPage.setInfoPopID("com.ibm.etools.portal.project.projectCreationFeatures"); //$NON-NLS-1$
			wtFeaturesPage.setTitle(ResourceHandler.getString("Features_Page_4")); //$NON-NLS-1$
			wtFeaturesPage.setDescription(ResourceHandler.getString("Select_a_Web_Project_feature")); //$NON-NLS-1$
			wtFeaturesPage.setWebProjectInfo(getWebProjectInfo());
			return wtFeaturesPage;
		}

		protected IRunnableWithProgress createFinishOperation(){
			 // With no operations the composed operation is returned empty, so finishing still
			 // runs and then builds the project.
			 WorkspaceModifyComposedOperation composedOperations = new WorkspaceModifyComposedOperation();
			  if (wtFeatureOperations != null) {
				  for ( int i = 0; i < wtFeatureOperations.length; i++) {
					if (wtFeatureOperations != null)
					  composedOperations.addRunnable(wtFeatureOperations[i]);
				}
	
			  	return composedOperations;
			  }
			  return composedOperations;
		}
		/**
		 * Overrides lowest level page setup
		 */
		public void createPageControls(Composite pageContainer) {
			super.createPageControls(pageContainer);
			// Hides the base page, the features page and every registered feature page once their
			// controls exist.
			setAllPagesvisible(false);

			// Help contexts are bound only when the base page has a control; the fixed ids are
			// used when a page returns no id of its own.
			if ((creationBasePage != null) && (creationBasePage.getControl()!=null)) {
				String infoPopID = creationBasePage.getInfoPopID();
				if (infoPopID == null)
				infoPopID = "com.ibm.etools.portal.project.portletCreation"; //$NON-NLS-1$
				WorkbenchHelp.setHelp(creationBasePage.getControl(), infoPopID);
				WorkbenchHelp.setHelp(creationBasePage.getAdvancedButton(), infoPopID);
				if ((wtFeaturesPage != null) && (wtFeaturesPage.getControl()!=null)) {
					infoPopID = wtFeaturesPage.getInfoPopID();
				if (infoPopID == null)
					infoPopID = "com.ibm.etools.portal.project.portletFeatures"; //$NON-NLS-1$
				WorkbenchHelp.setHelp(wtFeaturesPage.getControl(), infoPopID);
				}
			}			
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.wizard.IWizard#getNextPage(org.eclipse.jface.wizard.IWizardPage)
		 */
		public IWizardPage getNextPage(IWizardPage page) {
			 int index = getPageIndex(page);
			 // Uses the current page list, so the next page depends on which features are
			 // selected: with three pages, index 1 gives index 2, while the last or an unknown
			 // page gives null.
			 if(index < (getPageCount() - 1) && index !=-1)
				 return getPages()[index+1];
			 return null;
		
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.wizard.IWizard#getPreviousPage(org.eclipse.jface.wizard.IWizardPage)
		 */
		public IWizardPage getPreviousPage(IWizardPage page) {
			int index = getPageIndex(page);
			 // The first page or a page not in the current list has no previous page.
			 if(index != 0 && index != -1 && index < getPageCount() )
				 return getPages()[index-1];
			 return null;
		
		}
		
		/**
		   * @return the web project info.
		   */
		 public  WebProjectInfo getWebProjectInfo() {
		    return projectInfo;
		  }
		
		

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	public boolean performFinish() {
		//Set the features based on the locally defined operations
		
				if (wtRegistryReader != null) {
					// Read only when the registry was parsed; each selected feature's operation is
					// created with the shared projectInfo before its id is recorded.
					wtFeatureOperations = getSelectedFeatureOperations(getSelectedFeatures());
					setSelectedFeatureIds(getSelectedFeatures());
				}
				final IRunnableWithProgress op = createFinishOperation();

				try {
					// Runs in the UI thread (not forked) and can be cancelled; a cancel returns
					// false so the wizard stays open.
					getContainer().run(false, true, op);
				} catch (InterruptedException e) {
					return false;
				} catch (InvocationTargetException e) {
					Throwable realExc = e.getTargetException();
					// A CoreException shows its status; any other failure shows its message, or
					// the generic text when the message is null or empty.
					if (realExc instanceof CoreException)
						ErrorDialog.openError(
							getShell(),
							ResourceHandler.getString("Creation_Problems_UI__UI_"), //$NON-NLS-1$
							null, // no special message
							((CoreException) realExc).getStatus());
					else {
						String msg = realExc.getMessage();
						if (msg == null || msg.equals(new String("")))  //$NON-NLS-1$
							msg = new String(ResourceHandler.getString("An_error_occurred_during_web_project_creation_7_ERROR_")); //$NON-NLS-1$
						MessageDialog.openError(getContainer().getShell(), ResourceHandler.getString("Creation_Problems_UI__UI_"), msg); //$NON-NLS-1$
					}
					return false;
				}
			try {	
				// Build and validator failures are ignored, so the perspective, selection and
				// editor steps still run.
				creationBasePage.getProjectHandle().build(IncrementalProjectBuilder.FULL_BUILD,null);
				
				JspValidator.terminateValidator(creationBasePage.getProjectHandle());
			} catch (CoreException x) {
			}
		// Use the Wizard utility to update the perspective
		BasicNewProjectResourceWizard.updatePerspective(configurationElement);
		
		selectAndReveal(projectInfo.getProject());
				
		if (creationBasePage!=null && creationBasePage.getAdvancedButton() != null){
			// Saves the advanced button state under this key so it can be restored on the next
			// run.
			DialogSettingsHelper.saveButton(creationBasePage.getAdvancedButton(),"NewRegionDataPage.fAdvancedButton",WebtoolsWizardsStore.getDialogSettings()); //$NON-NLS-1$
		}
		//Launch portlet editor.
		openPortletEditor(projectInfo.getProject(), PortletCreationWizard.this.getWorkbench().getActiveWorkbenchWindow());
		return true;
	}

	public void setInitializationData(IConfigurationElement  config, String propertyName, Object data) {
			// Kept for the registry filter in parseRegistryData and for the perspective update in
			// performFinish.
			configurationElement = config;
	}
	protected void setAllPagesvisible(boolean visible){
		if (creationBasePage != null)
			  creationBasePage.setVisible(visible);
		  if (wtFeaturesPage != null)
		  		wtFeaturesPage.setVisible(visible);
		  
		  IWizardPage pages[] =  getFeaturePages();
		  for (int i = 0; i < pages.length; i++) {
			((IDialogPage)pages[i]).setVisible(visible);
		}
	}
    public IWizardPage getNextSuggestedPage(IWizardPage currentPage) {
	    	return null;
    }

	public IWizardPage getPreviousSuggestedPage(IWizardPage currentPage) {
	    	return null;
    }
	
	
	
	//---------------------------------------------------------
	public IWebProjectWizardInfo getWebProjectWizardInfo() {
		return getWebProjectInfo(); 
	}

	protected void parseRegistryData() throws CoreException {
		// The "supports" attribute limits which features are read; with no configuration element,
		// null is passed instead.
		wtRegistryReader = new FilteredRegistryReader(false, 
				configurationElement == null ? null : configurationElement.getAttribute("supports")); //$NON-NLS-1$

		IWebProjectFeature features[] = getFeatures();
		// Gives each feature a reference to this wizard before any page uses it.
		for (int i = 0; i < features.length; i++) {
			features[i].setWebProjectWizard(this);
		}
	}

	public WebProjectWizardRegistryReader getWebProjectRegistryReader() {
		return wtRegistryReader;
	}

	protected void addFeaturePages() {
		IWizardPage tempPages[] = getFeaturePages();
		for (int i = 0; i < tempPages.length; i++) 
			addPage(tempPages[i]);
	}

	/**
	 * Returns no pages if parseRegistryData failed before the reader was assigned.
	 */
	public IWizardPage[] getFeaturePages() {
		// Returns no pages if parseRegistryData failed before the reader was assigned.
		if (wtRegistryReader == null)
			return new IWizardPage[0];
		return wtRegistryReader.getFeaturePages();
	}

	public IWebProjectFeature[] getFeatures() {
		return wtRegistryReader.getFeatures();
	}
	  public IWizardPage  getPage(String pageName) {
		  // Returns the first page in the current list whose name matches, or null.
		  IWizardPage arr[] = getPages();
		for (int i = 0; i < arr.length; i++) {
			if(getPages()[i].getName().equals(pageName))
				return getPages()[i];
		}
		return null;
	}
  
	  public int getPageCount() {
		// The count changes as the features page's visibility and selection change, since the list
		// is rebuilt each time.
		return getPages().length;
	}
  protected int getPageIndex(IWizardPage page) {
		IWizardPage wPages[] = getPages();
		// Matches by equals against the current list; returns -1 for a page that is hidden or not
		// selected.
		for (int i = 0; i < wPages.length; i++) {
			if (wPages[i].equals(page))
				return i;
		}
		return -1;
	}
  public IWizardPage[] getPages() {
	// Depends on addPages having run, since wtFeaturesPage is cast and read here; the list is
	// rebuilt on every call.
	Vector v = new Vector(10);
	v.add(creationBasePage);
	if(((PortletProjectWizardFeaturesPage) wtFeaturesPage).isFeaturesVisible())
		v.add(wtFeaturesPage);
	IWizardPage[]wtPages = ((IWizardPage[])wtFeaturesPage.getSelectedFeaturePages());
	if(wtPages != null)
		v.addAll(Arrays.asList(wtPages));
	
	IWizardPage[] pages = (IWizardPage[]) v.toArray(new IWizardPage[] {});
	return pages;
}
	  /**
		 * Returns whether this wizard could be finished without further user
		 * interaction.
		 *
		 * @return <code>true</code> if the wizard could be finished
		 */
		public boolean canFinish() {
			// Only pages in the current list are checked, so pages hidden or not selected never
			// block finishing.
			for (int i = 0; i < getPages().length; i++) {
				if(! getPages()[i].isPageComplete())
					return false;
			}
			return true;
		}
		
		public WebProjectFeatureData[] getSelectedFeatures() {
			Vector v = new Vector();
			if (projectInfo != null) {
				// Keeps the reader's entries whose selected flag is set, in reader order; gives an
				// empty array when projectInfo is null.
				WebProjectFeatureData featureData[] = wtRegistryReader.getFeatureData(true);
				for (int i = 0; i < featureData.length; i++) {
					if (featureData[i].isSelected())
						v.add(featureData[i]);
				}
			}
			return (WebProjectFeatureData[]) v.toArray(new WebProjectFeatureData[] {});
		}

		public IWebProjectFeatureOperation[] getSelectedFeatureOperations(WebProjectFeatureData[] featureData) {
			// One operation per entry, each built against the shared projectInfo; null input gives
			// an empty array.
			Vector v = new Vector();
			if (featureData != null) {
				for (int i = 0; i < featureData.length; i++) {
					IWebProjectFeature tempFeature =
						((IWebProjectFeature)featureData[i].getFeature());
					v.add(tempFeature.createFeatureOperation(projectInfo));
				}
			}
			return (IWebProjectFeatureOperation[]) v.toArray(new IWebProjectFeatureOperation[] {});
		}

		public void setSelectedFeatureIds(WebProjectFeatureData[] featureData) {
			if (featureData != null) {
				for (int i = 0; i < featureData.length; i++) {
					projectInfo.addFeatureId(featureData[i].getId());
				}
			}	
		}
		public static IFile getPortletXmlFile(IProject project) {
			// Yields the web module path plus WEB-INF/portlet.xml, e.g. /Proj/Web becomes
			// /Proj/Web/WEB-INF/portlet.xml; null when the project has no web nature runtime, and
			// the file may not exist.
			IBaseWebNature nature = J2EEWebNatureRuntime.getRuntime(project);
			if(nature != null){
				IPath path = nature.getWebModulePath().append("WEB-INF").append("portlet.xml"); //$NON-NLS-1$ //$NON-NLS-2$
				IWorkspaceRoot ws = ResourcesPlugin.getWorkspace().getRoot();
				return ws.getFile(path);
			}
			return null;
		}
		public static void openPortletEditor(IProject project, IWorkbenchWindow window){
			// Opens the editor only when the file exists; any exception is dropped, so finishing
			// is never undone here.
			try {
				IFile portletXML = getPortletXmlFile(project);
				if( portletXML!=null && portletXML.exists()){
					selectAndReveal(portletXML,window);	
					org.eclipse.ui.ide.IDE.openEditor(window.getActivePage(), portletXML);
				}
			} catch (Exception e) {
			}
		}
}
