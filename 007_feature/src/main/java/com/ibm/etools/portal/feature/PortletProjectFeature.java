/*
 * Adds a portlet option to a web project wizard, built around a portlet template that is loaded
 * from the declaring plug-in when the extension is instantiated. The template then supplies the
 * feature's label, description, wizard pages, compatibility check and the operation that generates
 * the project content. setInitializationData must succeed before getPages, getLabel,
 * getDescription or createFeatureOperation are called, because those use the template without a
 * null check. Wizard pages are built once and cached, and the wizard reference is only stored here
 * for callers to read back.
 */
package com.ibm.etools.portal.feature;

import com.ibm.etools.portal.feature.template.PortletTemplate;
import com.ibm.etools.portal.feature.ui.PageControl;
import com.ibm.etools.portal.feature.ui.PortletProjectFeaturePage;
import com.ibm.etools.portal.project.wizard.IPortletFeatureInfo;
import com.ibm.etools.webtools.webproject.IWebProjectFeature;
import com.ibm.etools.webtools.webproject.IWebProjectFeatureOperation;
import com.ibm.etools.webtools.webproject.IWebProjectWizard;
import com.ibm.iwt.webproject.IWebProjectWizardInfo;
import com.ibm.iwt.webproject.WebProjectInfo;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.jface.wizard.IWizardPage;

public class PortletProjectFeature implements IWebProjectFeature, IExecutableExtension, IPortletFeatureInfo {

	private static final String copyright = "\n\nProduct #5724-C94, #5724-E76, #5724-E77," + //$NON-NLS-1$
				"(C) COPYRIGHT International Business Machines Corp., 2002, 2003.\n" + //$NON-NLS-1$
				"All Rights Reserved * Licensed Materials - Property of IBM\nUS Government " + //$NON-NLS-1$
				"Users Restricted Rights - Use, duplication or disclosure restricted by " + //$NON-NLS-1$
				"GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	/**
	 * Every page built in getPages gets this same name, so pages are told apart by their page
	 * control rather than by name.
	 */
	protected static final String PAGE_NAME = "PortletProjectFeaturePage";

	protected IWebProjectWizard wizard = null;
	protected IWizardPage[] pages = null;
	protected PortletTemplate template = null;

	public PortletProjectFeature() {
		super();
	}

	//IWebProjectFeature 
	public void setWebProjectWizard(IWebProjectWizard wizard) {
		this.wizard = wizard;
	}

	public IWebProjectWizard getWebProjectWizard() {
		return wizard;
	}

	/**
	 * Each call builds a new operation that shares this feature's template; the wizard info lets
	 * the operation find the target project by name later.
	 */
	public IWebProjectFeatureOperation createFeatureOperation(IWebProjectWizardInfo info) {
		PortletProjectOperation op = new PortletProjectOperation(template);
		op.setWebProjectInfo(info);
		return op;
	}

	/**
	 * The first call creates one page per template page control and caches the array; later calls
	 * return the same page instances. The first-page and last-page lookups below need at least one
	 * page control.
	 */
	public IWizardPage[] getPages() {
		if (pages == null) {
			PageControl[] array = template.getPageControls();
			this.pages = new IWizardPage[array.length];
			for (int index = 0; index < array.length; index++) {
				this.pages[index] = new PortletProjectFeaturePage(PAGE_NAME, template, array[index]);
			}
		}

		return pages;
	}

	public IWizardPage getLastPage() {
		IWizardPage[] wizardPages = getPages();
		return wizardPages[wizardPages.length - 1];
	}

	public IWizardPage getFirstPage() {
		return getPages()[0];
	}

	public String getLabel() {
		return template.getLabel();
	}

	public String getDescription() {
		return template.getDescription();
	}

	//IExecutableExtension
	public void setInitializationData(IConfigurationElement cfig, String propertyName, Object data) {
		// The template file name comes from the "portlet-template" attribute, and the plug-in is
		// looked up by the declaring extension's namespace; if no descriptor is found, template
		// stays null.
		String templateFileName = cfig.getAttribute("portlet-template");
		IExtension ext = cfig.getDeclaringExtension();
		IPluginDescriptor plugin = org.eclipse.core.runtime.Platform.getPluginRegistry().getPluginDescriptor(ext.getNamespaceIdentifier());
		if (plugin != null) {
			template = new PortletTemplate(this, plugin, templateFileName);
		}
	}

	//IPortletFeatureInfo
	public boolean isCompatible(WebProjectInfo info) {
		// With no template loaded, every project is reported as compatible.
		if (template != null) {
			return template.isCompatible(info);
		}

		return true;
	}

}
