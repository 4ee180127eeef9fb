package com.ibm.etools.portal.project.wizard;

import com.ibm.etools.portal.project.PortletWizardPlugin;
import com.ibm.etools.portal.project.features.FilteredRegistryReader;
import com.ibm.etools.portal.project.nls.ResourceHandler;
import com.ibm.etools.webtools.webproject.IWebProjectFeature;
import com.ibm.etools.webtools.webproject.ui.WebProjectWizardBasePage;
import com.ibm.etools.webtools.webproject.ui.WebProjectWizardFeaturesPage;
import com.ibm.etools.webtools.webproject.ui.WebProjectWizardJ2EEPage;
import com.ibm.itp.wt.ui.IWebToolingLabels;
import com.ibm.itp.wt.ui.WebProjectWizard;

import java.net.URL;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Wizard for new portlet projects: reuses the web project wizard flow but swaps in portlet base,
 * J2EE and features pages and opens the portlet editor after a successful finish.
 */
public class PortletProjectWizard extends WebProjectWizard {

	private static final String copyright = "\n\nProduct #5724-C94, #5724-E76, #5724-E77," //$NON-NLS-1$
			+ "(C) COPYRIGHT Sample Vendor Ltd., 2002, 2003.\n" //$NON-NLS-1$
			+ "All Rights Reserved * Licensed Materials - Property of Sample Vendor\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd.\n\n";//$NON-NLS-1$;

	public PortletProjectWizard() {
		super();
		setWindowTitle(ResourceHandler.getString("ProjectWizardTitle_UI_")); //$NON-NLS-1$
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
		setDefaultPageImageDescriptor(PortletWizardPlugin
				.getImgWizardBanner("icons/full/wizban/newpprj_wiz.gif")); //$NON-NLS-1$
	}
	
	/**
	 * This creates the base page, PortletProjectWizardBasePage, for the Portlet Project Wizard.
	 */
	protected WebProjectWizardBasePage createCreationBasePage() {
		wtBasePage = new PortletProjectWizardBasePage(IWebToolingLabels.NEW_PROJECT_PAGE_NAME + "Base"); //$NON-NLS-1$
		wtBasePage
				.setInfoPopID("com.ibm.etools.portal.project.projectCreationBase");//$NON-NLS-1$

		wtBasePage
				.setTitle(ResourceHandler.getString("BasePageTitle_UI_"));//$NON-NLS-1$
		wtBasePage
				.setDescription(ResourceHandler.getString("BasePageDescription_UI_"));//$NON-NLS-1$

		if (initialProjectName != null)
			wtBasePage.setProjectName(initialProjectName);

		if (getValidateEARProjectName() != null)
			wtBasePage.setValidateEARProjectName(getValidateEARProjectName());

		wtBasePage.setWebProjectInfo(getWebProjectInfo());

		return wtBasePage;

	}
	
	/**
	 * This creates the J2EE page, PortletProjectWizardJ2EEPage, for the Portlet Project Wizard.
	 */
	protected WebProjectWizardJ2EEPage createCreationJ2EEPage() {
		wtJ2EEPage = new PortletProjectWizardJ2EEPage(
				IWebToolingLabels.NEW_PROJECT_PAGE_NAME + "J2EE", getWebProjectInfo()); //$NON-NLS-1$
		wtJ2EEPage
				.setInfoPopID("com.ibm.etools.portal.project.projectCreationJ2EE");//$NON-NLS-1$

		wtJ2EEPage
				.setTitle(ResourceHandler.getString("J2EEPageTitle_UI_"));//$NON-NLS-1$
		wtJ2EEPage
				.setDescription(ResourceHandler.getString("J2EEPageDescription_UI_"));//$NON-NLS-1$

		wtJ2EEPage.setParentWizard(this);

		wtJ2EEPage
				.setInitSelectedEARName(getInitSelectedEARProjectName());
		wtJ2EEPage.setInitSetEARName(getExistingEarInitialProjectName());

		if (isStandAlone()) {
			wtJ2EEPage.setStandAlone(true);
		}

		if (isJ2EESetLevel()) {
			
			wtJ2EEPage.presetJ2EELevel(true);
		}

		return wtJ2EEPage;
	}
	
	/**
	 * This creates the Features page, PortletProjectWizardFeaturesPage, for the Portlet Project Wizard.
	 */
	protected WebProjectWizardFeaturesPage createCreationFeaturesPage() {
		wtFeaturesPage = new PortletProjectWizardFeaturesPage(IWebToolingLabels.NEW_PROJECT_PAGE_NAME + "Base"); //$NON-NLS-1$
		wtFeaturesPage
				.setInfoPopID("com.ibm.etools.portal.project.projectCreationFeatures");//$NON-NLS-1$
		wtFeaturesPage
				.setTitle(ResourceHandler.getString("Features_Page_4"));//$NON-NLS-1$
		wtFeaturesPage
				.setDescription(ResourceHandler.getString("Select_a_Web_Project_feature"));//$NON-NLS-1$
		wtFeaturesPage.setWebProjectInfo(getWebProjectInfo());

		return wtFeaturesPage;
	}
	
