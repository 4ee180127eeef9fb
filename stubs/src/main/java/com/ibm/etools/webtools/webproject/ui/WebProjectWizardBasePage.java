/*
 * Stand-in for the vendor IDE's web-project tools: the first page of the new web project wizard (project
 * name; a check button that asks for the further pages).
 */
package com.ibm.etools.webtools.webproject.ui;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.jface.wizard.WizardPage;

import com.ibm.iwt.webproject.WebProjectInfo;

public class WebProjectWizardBasePage extends WizardPage implements Listener {

	protected Button fAdvancedButton;
	private Text nameField;
	private String projectName = "";
	private String infoPopID;
	private WebProjectInfo info;

	public WebProjectWizardBasePage(String pageName) {
		super(pageName);
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		new Label(c, SWT.NONE).setText("Project name:");
		nameField = new Text(c, SWT.BORDER);
		nameField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameField.setText(projectName);
		nameField.addListener(SWT.Modify, this);
		fAdvancedButton = new Button(c, SWT.CHECK);
		fAdvancedButton.setText("Configure advanced options");
		GridData gd = new GridData();
		gd.horizontalSpan = 2;
		fAdvancedButton.setLayoutData(gd);
		fAdvancedButton.addListener(SWT.Selection, this);
		setSize(c);
		setControl(c);
		handleEvent(null);
	}

	/** Lays out the page's content; subclasses add to it first. */
	protected void setSize(Composite parent) {
		parent.layout();
	}

	public void handleEvent(Event e) {
		projectName = nameField.getText().trim();
		boolean valid = validatePage();
		if (info != null) {
			info.setProjectName(projectName);
			// a project handle only for a valid name (the workspace refuses one such as a/b)
			info.setProject(valid ? ResourcesPlugin.getWorkspace().getRoot().getProject(projectName) : null);
			if (info.getContextRoot() == null || e != null)
				info.setContextRoot(projectName);
		}
		setPageComplete(valid);
		if (getContainer() != null && getContainer().getCurrentPage() != null)
			getContainer().updateButtons();
	}

	protected boolean validatePage() {
		if (projectName.length() == 0) {
			setErrorMessage(null);
			return false;
		}
		IStatus status = ResourcesPlugin.getWorkspace().validateName(projectName, IResource.PROJECT);
		if (!status.isOK()) {
			setErrorMessage(status.getMessage());
			return false;
		}
		if (ResourcesPlugin.getWorkspace().getRoot().getProject(projectName).exists()) {
			setErrorMessage("A project with that name already exists.");
			return false;
		}
		setErrorMessage(null);
		return true;
	}

	public boolean canFlipToNextPage() {
		return super.canFlipToNextPage() && fAdvancedButton != null && fAdvancedButton.getSelection();
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String name) {
		projectName = name;
		if (nameField != null)
			nameField.setText(name);
	}

	public void setValidateEARProjectName(String name) {
	}

	public void setWebProjectInfo(WebProjectInfo info) {
		this.info = info;
	}

	public Button getAdvancedButton() {
		return fAdvancedButton;
	}

	public String getInfoPopID() {
		return infoPopID;
	}

	public void setInfoPopID(String id) {
		infoPopID = id;
	}
}
