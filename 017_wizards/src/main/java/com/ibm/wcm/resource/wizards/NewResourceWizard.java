package com.ibm.wcm.resource.wizards;

import com.ibm.wcm.resource.wizards.codegen.GenerationRunnable;
import com.ibm.wcm.resource.wizards.model.IDomain;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.plugin.AddNatureRunnable;
import com.ibm.wcm.resource.wizards.plugin.IWorkspaceSelectionContext;
import com.ibm.wcm.resource.wizards.plugin.PersSelectionWrapper;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;
import com.ibm.wcm.resource.wizards.plugin.WCPNature;
import com.ibm.wcm.resource.wizards.template.NewTemplateAvailableSummaryPage;
import com.ibm.wcm.resource.wizards.template.NewTemplateHiddenMetadataPage;
import com.ibm.wcm.resource.wizards.template.NewTemplateInputFormPage;
import com.ibm.wcm.resource.wizards.template.NewTemplateStylePage;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.w3c.dom.Element;

/**
 * Entry point for resource builder wizard.
 * <p>
 * The wizard pages are:
 * <ol>
 * <li>Select the model source.
 * <li>Enter database connection information (only when a new database is used).
 * <li>Specify resource information.
 * <li>Enter code generation information.
 * <li>Presentation template style, input form, hidden metadata and summary pages.
 * </ol>
 * The wizard can be finished from the finish page or the summary page.
 * <p>
 * Code generation is also invoked in this class.
 * <p>
 * Resource definition and database settings state information is saved from this class.
 */
public class NewResourceWizard extends Wizard implements INewWizard {

	private static final String copyright =
		"Licensed Materials - Property of Sample Vendor" + "\n\n" + "5724-B88\n\n" + "\u00a9 Copyright Sample Vendor  2001, 2002";

	/**
	 * Read at construction, so the plugin must already be started before the wizard is created.
	 */
	private final ResourceBundle messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();
	private NewConnectionWizardPage connPage;
	private PersWizardNotebookPage notebookPage;
	private PersWizardMethodPage methodPage;
	private PersWizardFinishPage finishPage;
	private NewTemplateStylePage stylePage;
	private NewTemplateInputFormPage inputFormPage;
	private NewTemplateHiddenMetadataPage hiddenMetaPage;
	private NewTemplateAvailableSummaryPage summaryPage;
	protected IWorkbench workbench;
	private IStructuredSelection selection;
	private Element resourceDefinitionElement = null;

	private IWorkspaceSelectionContext workspaceContext;
	/**
	 * Cached class used for trace entry and exit; it is filled lazily by loadClass.
	 */
	static Class classNewResourceWizard;

	/**
	 * Construct an instance of the wizard.
	 */
	public NewResourceWizard() {
		super();
		setWindowTitle(messages.getString("RESOURCE_WIZARD_TITLE"));
		setDefaultPageImageDescriptor(WCMPlugin.getDefault().getImageDescriptor("contentuser_banner.gif"));
		setNeedsProgressMonitor(true);
	}

	/**
	 * Construct an instance of the wizard that starts from the specified
	 * resource definition.
	 * 
	 * @param resourceDefinitionElement Resource definition to start from.
	 */
	public NewResourceWizard(Element resourceDefinitionElement) {
		super();
		setWindowTitle(messages.getString("RESOURCE_WIZARD_TITLE"));
		setDefaultPageImageDescriptor(WCMPlugin.getDefault().getImageDescriptor("contentuser_banner.gif"));
		setNeedsProgressMonitor(true);
		this.resourceDefinitionElement = resourceDefinitionElement;
	}

	/**
	 * Get the user supplied XML resource template.
	 * 
	 * @return Element that containe records definition information.
	 */
	public Element getResourceDefinitionElement() {
		return resourceDefinitionElement;
	}

