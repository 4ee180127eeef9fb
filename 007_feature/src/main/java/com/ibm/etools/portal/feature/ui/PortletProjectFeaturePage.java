package com.ibm.etools.portal.feature.ui;

import com.ibm.etools.portal.feature.controls.ITemplateControl;
import com.ibm.etools.portal.feature.controls.IValueChangeListener;
import com.ibm.etools.portal.feature.template.ID;
import com.ibm.etools.portal.feature.template.PortletTemplate;
import com.ibm.etools.webtools.webproject.IWebProjectWizard;
import com.ibm.iwt.webproject.WebProjectInfo;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Decorations;

/**
 * Wizard page extention which is dynamically built up from a template
 * page definition.
 */
public class PortletProjectFeaturePage extends WizardPage implements
		IValueChangeListener {
	public PortletProjectFeaturePage(String pageName,
			PortletTemplate template, PageControl region) {
		super(pageName);
		this.template = template;
		pageControl = region;
		setTitle(region.getLabel());
		setDescription(region.getDescription());
	}

	private PortletTemplate template = null;

	private PageControl pageControl = null;

	private String lastProjectName = null, lastPortalLevel = null;

	public void createControl(Composite parent) {
		Composite composite = pageControl.createControls(parent, this);
		setControl(composite);
		validatePage();
	}

	/**
	 * Add a control to listen for.
	 * @param newControl
	 */
	public void addInputControl(ITemplateControl newControl) {
		// The value is copied into the template first, so conditions that use it can be evaluated
		// before the user changes anything.
		template.setValue(newControl.getId(), newControl.getValue());
		newControl.addValueChangeListener(this);
	}

	/**
	 * This event is called, and we must revalidate page.
	 */
	public void valueChanged(ITemplateControl control) {
		template.setValue(control.getId(), control.getValue());
		validatePage();
	}

	/**
	 * Called to set the state of the Wizard properly. This should be called
	 * after every change to a control.
	 */
	private void validatePage() {
		pageControl.enableControls(true);

		/*
		 * If we ever have a problem we do not allow the user to advance.
		 */
		String message = (pageControl
				.getMessage(ID.MESSAGE_TYPE[3]));
		setErrorMessage(message);
		setPageComplete(message == null);

		// Levels 2 down to 0 are tried only while no message has been found yet, so at most one
		// shows, the one with the highest level.
		for (int nLoop = 2; message == null
				&& nLoop >= 0; nLoop--) {
			message = pageControl.getMessage(ID.MESSAGE_TYPE[nLoop]);
			setMessage(message, nLoop);
		}

		if (isCurrentPage()) {
			getContainer().updateButtons();
		}
	}

	/**
	 * Gets the web project information
	 */
	private WebProjectInfo getWebProjectInfo() {
		return (WebProjectInfo) ((IWebProjectWizard) getWizard())
				.getWebProjectWizardInfo();
	}

	public boolean isPageComplete() {
		if (getWizard() == null)
			return false;

		// Check the project name and version.
		String projectName = getWebProjectInfo().getProjectName();
		String currentLevel = (String) getWebProjectInfo().getProperty(
				"PORTAL-VERSION");
		if (currentLevel == null)
			currentLevel = "";

		// When the project name or portal version changes, reset expressions are evaluated again
		// and the page is revalidated; otherwise only the enable state is refreshed.
		if (!projectName.equals(lastProjectName)
				|| !currentLevel.equals(lastPortalLevel)) {
			this.lastPortalLevel = currentLevel;
			this.lastProjectName = projectName;

			pageControl.resetControls();
			validatePage();
		} else {

			// Handle test conditions for this page.
			pageControl.enableControls(true);
		}

		return super.isPageComplete();
	}

	/**
	 * Get next page - we have to skip entries that are not active
	 */
	public IWizardPage getNextPage() {
		return scanPage(true);
	}

	/**
	 * Get previous page - we have to skip entries that are not active
	 */
	public IWizardPage getPreviousPage() {
		return scanPage(false);
	}

	/**
	 * Scan pages forward or reverse.
	 * @param forward or back?
	 * @return page that matches the criteria
	 */
	private IWizardPage scanPage(boolean forward) {
		IWizardPage newPage = forward ? super.getNextPage() : super
				.getPreviousPage();
		if (newPage instanceof PortletProjectFeaturePage) {
			PortletProjectFeaturePage pageObj = (PortletProjectFeaturePage) newPage;
			// Inactive pages from the same template are skipped recursively in the same direction;
			// pages from other wizards are returned as they are.
			if (pageObj.getTemplate() == this.template
					&& !pageObj.isActive()) {
				return pageObj.scanPage(forward);
			}
		}
		return newPage;
	}

	/**
	 * Returns true if this page is active
	 * @return Returns the active.
	 */
	private boolean isActive() {
		return template.evaluateBooleanValue(pageControl.getCondition());
	}

	/**
	 * Returns the template
	 * @return Returns the template.
	 */
	private PortletTemplate getTemplate() {
		return template;
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#setVisible(boolean)
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	    if (visible) {
	    		Point p = ((Decorations)getShell()).getSize();
	        Point d1 = getControl().getSize();
	 
	        Point d2 = getControl().computeSize(SWT.DEFAULT, SWT.DEFAULT);
	 
	        // The shell only grows, by how much the preferred size exceeds the current size, and
	        // never shrinks.
	        p.x += Math.max(0, d2.x - d1.x);
	        p.y += Math.max(0, d2.y - d1.y);
	 
	        getShell().setSize(p);
	    }
	}
}
