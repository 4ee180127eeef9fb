package com.ibm.wcm.resource.wizards.template;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.codegen.TemplateGenerationRunnable;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.plugin.AddNatureRunnable;
import com.ibm.wcm.resource.wizards.plugin.IWorkspaceSelectionContext;
import com.ibm.wcm.resource.wizards.plugin.PersSelectionWrapper;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;
import com.ibm.wcm.resource.wizards.plugin.WCPNature;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.w3c.dom.Element;

/**
 * This is the wizard to generate templates for use with WCM Resources
 */
public class NewTemplateGenerationWizard extends Wizard implements INewWizard {
	private static final String copyright = "Licensed Materials - Property of Example Corp\n\n"
		+ "5724-B88\n\n"
		+ "© Copyright Example Corp.  2001, 2002";

	private final ResourceBundle messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();

	/** the workbench */
	protected IWorkbench workbench;

	/** our representation of the workspace selection context */
	private IWorkspaceSelectionContext workspaceContext;

	/** The element defining the resource to be created */
	private Element resourceDefinitionElement = null;
	
	/** the resource model page */
	private NewTemplateAvailableModelPage availModelPage;
	
	/** the output page */
	private NewTemplateOutputPage outputPage;
	
	/** the style template page */
	private NewTemplateStylePage stylePage;
	
	/** the input form template page */
	private NewTemplateInputFormPage inputFormPage;
	
	/** the hidden metadata template page */
	private NewTemplateHiddenMetadataPage hiddenMetaPage;
	
	/** the available summary page */
	private NewTemplateAvailableSummaryPage summaryPage;

	/**
	 * Create an instance of this class.
	 * 
	 */
	public NewTemplateGenerationWizard() {
		super();
		setWindowTitle(messages.getString("TEMPLATE_WIZARD_TITLE"));//$NON-NLS-1$
		setDefaultPageImageDescriptor(WCMPlugin.getDefault()
				.getImageDescriptor("templates_banner.gif"));//$NON-NLS-1$
		setNeedsProgressMonitor(true);
	}
	
	/**
	 * Create an instance of this class.
	 * 
	 */
	public NewTemplateGenerationWizard(Element resourceDefinitionElement) {
		super();
		setWindowTitle(messages.getString("TEMPLATE_WIZARD_TITLE"));//$NON-NLS-1$
		setDefaultPageImageDescriptor(WCMPlugin.getDefault()
				.getImageDescriptor("templates_banner.gif"));//$NON-NLS-1$
		setNeedsProgressMonitor(true);
		
		this.resourceDefinitionElement = resourceDefinitionElement;
	}

	/**
	 * @see Wizard#addPages()
	 */
	public void addPages() {
		WizardEnvironment.traceEntry(getClass(), "addPages");//$NON-NLS-1
		// Each page is created and added in turn, so the page order is the step order of the
		// wizard; the summary page has to stay after the model page it reads from.
		super.addPages();
		try {
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			availModelPage = new NewTemplateAvailableModelPage("availModelPage", workspace.getRoot());//$NON-NLS-1
			outputPage = new NewTemplateOutputPage("output page");//$NON-NLS-1
			stylePage = new NewTemplateStylePage("stylePage");//$NON-NLS-1
			inputFormPage = new NewTemplateInputFormPage("inputFormPage");//$NON-NLS-1
			hiddenMetaPage = new NewTemplateHiddenMetadataPage("hiddenMetaPage");//$NON-NLS-1
			summaryPage = new NewTemplateAvailableSummaryPage("summaryPage");//$NON-NLS-1

			addPage(availModelPage);
			addPage(outputPage);
			addPage(stylePage);
			addPage(inputFormPage);
			addPage(hiddenMetaPage);
			addPage(summaryPage);
		}
		catch (Exception e) {
			WizardEnvironment.handleThrowable(e);
		}
		WizardEnvironment.traceExit(getClass(), "addPages");//$NON-NLS-1
	}

