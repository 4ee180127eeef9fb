/*
 * Lets the user pick a workspace project that holds a portlet.xml. It then copies that project's
 * web settings, a derived portal version and a portlet project type into the wizard's shared
 * WebProjectInfo. createControl builds a scrolled pane holding the project combo and a
 * feature-type group, adds an advanced-options check box, and then runs dialogChanged once. Each
 * text change in the combo runs dialogChanged again, which ends by feeding validatePage into
 * setPageComplete. validatePage needs a non-empty project name and a wizard that
 * PortletProjectInfo.isCompatible accepts. Moving to the next page also needs the advanced check
 * box ticked, and setPageComplete ticks it when a later page is still incomplete.
 */
package com.ibm.etools.portal.project.wizard;

import com.ibm.etools.portal.project.features.FilteredRegistryReader;
import com.ibm.etools.portal.project.features.PortletRegistryReader;
import com.ibm.etools.portal.project.nls.ResourceHandler;
import com.ibm.etools.portal.project.portalinfo.PortalInformation;
import com.ibm.etools.portal.project.portalinfo.PortalInformationRegistoryReader;
import com.ibm.etools.portal.project.ui.PortletProjectTypeGroup;
import com.ibm.etools.webtools.webproject.IWebProjectWizard;
import com.ibm.etools.webtools.webproject.WebProjectFeatureData;
import com.ibm.etools.webtools.webproject.WebProjectWizardRegistryReader;
import com.ibm.etools.webtools.wizards.util.DialogSettingsHelper;
import com.ibm.etools.webtools.wizards.util.WebtoolsWizardsStore;
import com.ibm.itp.wt.nature.IBaseWebNature;
import com.ibm.itp.wt.nature.IJ2EEWebNature;
import com.ibm.itp.wt.nature.WebNatureRuntimeUtilities;
import com.ibm.iwt.webproject.WebProjectInfo;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public class PortletCreationWizardBasePage extends WizardPage implements Listener {

	private Combo projectCombo;

	private ISelection selection;

	/**
	 * Set in the constructor and never null afterwards: a null from the registry becomes an empty
	 * array, so the lookup loop in dialogChanged simply finds no match.
	 */
	private PortalInformation[] portalInfo;

	// feature support
	protected WebProjectInfo wtWebProjectInfo = null;

	protected PortletProjectTypeGroup portletTypeGroup;

	protected Button fAdvancedButton;

	protected WebProjectWizardRegistryReader wtRegistryReader;

	public PortletCreationWizardBasePage(ISelection selection) {

		super("PortletProjectSelectionPage");
		setTitle(ResourceHandler.getString("SelectProjectTitle_UI_"));
		setDescription(ResourceHandler.getString("SelectProjectDescription_UI_"));
		this.selection = selection;
		portalInfo = (new PortalInformationRegistoryReader())
				.getPortalInformations();
		if (portalInfo == null)
			portalInfo = new PortalInformation[0];
	}

	public void createControl(Composite parent) {
		ScrolledComposite parentPane = new ScrolledComposite(parent,
				SWT.V_SCROLL | SWT.H_SCROLL);
		parentPane.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Must come before createProjectGroup, because the combo's modify listener calls
		// dialogChanged, which writes into this object.
		wtWebProjectInfo = ((PortletCreationWizard) getWizard())
				.getWebProjectInfo();
		Composite contentPane = createComposite(parentPane, 1);
		parentPane.setContent(contentPane);

		Composite pane = new Composite(contentPane, SWT.NULL);
		GridLayout layout = new GridLayout();

		layout.numColumns = 2;
		layout.verticalSpacing = 10;
		pane.setLayout(layout);
		pane.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		createProjectGroup(pane);

		Composite pane2 = new Composite(contentPane, SWT.NULL);
		GridLayout layout2 = new GridLayout();

		layout2.numColumns = 2;
		layout2.verticalSpacing = 10;
		pane2.setLayout(layout2);
		pane2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label sep = new Label(pane2, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		sep.setLayoutData(gd);
		createTypeGroup(pane2);

		// The check box is built from the page's parent, and createAdvancedButton goes one level
		// further up, so it lands outside the scrolled pane and does not scroll with the page.
		createAdvancedButton(parent);

		// Sizing happens only after both groups exist, so the scroll minimum covers the whole
		// content.
		setSize(contentPane);

		setControl(parentPane);
		// Sets the initial project data and complete state for the preselected project;
		// fAdvancedButton already exists here, so setPageComplete can consult it.
		dialogChanged();
	}

	protected void createProjectGroup(Composite parent) {
		Label label = new Label(parent, SWT.NULL);
		label.setText(ResourceHandler.getString("PortletProject__UI_"));

		// Read-only, so the text is either empty or one of the listed project names.
		projectCombo = new Combo(parent, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		projectCombo.setLayoutData(data);
		projectCombo.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				dialogChanged();
			}
		});
		// The list is filled only after the listener is attached.
		initialize();
	}

	/**
	 * Fills the combo box with the workspace projects that contain a portlet
	 * deployment descriptor and preselects the selected project, if any.
	 */
	private void initialize() {
		IStructuredSelection sselection = null;
		IResource obj = null;
		String initialSelection = null;
		int initialSelectionIndex = -1;
		// A project is preselected only when the selection holds exactly one element and that
		// element is an IProject; otherwise initialSelection stays null and the index stays -1.
		if (selection != null && !selection.isEmpty()
				&& selection instanceof IStructuredSelection) {
			sselection = (IStructuredSelection) selection;

			// preselect nothing if multiple projects are selected

			Object obj1 = sselection.getFirstElement(); // note: can't assume
			// that this is an
			// IResource

			if (obj1 instanceof IProject && sselection.size() == 1) {
				obj = (IResource) obj1;
				initialSelection = obj.getName();
			}

		}
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot()
				.getProjects();
		for (int i = 0; i < projects.length; i++) { // traverses thru each
			// project in the workspace and
			// adds the ones that contain a
			// portlet.xml file

			IProject project = projects[i];
			IResource wf = PortletCreationWizard.getPortletXmlFile(project);
			// Projects for which getPortletXmlFile gives null, or whose file does not exist, are
			// not listed and so cannot be chosen.
			if (wf != null && wf.exists()) {
				String proj = project.getName();
				if (initialSelection != null && proj.equals(initialSelection)) {
					// Read before add, so it is the index the new item will take; e.g. with two
					// names already listed the match gets index 2.
					initialSelectionIndex = projectCombo.getItemCount();

				}
				projectCombo.add(proj);
			}
		}
		// If the selected project has no portlet.xml it was never added, the index is still -1,
		// and the combo is left empty.
		if (initialSelectionIndex >= 0)
			projectCombo.select(initialSelectionIndex);

	}

	/**
	 * Updates the project data from the selected project and revalidates the
	 * page.
	 */

	private void dialogChanged() {
		String projectName = getProjectName();
		// With no project chosen the shared project data keeps its previous values and only
		// validation runs.
		if (projectName.length() > 0) {
			IProject project = getProjectHandle();

			// Set WebTools Create Project Wizard data
			// This data needs to be setup in order to use WebTools Feature
			// panes.
			IJ2EEWebNature webNature = (IJ2EEWebNature) WebNatureRuntimeUtilities
					.getRuntime(project);
			wtWebProjectInfo.setProject(project);
			wtWebProjectInfo.setProjectName(projectName);
			wtWebProjectInfo.setProjectLocation(project.getLocation());
			wtWebProjectInfo.setContextRoot(((IBaseWebNature) webNature)
					.getContextRoot());
			String jspLevel = webNature.getJSPLevel();
			String servletLevel = webNature.getServletLevel();
			wtWebProjectInfo.setJSPLevel(jspLevel);
			wtWebProjectInfo.setServletLevel(servletLevel);

			// Look up the portal level matching the project's JSP and
			// servlet levels
			String vrmt = "?.?";
			for (int idx = 0; idx < portalInfo.length; idx++) {
				// The nature reports levels with a prefix, so a portal entry with JSP level 1.2
				// matches only "JSP 1.2"; both levels must match, and the first matching entry
				// wins.
				if (jspLevel.equals("JSP "
						+ portalInfo[idx].getJSPLevel())
						&& servletLevel.equals("Servlet "
								+ portalInfo[idx].getServletLevel())) {
					vrmt = portalInfo[idx].getPortalLevel();
					break;
				}
			}
			wtWebProjectInfo.setProperty("PORTAL-VERSION", vrmt);
			// "WP4", "JSR168" or null, taken from the root element of the project's portlet.xml.
			wtWebProjectInfo.setProperty("PORTAL-PROJECT-TYPE", PortletProjectInfo.getProjectType(project));
		}
		setPageComplete(validatePage());
	}

	/**
	 * Once the control exists and the page turns complete, ticks the advanced box if any later
	 * wizard page is incomplete, so canFlipToNextPage lets the user reach it; it never clears the
	 * box.
	 */
	public void setPageComplete(boolean complete) {
		if (isControlCreated() && complete) {
			if (fAdvancedButton != null
					&& !getAdvancedButton().getSelection()) { // the advanced
				// button hasn't
				// been selected
				if (!areFollowingPagesComplete()) {
				fAdvancedButton.setSelection(true);
				}
			}
		}
		super.setPageComplete(complete);
	}

	public String getProjectName() {
		// Empty string when nothing is selected, which validatePage treats as incomplete.
		return projectCombo.getText();
	}

	public IProject getProjectHandle() {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(
				getProjectName());
	}

	// support for feature pages
	protected Composite createComposite(Composite parent, int nColumns) {
		Composite composite = new Composite(parent, SWT.NULL);

		// GridLayout
		GridLayout layout = new GridLayout();

		layout.numColumns = nColumns;
		composite.setLayout(layout);

		GridData data = new GridData(GridData.VERTICAL_ALIGN_CENTER);

		data.horizontalIndent = 0;
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		composite.setLayoutData(data);
		return composite;
	}

	protected Composite createTypeGroup(Composite parent) {
		// Kept in a field; the cast below needs the wizard's reader to be a
		// FilteredRegistryReader.
		this.wtRegistryReader = ((IWebProjectWizard) getWizard()).getWebProjectRegistryReader();
		// The wizard's registry reader is expected to be a FilteredRegistryReader; PORTLET_WIZARD
		// is passed through unchanged to choose the portlet feature data.
		WebProjectFeatureData[] portalFeatureData = ((FilteredRegistryReader)this.wtRegistryReader).getPortletFeatureData(PortletRegistryReader.PORTLET_WIZARD);

		portletTypeGroup = new PortletProjectTypeGroup(parent, portalFeatureData, getWizard(), this);
		// Returns the parent it was given, not a new composite.
		return parent;

	}

	public void setVisible(boolean metaData) {
		super.setVisible(metaData);
		// The check box sits outside this page's control, so it is shown and hidden here together
		// with the page; focus moves to the combo on both calls.
		fAdvancedButton.setVisible(metaData);
		projectCombo.setFocus();

	}

	/**
	 * Gives the content its preferred size and, inside a ScrolledComposite, makes that the minimum
	 * size, so scroll bars appear only when the visible area is smaller.
	 */
	protected void setSize(Composite contentPane) {

		if (contentPane != null) {
			Point size = contentPane.computeSize(SWT.DEFAULT, SWT.DEFAULT);

			contentPane.setSize(size);
			if (contentPane.getParent() instanceof ScrolledComposite) {
				ScrolledComposite parentPane = (ScrolledComposite) contentPane
						.getParent();
				parentPane.setMinSize(size);
				parentPane.setExpandHorizontal(true);
				parentPane.setExpandVertical(true);
			}
		}

	}

	/**
	 * Method createAdvancedButton.
	 * 
	 * @param contentPane
	 */
	protected void createAdvancedButton(Composite contentPane) {
		// The button bar is added to the parent of the given composite, one level above it.
		Composite parent = contentPane.getParent();
		Composite buttonBar = new Composite(parent, SWT.NULL);
		buttonBar.setLayout(new GridLayout());
		GridData data = new GridData(GridData.FILL_HORIZONTAL);

		buttonBar.setLayoutData(data);
		fAdvancedButton = new Button(buttonBar, SWT.CHECK);
		fAdvancedButton.setText(ResourceHandler
				.getString("Configure_advanced_options_1"));
		data = new GridData(GridData.VERTICAL_ALIGN_END | GridData.HORIZONTAL_ALIGN_BEGINNING);
		fAdvancedButton.setLayoutData(data);

		// Restores the check state from the shared wizard dialog settings under this fixed key.
		DialogSettingsHelper.restoreButton(fAdvancedButton,
				"NewRegionDataPage.fAdvancedButton", WebtoolsWizardsStore
						.getDialogSettings());
		// Selection changes arrive at handleEvent on this page.
		fAdvancedButton.addListener(SWT.Selection, this);
		Control[] others = parent.getChildren();
		Control label = null;
		// Keeps the last Label among the parent's children and moves the button bar above it; with
		// no Label the bar stays last.
		for (int i = 0; i < others.length; i++) {
			if (others[i] instanceof Label) {
				label = others[i];
			}
		}
		if (null != label) {
			buttonBar.moveAbove(label);
		}
		// Layout the parent if we have a previous page
		if (getPreviousPage() != null) {
			parent.layout();
		}
	}

	/**
	 * Info pop ID used to specify the WebSphere Studio infopop id associated
	 * with this page.
	 */
	private String infoPopID = null;

	/**
	 * getInfoPopID method returns the info pop ID for this page.
	 * 
	 * @return String
	 */
	public String getInfoPopID() {
		return infoPopID;
	}

	/**
	 * setInfoPopID method sets an info pop ID for this page that will be used
	 * when help is invoked on this page.
	 * 
	 * @param id
	 *            The id to set.
	 */
	public void setInfoPopID(String id) {
		infoPopID = id;
	}

	/**
	 * Clears any earlier error first; before the control exists the page always counts as valid.
	 * An empty project name fails without an error message.
	 */
	protected boolean validatePage() {
		setErrorMessage(null);
		if (isControlCreated()) {

			if (getProjectName().length() == 0) {
				return false;
			}
			if (!PortletProjectInfo.isCompatible(getWizard())) {
				setErrorMessage(ResourceHandler.getString("Bad_project"));
				return false;
			}
		}

		return true;
	}

	/**
	 * @see Listener#handleEvent(Event)
	 */

	public void handleEvent(Event e) {
		canFlipToNextPage();
		setPageComplete(validatePage());

	}

	/**
	 * Next is offered only while the base conditions hold and the advanced box is ticked; with it
	 * clear, Next stays disabled.
	 */
	public boolean canFlipToNextPage() {
		return super.canFlipToNextPage() && fAdvancedButton.getSelection();
	}

	public final Button getAdvancedButton() {
		return fAdvancedButton;
	}

	/**
	 * Checks every page from index 1 on, treating index 0 as this page; with zero or one page it
	 * returns true. The wizard must be a BasicNewResourceWizard.
	 */
	public boolean areFollowingPagesComplete() {
		boolean complete = true;
		BasicNewResourceWizard wizard = (BasicNewResourceWizard) getWizard();
		IWizardPage pages[] = wizard.getPages();
		if (pages != null && pages.length > 1) {
			for (int i = 1; i < pages.length; i++) {
				if (!pages[i].isPageComplete()) {
					complete = false;
					break;
				}
			}
		}
		return complete;
	}

}
