/*
 * Stand-in for the vendor IDE's web-project tools: the page listing the listed web-project features; the
 * pages of the chosen ones follow it.
 */
package com.ibm.etools.webtools.webproject.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webtools.webproject.IWebProjectFeature;
import com.ibm.etools.webtools.webproject.IWebProjectWizard;
import com.ibm.etools.webtools.webproject.WebProjectFeatureData;
import com.ibm.iwt.webproject.WebProjectInfo;

public class WebProjectWizardFeaturesPage extends WizardPage {

	protected FeaturesGroup wtFeaturesGroup;
	private String infoPopID;

	public WebProjectWizardFeaturesPage(String pageName) {
		super(pageName);
	}

	public WebProjectWizardFeaturesPage(String pageName, String title, IPath path, WebProjectInfo webInfo) {
		super(pageName);
		setTitle(title);
	}

	private WebProjectFeatureData[] features(boolean all) {
		IWebProjectWizard wizard = (IWebProjectWizard) getWizard();
		if (wizard == null || wizard.getWebProjectRegistryReader() == null)
			return new WebProjectFeatureData[0];
		return wizard.getWebProjectRegistryReader().getFeatureData(all);
	}

	public void createControl(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout());
		createFeatureGroup(c);
		setControl(c);
	}

	protected void createFeatureGroup(Composite parent) {
		wtFeaturesGroup = new FeaturesGroup(parent, features(false));
	}

	/**
	 * Pages of the selected features (listed here or chosen elsewhere, such as the portlet type),
	 * in feature order; none before this page has its controls.
	 */
	public IWizardPage[] getSelectedFeaturePages() {
		List pages = new ArrayList();
		WebProjectFeatureData[] data = wtFeaturesGroup == null ? new WebProjectFeatureData[0] : features(true);
		for (int i = 0; i < data.length; i++) {
			if (!data[i].isSelected())
				continue;
			IWizardPage[] p = ((IWebProjectFeature) data[i].getFeature()).getPages();
			for (int j = 0; p != null && j < p.length; j++)
				pages.add(p[j]);
		}
		return (IWizardPage[]) pages.toArray(new IWizardPage[pages.size()]);
	}

	public void setWebProjectInfo(WebProjectInfo info) {
	}

	public String getInfoPopID() {
		return infoPopID;
	}

	public void setInfoPopID(String id) {
		infoPopID = id;
	}
}