	/**
	 * This parses the registry data, looking for supporting portlet features.
	 */
	protected void parseRegistryData() throws CoreException {
		// The reader is built with the "supports" attribute of the contributing extension, or null
		// when the wizard was not created from a configuration element.
		wtRegistryReader = new FilteredRegistryReader(true, configurationElement == null ? null : 
			configurationElement.getAttribute("supports") //$NON-NLS-1$
		);

		// Every feature gets a back reference to this wizard so it can reach the wizard state
		// later.
		IWebProjectFeature[] features = getFeatures();
		for (int i = 0; i < features.length; i++) {
			features[i].setWebProjectWizard(this);
		}
	}
	
	/**
	 * This verifies that the java properties are set correctly.
	 */
	protected boolean setJavaPropertiesIfNecessary() {

		// Ensures the context root starts with a slash, e.g. "myportal" becomes "/myportal"; a
		// null root is left alone.
		String ctxRoot = projectInfo.getContextRoot();
		if (ctxRoot != null && !ctxRoot.startsWith("/"))//$NON-NLS-1$
			projectInfo.setContextRoot("/" + ctxRoot);//$NON-NLS-1$

		((PortletProjectWizardJ2EEPage) wtJ2EEPage)
				.setJavaPropertiesIfNecessary();
		
		// The portlet page step runs first so its classpath variables and jars are registered
		// before the inherited Java settings are applied.
		return super.setJavaPropertiesIfNecessary();
	}

	/**
	 * Add Java classpath variables. Each entry holds the variable name and the
	 * id of the plugin whose directory the variable points to.
	 */
	public static void addVariables(String[][] vars) {
		IPath targetPath;
		for (int i = 0; i < vars.length; i++) {
			// Entries whose plugin directory cannot be resolved are skipped; each entry needs at
			// least two elements, name then plugin id.
			if ((targetPath = getPluginDir(vars[i][1])) != null) {
				String addTo = vars[i][0];
				IPath curPath = JavaCore.getClasspathVariable(addTo);
				// The variable is only rewritten when it differs from the current value, so
				// repeated runs do not trigger a classpath update.
				if (targetPath != null && !targetPath.equals(curPath)) {
					try {
						// A failure for one variable is ignored and the loop continues with the
						// next entry.
						JavaCore.setClasspathVariable(addTo, targetPath, null);

					} catch (Exception e) {

					}
				}
			}
		}

	}

	/**
	 * Get a plugin directory (install url...)
	 */
	public static IPath getPluginDir(String id) {
		Plugin p = Platform.getPlugin(id);
		try {
			// The install URL is converted to a local file URL so the returned path is a file
			// system location; any failure, including an unknown plugin id, yields null.
			IPath where = new Path(p.getDescriptor().getInstallURL().toExternalForm())
					.removeTrailingSeparator();
			return new Path(Platform.asLocalURL(new URL(where.toString()))
					.getFile());
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * This finishes the wizard and opens the Portlet Editor
	 */
	public boolean performFinish() {
		// The editor is opened only when the project was created, so a failed finish leaves the
		// workbench as it was.
		boolean ok = super.performFinish();
		if (ok) {
			PortletCreationWizard.openPortletEditor(projectInfo.getProject(),
					getWorkbench().getActiveWorkbenchWindow());
		}

		return ok;
	}
	
	/**
	 * Does nothing; the feature pages are added by addPages when features are enabled.
	 */
	protected void addFeaturePages() {
	}
	
	/**
	 * Call super to add the pages to the wizard
	 */
	public void addPages() {
		
		super.addPages();

		// Feature pages are added here rather than through the overridden addFeaturePages, and
		// only when features are enabled.
		if (areFeaturesEnabled())
			super.addFeaturePages();
	}
	
	/**
	 * Call super to set the visibility of the Wizard pages
	 */
	protected void setAllPagesVisible(boolean vis) {
		super.setAllPagesVisible(vis);
		// Feature pages are not covered by the inherited call, so their visibility is set
		// separately.
		if (areFeaturesEnabled()) {
			IWizardPage[] featurePages = getFeaturePages();
			if (featurePages != null) {
				for (int i = 0; i < featurePages.length; i++) {
					featurePages[i].setVisible(vis);
				}
			}
		}
	}

	/**
	 * Return the wizard pages, leaving out the features page if it has no features.
	 */
	public IWizardPage[] getPages() {
		// The features page is dropped from the list when it shows no features.
		return PortletProjectWizardFeaturesPage.removeFeaturePageIfEmpty(super.getPages());
	}
	

	/**
	 * Assign help to the advanced button of the base page.
	 */
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);

		if (wtBasePage != null){
			// Help can only be attached once the page control has been created.
			if (wtBasePage.getControl() != null)
				WorkbenchHelp.setHelp(wtBasePage.getAdvancedButton(),
						wtBasePage.getInfoPopID());
		}

	}

}
