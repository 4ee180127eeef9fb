/*
 * Stand-in for the vendor IDE's web-project tools: a feature the new-web-project wizard offers (pages plus an operation).
 */
package com.ibm.etools.webtools.webproject;

import org.eclipse.jface.wizard.IWizardPage;

import com.ibm.iwt.webproject.IWebProjectWizardInfo;

public interface IWebProjectFeature {

	void setWebProjectWizard(IWebProjectWizard wizard);

	IWebProjectWizard getWebProjectWizard();

	IWebProjectFeatureOperation createFeatureOperation(IWebProjectWizardInfo info);

	IWizardPage[] getPages();

	IWizardPage getFirstPage();

	IWizardPage getLastPage();

	String getLabel();

	String getDescription();
}
