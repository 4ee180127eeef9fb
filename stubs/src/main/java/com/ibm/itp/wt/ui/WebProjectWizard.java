/*
 * Stand-in for the vendor IDE's new web project wizard: base, J2EE and features pages, then the
 * pages of the chosen features; on finish it makes the web project and runs the chosen features'
 * operations in one workspace operation.
 */
package com.ibm.itp.wt.ui;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizardPage;

import com.ibm.etools.j2ee.common.ui.WorkspaceModifyComposedOperation;
import com.ibm.etools.j2ee.common.wizard.J2EEProjectWizard;
import com.ibm.etools.webtools.webproject.IWebProjectFeature;
import com.ibm.etools.webtools.webproject.IWebProjectFeatureOperation;
import com.ibm.etools.webtools.webproject.IWebProjectWizard;
import com.ibm.etools.webtools.webproject.WebProjectFeatureData;
import com.ibm.etools.webtools.webproject.WebProjectWizardRegistryReader;
import com.ibm.etools.webtools.webproject.ui.WebProjectWizardBasePage;
import com.ibm.etools.webtools.webproject.ui.WebProjectWizardFeaturesPage;
import com.ibm.etools.webtools.webproject.ui.WebProjectWizardJ2EEPage;
import com.ibm.iwt.webproject.IWebProjectWizardInfo;
import com.ibm.iwt.webproject.WebProjectCreationOperation;
import com.ibm.iwt.webproject.WebProjectInfo;

public class WebProjectWizard extends J2EEProjectWizard implements IWebProjectWizard {

	protected WebProjectWizardBasePage wtBasePage;
	protected WebProjectWizardJ2EEPage wtJ2EEPage;
	protected WebProjectWizardFeaturesPage wtFeaturesPage;
	protected WebProjectWizardRegistryReader wtRegistryReader;
	protected WebProjectInfo projectInfo = new WebProjectInfo();
	protected String initialProjectName;

	public WebProjectWizard() {
		setNeedsProgressMonitor(true);
		setWindowTitle("New Web Project");
	}

	public void addPages() {
		try {
			parseRegistryData();
		} catch (CoreException e) {
		}
		addPage(createCreationBasePage());
		addPage(createCreationJ2EEPage());
		if (areFeaturesEnabled())
			addPage(createCreationFeaturesPage());
		addFeaturePages();
	}

	protected WebProjectWizardBasePage createCreationBasePage() {
		wtBasePage = new WebProjectWizardBasePage(IWebToolingLabels.NEW_PROJECT_PAGE_NAME + "Base");
		wtBasePage.setWebProjectInfo(getWebProjectInfo());
		return wtBasePage;
	}

	protected WebProjectWizardJ2EEPage createCreationJ2EEPage() {
		wtJ2EEPage = new WebProjectWizardJ2EEPage(IWebToolingLabels.NEW_PROJECT_PAGE_NAME + "J2EE", getWebProjectInfo());
		return wtJ2EEPage;
	}

	protected WebProjectWizardFeaturesPage createCreationFeaturesPage() {
		wtFeaturesPage = new WebProjectWizardFeaturesPage(IWebToolingLabels.NEW_PROJECT_PAGE_NAME + "Features");
		return wtFeaturesPage;
	}

	protected void parseRegistryData() throws CoreException {
		wtRegistryReader = new WebProjectWizardRegistryReader();
		IWebProjectFeature[] features = getFeatures();
		for (int i = 0; i < features.length; i++)
			features[i].setWebProjectWizard(this);
	}

	protected boolean areFeaturesEnabled() {
		return wtRegistryReader != null && getFeatures().length > 0;
	}

	protected void addFeaturePages() {
		IWizardPage[] pages = getFeaturePages();
		for (int i = 0; pages != null && i < pages.length; i++)
			addPage(pages[i]);
	}

	protected void setAllPagesVisible(boolean visible) {
		if (wtBasePage != null && wtBasePage.getControl() != null)
			wtBasePage.setVisible(visible);
		if (wtJ2EEPage != null && wtJ2EEPage.getControl() != null)
			wtJ2EEPage.setVisible(visible);
	}

	/** Java settings the pages ask for; nothing further to set here. */
	protected boolean setJavaPropertiesIfNecessary() {
		return true;
	}

	protected boolean isStandAlone() {
		return true;
	}

	protected boolean isJ2EESetLevel() {
		return false;
	}

	protected String getValidateEARProjectName() {
		return null;
	}

	protected String getInitSelectedEARProjectName() {
		return null;
	}

	protected String getExistingEarInitialProjectName() {
		return null;
	}

	public String getModuleProjectName() {
		return projectInfo.getProjectName();
	}

	public WebProjectInfo getWebProjectInfo() {
		return projectInfo;
	}

	public IWebProjectWizardInfo getWebProjectWizardInfo() {
		return projectInfo;
	}

	public WebProjectWizardRegistryReader getWebProjectRegistryReader() {
		return wtRegistryReader;
	}

	public IWebProjectFeature[] getFeatures() {
		return wtRegistryReader == null ? new IWebProjectFeature[0] : wtRegistryReader.getFeatures();
	}

	public IWizardPage[] getFeaturePages() {
		return wtRegistryReader == null ? new IWizardPage[0] : wtRegistryReader.getFeaturePages();
	}

	public WebProjectFeatureData[] getSelectedFeatures() {
		List selected = new ArrayList();
		if (wtRegistryReader != null) {
			WebProjectFeatureData[] data = wtRegistryReader.getFeatureData(true);
			for (int i = 0; data != null && i < data.length; i++)
				if (data[i].isSelected())
					selected.add(data[i]);
		}
		return (WebProjectFeatureData[]) selected.toArray(new WebProjectFeatureData[selected.size()]);
	}

	public boolean performFinish() {
		if (!setJavaPropertiesIfNecessary())
			return false;
		WorkspaceModifyComposedOperation op = new WorkspaceModifyComposedOperation();
		op.addRunnable(new WebProjectCreationOperation(projectInfo));
		WebProjectFeatureData[] features = getSelectedFeatures();
		for (int i = 0; i < features.length; i++) {
			IWebProjectFeatureOperation featureOp = ((IWebProjectFeature) features[i].getFeature()).createFeatureOperation(projectInfo);
			featureOp.setShell(getShell());
			op.addRunnable(featureOp);
			projectInfo.addFeatureId(features[i].getId());
		}
		try {
			getContainer().run(false, true, op);
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			Throwable t = e.getTargetException();
			MessageDialog.openError(getShell(), "Web project", String.valueOf(t));
			return false;
		}
		return true;
	}
}