	/**
	 * Complete this wizard. This method is called when the user presses the Finish
	 * button on a {@link IWizardPage}.
	 * <p>
	 * Invoke code generation, save user specified selections, and disconnect all
	 * open database connections.
	 *
	 * @return Returns false only if code generation failed.
	 */
	public boolean performFinish() {
		WizardEnvironment.traceEntry(
			classNewResourceWizard == null
				? (classNewResourceWizard = loadClass("com.ibm.wcm.resource.wizards.NewResourceWizard"))
				: classNewResourceWizard,
			"performFinish");

		boolean success = false;
		IResourceModel model = notebookPage.getResourceModel();
		IPath outputContainerPath = finishPage.getSourcePath();
		// The first path segment names the project; the finish page must return a path of at least
		// one segment.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(outputContainerPath.segment(0));
		// The return value is ignored; the call is made only for what it does inside WCMPlugin.
		WCMPlugin.getResourceCollectionPath(project);

		GenerationRunnable gr = new GenerationRunnable(model, project, outputContainerPath, getShell());

		try {
			// Generation runs in the UI thread and cannot be cancelled; success comes from the
			// runnable itself, not from an absence of exceptions.
			getContainer().run(false, false, gr);
			success = gr.isComplete();
		} catch (Exception e) {
			WizardEnvironment.handleThrowable(e);
		}

		if (success) {
			// State is saved and connections closed only after a successful generation; on failure
			// the wizard stays open with connections still held.
			saveState(getMethodPage().getProtocol());
			doDisconnectAll();
			try {
				// A failure checking or adding the nature is only logged and does not change the
				// returned success.
				if (!project.hasNature(WCPNature.NATURE_ID)) {
					WizardEnvironment.trace("project does not have nature", ITraceHandler.FINEST);
					if (MessageDialog.openQuestion(
						getShell(),
						messages.getString("ADD_WCP_NATURE_QUESTION"),
						MessageFormat.format(
							messages.getString("MAKE_CONTENT_PUBLISHER_PROJECT_QUESTION"),
							new String[] { project.getName()})))
					{
						WizardEnvironment.trace("adding nature", ITraceHandler.FINEST);
						AddNatureRunnable anr = new AddNatureRunnable(project, getShell(), false);
						try {
							getContainer().run(false, false, anr);
						} catch (Exception e) {
							WizardEnvironment.handleThrowable(e);
						}
					}
				}
			} catch (CoreException e) {
				WizardEnvironment.handleThrowable(e);
			}
		}
		WizardEnvironment.trace("exiting with success=" + success, ITraceHandler.FINE);
		WizardEnvironment.traceExit(
			classNewResourceWizard == null
				? (classNewResourceWizard = loadClass("com.ibm.wcm.resource.wizards.NewResourceWizard"))
				: classNewResourceWizard,
			"performFinish");

		return success;
	}

	/**
	 * Disconnect from all open databases.
	 */
	public void doDisconnectAll() {
		WizardEnvironment.traceEntry(
			classNewResourceWizard == null
				? (classNewResourceWizard = loadClass("com.ibm.wcm.resource.wizards.NewResourceWizard"))
				: classNewResourceWizard,
			"doDisconnectAll");

		// The connection page is closed first, then each domain; null entries in the domain array
		// are skipped.
		getConnPage().closeRDBConnection();

		IDomain[] domains = getMethodPage().getAllDomains();
		for (int i = 0; i < domains.length; i++) {
			if (domains[i] != null)
				domains[i].disconnect();
		}

		WizardEnvironment.traceExit(
			classNewResourceWizard == null
				? (classNewResourceWizard = loadClass("com.ibm.wcm.resource.wizards.NewResourceWizard"))
				: classNewResourceWizard,
			"doDisconnectAll");
	}

	/**
	 * Save pertinent information for each page that the user has navigated through.
	 *
	 * @param protocol Protocol that must be used to determine which pages to save
	 * state from.
	 */
	public void saveState(String protocol) {
		getMethodPage().saveState(protocol);
		if (protocol != null) {
			// Connection settings are saved only for the SQL protocol; a null protocol saves only
			// the method page state.
			if (protocol.equals("SQL"))
				getConnPage().saveState();
		}
	}

	/**
	 * Disconnect from all open database connections.
	 *
	 * @return Always returns true.
	 */
	public boolean performCancel() {
		// Connections are released before the inherited cancel runs.
		doDisconnectAll();
		return super.performCancel();
	}

	public boolean canFinish() {
		// Finish is allowed only from the finish page when it has no further pages to show, or
		// from a complete summary page; every other page returns false.
		if (getContainer().getCurrentPage() == getFinishPage())
			return !getFinishPage().canFlipToNextPage() && getFinishPage().isPageComplete();
		if (getContainer().getCurrentPage() == getSummaryPage())
			return getSummaryPage().isPageComplete();
		return false;
	}

	/**
	 * Add all wizard pages to the wizard.
	 */
	public void addPages() {

		WizardEnvironment.traceEntry(
			classNewResourceWizard == null
				? (classNewResourceWizard = loadClass("com.ibm.wcm.resource.wizards.NewResourceWizard"))
				: classNewResourceWizard,
			"addPages");
		// The inherited call runs first; pages are then added in order, and that order sets the
		// default next and previous flow.
		super.addPages();
		try {
			/*
			 * User selects Model Source
			 */
			methodPage = new PersWizardMethodPage("methodPage");
			/*
			 * User selects connection parameters
			 */
			connPage = new NewConnectionWizardPage("connectionPage");

			/*
			 * User specifies and selects resource information.
			 */
			notebookPage = new PersWizardNotebookPage("notebookPage");
			
			/*
			 * User specifies code generation information.
			 */
			finishPage = new PersWizardFinishPage("finishPage");
			/*
			 * User is deciding what kind of style should be used.
			 */
			stylePage = new NewTemplateStylePage("stylePage");
			/*
			 * User is selecting the form style input fields that are to be used.
			 */
			inputFormPage = new NewTemplateInputFormPage("inputFormPage");
			/*
			 * User is entering presentation template search context hidden meta data.
			 */
			hiddenMetaPage = new NewTemplateHiddenMetadataPage("hiddenMetaPage");
			/*
			 * User is entering information prior to generation.
			 */
			summaryPage = new NewTemplateAvailableSummaryPage("summaryPage");

			addPage(methodPage);
			addPage(connPage);
			addPage(notebookPage);
			addPage(finishPage);
			addPage(stylePage);
			addPage(inputFormPage);
			addPage(hiddenMetaPage);
			addPage(summaryPage);

		} catch (Exception e) {
			WizardEnvironment.handleThrowable(e);
		}
		WizardEnvironment.traceExit(
			classNewResourceWizard == null
				? (classNewResourceWizard = loadClass("com.ibm.wcm.resource.wizards.NewResourceWizard"))
				: classNewResourceWizard,
			"addPages");
	}

