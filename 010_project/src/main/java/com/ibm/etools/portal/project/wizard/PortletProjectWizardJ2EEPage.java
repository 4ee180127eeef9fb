/*
 * Replaces the inherited J2EE level selector with a portlet level composite, which is given the
 * inherited levelsControl. The chosen level is stored in the project info's PORTAL-VERSION
 * property, once when the page is built and again on each selection change, followed by page
 * validation. When the wizard runs setJavaPropertiesIfNecessary, the composite's variables and jar
 * paths are written into the Java project setup. Context root validation also adds a server
 * compatibility check.
 */
package com.ibm.etools.portal.project.wizard;

import com.ibm.etools.j2ee.j2eeproject.J2EEJavaProjectInfo;
import com.ibm.etools.portal.project.nls.ResourceHandler;
import com.ibm.etools.portal.project.ui.PortletLevelsComposite;
import com.ibm.etools.webtools.webproject.ui.WebProjectWizardJ2EEPage;
import com.ibm.iwt.webproject.WebProjectInfo;

import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * This implements the Portlet Project wizard's J2EE page.
 */
public class PortletProjectWizardJ2EEPage extends WebProjectWizardJ2EEPage {
	private PortletLevelsComposite portletLevelsControl;

	public static final String PORTAL_VERSION = "PORTAL-VERSION"; //$NON-NLS-1$

	public PortletProjectWizardJ2EEPage(String pageName, WebProjectInfo info) {
		super(pageName, info);
	}

	public PortletProjectWizardJ2EEPage(String pageName, WebProjectInfo info,
			IPath dirPath) {
		super(pageName, info, dirPath);
	}

	/**
	 * This configures the Portlet Levels group
	 */
	protected void createLevelGroup(final Composite parent) {

		// The inherited J2EE level group is created inside a hidden composite
		Composite levelComposite = new Composite(parent,SWT.NULL);
		// The inherited group still has to be built so levelsControl exists for the portlet
		// composite, but it is kept hidden with zero height so it takes no visible space.
		levelComposite.setVisible(false);
		GridData gdx = new GridData();
		gdx.horizontalSpan= 3;
		gdx.heightHint=0;
		levelComposite.setLayoutData(gdx);		
		super.createLevelGroup(levelComposite);

		//This is the separator line...
		Label label = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		label.setLayoutData(gd);

		Label levelDesc = new Label(parent, SWT.NONE);
		levelDesc.setLayoutData(new GridData());
		levelDesc.setText(ResourceHandler.getString("J2EE_Portal_Level_UI_")); //$NON-NLS-1$

		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gd.horizontalSpan = 3;
		levelDesc.setLayoutData(gd);

		GridLayout tempLayout = new GridLayout();
		tempLayout.marginHeight = 0;

		// Portlet levels
		Label filler = new Label(parent, SWT.NONE);
		// The filler above occupies the first grid column, so this composite sits in the next
		// cell.
		portletLevelsControl = new PortletLevelsComposite(parent,
				levelsControl);

		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gd.widthHint = 320;
		portletLevelsControl.setLayoutData(gd);

		//Add another filler at the end.
		filler = new Label(parent, SWT.NONE);
		// This records the initial level right away, so the property is set even if the user never
		// changes the selection.
		wtWebProjectInfo.setProperty(PORTAL_VERSION, portletLevelsControl.getWpLevel());

		portletLevelsControl.addSelectionChangeListener(portletLevelsModifiedListener);
	}

	/**
	 * This listener assigns the properties to the current selection.
	 */
	public PortletLevelsComposite.SelectionChangeListener portletLevelsModifiedListener = new PortletLevelsComposite.SelectionChangeListener() {
		// This is registered only after portletLevelsControl is created, so the field it reads is
		// set whenever it fires.
		public void selectionChanged() {
			wtWebProjectInfo.setProperty(PORTAL_VERSION,
					portletLevelsControl.getWpLevel());
			PortletProjectWizardJ2EEPage.super.validatePage();
		}
	};

	
	/**
	 * This assigns Java variables and class paths
	 */
	public boolean setJavaPropertiesIfNecessary() {

		// Each variable entry is a pair of a name and a plugin id. addVariables points the
		// variable at that plugin's directory.
		String[][] javaPropertiesToSet = portletLevelsControl
				.getVariables();
		if (javaPropertiesToSet != null)
			PortletProjectWizard.addVariables(javaPropertiesToSet);

		String[] javapaths = portletLevelsControl.getClassPaths();

		if (javapaths != null) {
			((J2EEJavaProjectInfo) wtWebProjectInfo)
					.getClasspathEntries();
			// Each path is added as a variable jar classpath entry. This requires the page's
			// project info to be a J2EEJavaProjectInfo.
			for (int i = 0; i < javapaths.length; i++) {
					((J2EEJavaProjectInfo) wtWebProjectInfo)
							.addVariableJarToClasspathEntries(javapaths[i]);
			}

			return true;

		} else {
			return true;
		}

	}

	public void setVisible(boolean vis) {
		super.setVisible(vis);
	}

	
	/**
	 * This validates information entered on the page.
	 */
	protected String validateContextRoot() {
		String mesg = super.validateContextRoot();
		// The compatibility check runs only if the inherited validation passes. A null result
		// means the context root is valid.
		if (mesg == null) {
			if (!PortletProjectInfo.isCompatible(getWizard())) {
				mesg = ResourceHandler.getString("Bad_server"); //$NON-NLS-1$
			}
		}
		return mesg;
	}
}
