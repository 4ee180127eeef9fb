/*
 * Stand-in for the vendor IDE's web-project tools: the J2EE page of the new web project wizard (context
 * root, J2EE level).
 */
package com.ibm.etools.webtools.webproject.ui;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import com.ibm.iwt.webproject.WebProjectInfo;

/**
 * Builds a three-column page whose context-root field writes each edit into the shared
 * WebProjectInfo and revalidates. A J2EE-level composite sits beside it and is disabled if
 * presetJ2EELevel(true) came before createControl. Showing the page copies a stored context root
 * back into the field.
 */
public class WebProjectWizardJ2EEPage extends WizardPage {

	protected WebProjectInfo wtWebProjectInfo;
	protected J2EELevelsComposite levelsControl;
	private Text contextRoot;
	private String infoPopID;
	private boolean presetLevel;

	public WebProjectWizardJ2EEPage(String pageName, WebProjectInfo info) {
		super(pageName);
		wtWebProjectInfo = info;
	}

	public WebProjectWizardJ2EEPage(String pageName, WebProjectInfo info, IPath dirPath) {
		this(pageName, info);
	}

	public void createControl(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(3, false));
		new Label(c, SWT.NONE).setText("Context root:");
		contextRoot = new Text(c, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		contextRoot.setLayoutData(gd);
		contextRoot.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event e) {
				wtWebProjectInfo.setContextRoot(contextRoot.getText());
				validatePage();
			}
		});
		createLevelGroup(c);
		setControl(c);
	}

	protected void createLevelGroup(Composite parent) {
		if (parent.getLayout() == null)
			parent.setLayout(new GridLayout());
		levelsControl = new J2EELevelsComposite(parent, wtWebProjectInfo);
		levelsControl.setEnabled(!presetLevel);
	}

	public void setVisible(boolean visible) {
		if (visible && contextRoot != null && wtWebProjectInfo.getContextRoot() != null)
			contextRoot.setText(wtWebProjectInfo.getContextRoot());
		super.setVisible(visible);
	}

	protected boolean validatePage() {
		String message = validateContextRoot();
		setErrorMessage(message);
		setPageComplete(message == null);
		return message == null;
	}

	protected String validateContextRoot() {
		String root = wtWebProjectInfo.getContextRoot();
		if (root == null || root.trim().length() == 0)
			return "The context root must not be empty.";
		if (root.indexOf(' ') >= 0)
			return "The context root must not contain spaces.";
		return null;
	}

	public void setInfoPopID(String id) {
		infoPopID = id;
	}

	public String getInfoPopID() {
		return infoPopID;
	}

	public void setParentWizard(IWizard wizard) {
		setWizard(wizard);
	}

	public void setInitSelectedEARName(String name) {
	}

	public void setInitSetEARName(String name) {
	}

	public void setStandAlone(boolean standAlone) {
	}

	public void presetJ2EELevel(boolean preset) {
		presetLevel = preset;
	}
}