	public IWizardPage getStartingPage() {
		// When started from a resource definition, the method and connection pages are skipped.
		if (getResourceDefinitionElement() != null)
			return getNotebookPage();
		else
			return super.getStartingPage();
	}

	/**
	 * Get the next page in the wizard navigation.
	 * <p>
	 * The default flow is used unless no new database is selected,
	 * in which case the connection page is skipped.
	 * 
	 * @param currentPage Page that is currently displayed.
	 * @return Page that is to be displayed next.
	 */
	public IWizardPage getNextPage(IWizardPage currentPage) {
		IWizardPage nextPage = null;
		if (currentPage == methodPage) {
			/*
			 * The connection page is only needed for a new database.
			 */
			if (methodPage.isNewDatabase()) {
				nextPage = connPage;
			} else {
				/*
				 * Skip the connection page and mark it complete.
				 */
				((WizardPage) connPage).setPageComplete(true);
				nextPage = notebookPage;
			}
		} else {
			nextPage = super.getNextPage(currentPage);
		}
		return nextPage;
	}

	/**
	 * Get the previous page in the wizard navigation.
	 * <p>
	 * The default flow is used unless no new database is selected,
	 * in which case the connection page is skipped.
	 *
	 * @param currentPage Page that is currently displayed.
	 * @return Page that is to be displayed previously.
	 */
	public IWizardPage getPreviousPage(IWizardPage currentPage) {
		IWizardPage previousPage = null;
		// Mirrors getNextPage: going back from the notebook page skips the connection page when no
		// new database is used.
		if (currentPage == notebookPage && !methodPage.isNewDatabase()) {
			previousPage = methodPage;
		} else {
			previousPage = super.getPreviousPage(currentPage);
		}
		return previousPage;
	}

	public NewConnectionWizardPage getConnPage() {
		return connPage;
	}

	public PersWizardMethodPage getMethodPage() {
		return methodPage;
	}

	public PersWizardNotebookPage getNotebookPage() {
		return notebookPage;
	}

	public PersWizardFinishPage getFinishPage() {
		return finishPage;
	}

	public NewTemplateHiddenMetadataPage getHiddenMetadataTemplatePage() {
		return hiddenMetaPage;
	}

	public NewTemplateInputFormPage getInputFormTemplatePage() {
		return inputFormPage;
	}

	public NewTemplateStylePage getStyleTemplatePage() {
		return stylePage;
	}

	public NewTemplateAvailableSummaryPage getSummaryPage() {
		return summaryPage;
	}

	/**
	 * Initialize the wizard.
	 *
	 * @param aWorkbench The current workbench.
	 * @param aSelection Used in determining location for generated files.
	 */
	public void init(IWorkbench aWorkbench, IStructuredSelection aSelection) {
		WizardEnvironment.traceEntry(
			classNewResourceWizard == null
				? (classNewResourceWizard = loadClass("com.ibm.wcm.resource.wizards.NewResourceWizard"))
				: classNewResourceWizard,
			"init");

		workbench = aWorkbench;
		workspaceContext = new PersSelectionWrapper(aSelection);
		
		WizardEnvironment.traceExit(
			classNewResourceWizard == null
				? (classNewResourceWizard = loadClass("com.ibm.wcm.resource.wizards.NewResourceWizard"))
				: classNewResourceWizard,
			"init");
	}
	
	public IWorkspaceSelectionContext getWorkspaceContext() {
		return workspaceContext;
	}

	/**
	 * Opens an error dialog.
	 */
	public int showError(String message, Throwable t, boolean showThrowableName) {
		// t must not be null; the status text is the localized message, prefixed with the class
		// name when requested.
		return ErrorDialog.openError(
			getShell(),
			messages.getString("Error"),
			message,
			new Status(
				IStatus.ERROR,
				WCMPlugin.getDefault().getDescriptor().getUniqueIdentifier(),
				0,
				(showThrowableName ? t.getClass().getName() + ": " : "") + t.getLocalizedMessage(),
				t));
	}

	/**
	 * Loads the class with the specified fully qualified name.
	 *
	 * @param className Fully qualified name of the class.
	 * @return The loaded class.
	 * @exception NoClassDefFoundError thrown if the class cannot be found.
	 */
	static Class loadClass(String className) {
		try {

			return Class.forName(className);

		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