	/**
	 * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
	 */
	public void init(IWorkbench aWorkbench, IStructuredSelection aSelection) {
		WizardEnvironment.traceEntry(getClass(), "init");//$NON-NLS-1
		workbench = aWorkbench;

		workspaceContext = new PersSelectionWrapper(aSelection);

		WizardEnvironment.traceExit(getClass(), "init");//$NON-NLS-1

	}

	/**
	 * Returns the Workspace Perspective wrapper for use by the pages.
	 * 
	 * @return a <code>IWorkspaceSelectionContext</code> object
	 */
	public IWorkspaceSelectionContext getWorkspaceContext() {
		return workspaceContext;
	}
	
	/**
	 * Returns the resource model page for the Template Generation Wizard
	 */
	public NewTemplateAvailableModelPage getAvailableModelPage() {
		return availModelPage;
	}
	
	/**
	 * Returns the Output page for the Template Generation Wizard
	 */
	public NewTemplateOutputPage getOutputPage() {
		return outputPage;
	}
	
	/**
	 * Return the Hidden Metadata Template page for the Template Generation Wizard
	 */
	public NewTemplateHiddenMetadataPage getHiddenMetadataTemplatePage() {
		return hiddenMetaPage;
	}

	/**
	 * Return the Input Form Template page for the Template Generation Wizard
	 */
	public NewTemplateInputFormPage getInputFormTemplatePage() {
		return inputFormPage;
	}

	/**
	 * Return the Style Template page for the Template Generation Wizard
	 */
	public NewTemplateStylePage getStyleTemplatePage() {
		return stylePage;
	}
	
	/**
	 * Return the summary page for the Template Generation Wizard
	 */
	public NewTemplateAvailableSummaryPage getAvailableSummaryPage() {
		return summaryPage;
	}
	
	/**
	 * If we're on the summary page, the wizard can finish
	 */
	public boolean canFinish() {
		// Finish is enabled only on the summary page, so every earlier page has to be passed
		// through first.
		if (getContainer().getCurrentPage() == getAvailableSummaryPage())
			return true;
		else
			return false;
	}

	/**
	 * Runs the template generation and, if the project lacks the WCP nature,
	 * offers to add it.
	 * @return Whether the Generation was allowed to complete and without errors
	 */
	public boolean performFinish() {
		WizardEnvironment.traceEntry(getClass(), "performFinish");
		
		IResourceModel model = availModelPage.getResourceModel();
		IResourceTable table = availModelPage.getResourceTable();
		IProject project = availModelPage.getProject();
		boolean success = false;
		
		TemplateGenerationRunnable gr = new TemplateGenerationRunnable(model, table, project, getShell());
		try {
			// The job runs in the UI thread and cannot be cancelled. Success is whatever the
			// runnable reports, and any exception leaves success false.
			getContainer().run(false, false, gr);
			success = gr.isComplete();
		} catch (Exception e) {
			WizardEnvironment.handleThrowable(e);
		}
		
		try {
			// The offer to add the nature is made only after generation succeeded; declining it
			// does not change the result returned.
			if (success && !project.hasNature(WCPNature.NATURE_ID)) {
				WizardEnvironment.trace("project does not have nature", WizardEnvironment.TRACE_LEVEL_FINEST);//$NON-NLS-1
				if (MessageDialog.openQuestion(
						getShell(),
						messages.getString("ADD_WCP_NATURE_QUESTION"),//$NON-NLS-1
						MessageFormat.format(
								messages.getString("MAKE_CONTENT_PUBLISHER_PROJECT_QUESTION"),//$NON-NLS-1$
								new String[] {((IResource) project).getName()}))) {
					WizardEnvironment.trace("adding nature", WizardEnvironment.TRACE_LEVEL_FINEST);//$NON-NLS-1
					AddNatureRunnable anr = new AddNatureRunnable(project, getShell(), false);
					try {
						// If adding the nature fails, the error is reported but the finish still
						// counts as successful.
						getContainer().run(false, false, anr);
					} catch (Exception e) {
						WizardEnvironment.handleThrowable(e);
					}
				}
			}
		} catch (CoreException e) {
			WizardEnvironment.handleThrowable(e);
		}
		
		WizardEnvironment.traceExit(getClass(), "performFinish");
		return success;
	}
}
