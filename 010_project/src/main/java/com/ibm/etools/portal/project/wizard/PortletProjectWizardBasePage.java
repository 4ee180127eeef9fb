/*
 * Adds a portlet project type chooser to the web project wizard's base page. While the page builds
 * its controls, setSize places a separator and the type group in a two-column strip ahead of the
 * inherited layout. The type group is filled from the wizard's registry reader with feature data
 * filtered for the portlet wizard.
 */
package com.ibm.etools.portal.project.wizard;

import com.ibm.etools.portal.project.features.FilteredRegistryReader;
import com.ibm.etools.portal.project.features.PortletRegistryReader;
import com.ibm.etools.portal.project.ui.PortletProjectTypeGroup;
import com.ibm.etools.webtools.webproject.IWebProjectWizard;
import com.ibm.etools.webtools.webproject.WebProjectFeatureData;
import com.ibm.etools.webtools.webproject.WebProjectWizardRegistryReader;
import com.ibm.etools.webtools.webproject.ui.WebProjectWizardBasePage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class PortletProjectWizardBasePage extends WebProjectWizardBasePage {
	protected PortletProjectTypeGroup portletTypeGroup;
	protected WebProjectWizardRegistryReader wtRegistryReader;

	public PortletProjectWizardBasePage(String pageName) {
		super(pageName);
	}

	/**
	 * The strip is added to the parent before super.setSize runs; with a null parent only the
	 * inherited call runs.
	 */
	protected void setSize(Composite parent) {
		if (parent != null) {

			Composite pc2 = new Composite(parent, SWT.NULL);
			GridLayout pc2gl = new GridLayout();
			pc2gl.numColumns = 2;
			pc2gl.verticalSpacing = 10;
			pc2.setLayout(pc2gl);
			pc2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			Label label = new Label(pc2, SWT.SEPARATOR | SWT.HORIZONTAL);
			GridData gd1 = new GridData(GridData.FILL_HORIZONTAL);
			// The separator spans both columns so the type group starts on a new row.
			gd1.horizontalSpan = 2;
			label.setLayoutData(gd1);

			createTypeGroup(pc2);
		}
		super.setSize(parent);
	}

	/**
	 * Adds the portlet project type group to the given composite.
	 */
	protected Composite createTypeGroup(Composite parent) {

		// This cast fails with a ClassCastException unless the wizard supplies a
		// FilteredRegistryReader, which is the kind PortletProjectWizard.parseRegistryData builds.
		wtRegistryReader = ((IWebProjectWizard) getWizard())
				.getWebProjectRegistryReader();
		WebProjectFeatureData[] portletFeatureData = ((FilteredRegistryReader) wtRegistryReader)
				.getPortletFeatureData(PortletRegistryReader.PORTLET_WIZARD);

		portletTypeGroup = new PortletProjectTypeGroup(parent,
				portletFeatureData, getWizard(), this);

		// The parent is returned rather than a new composite, because the group is built directly
		// inside it.
		return parent;
	}

	public boolean canFlipToNextPage() {

		boolean canFlip = super.canFlipToNextPage();

		if (!canFlip && !fAdvancedButton.getSelection()) {
		}

		return canFlip;
	}


}
