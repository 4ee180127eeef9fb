/*
 * Shows the outputs that will be generated for the resource table chosen on the wizard's
 * available-model page, and lets the user rename the file of a template output. Each time the page
 * is shown, setVisible pulls the table and model from that earlier page into the viewer. A
 * selection in the table turns the Rename button on or off. Pressing it reads the current name for
 * the selected descriptor's kind from the table's template model, edits it in a modal dialog and,
 * on OK, writes it back and refreshes. createControl must run before setVisible, and the page must
 * be shown before Rename can work, because resourceTable is only set there.
 */
package com.ibm.wcm.resource.wizards.template;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.codegen.schemes.AddTemplateOutputDescriptor;
import com.ibm.wcm.resource.wizards.codegen.schemes.ContentSpotOutputDescriptor;
import com.ibm.wcm.resource.wizards.codegen.schemes.DetailTemplateOutputDescriptor;
import com.ibm.wcm.resource.wizards.codegen.schemes.EditTemplateOutputDescriptor;
import com.ibm.wcm.resource.wizards.codegen.schemes.IOutputDescriptor;
import com.ibm.wcm.resource.wizards.codegen.schemes.PreviewTemplateOutputDescriptor;
import com.ibm.wcm.resource.wizards.codegen.schemes.ShowTemplateOutputDescriptor;
import com.ibm.wcm.resource.wizards.codegen.schemes.SummaryTemplateOutputDescriptor;
import com.ibm.wcm.resource.wizards.codegen.schemes.TemplateOutputDescriptor;
import com.ibm.wcm.resource.wizards.dialogs.TemplateRenameDialog;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.template.IResourceTemplateModel;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;
import com.ibm.wcm.resource.wizards.viewers.OutputDescriptorViewerSorter;
import com.ibm.wcm.resource.wizards.viewers.TemplateOutputDescriptionViewer;

import java.util.ResourceBundle;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.help.WorkbenchHelp;

public class NewTemplateOutputPage extends WizardPage implements SelectionListener {
	private static final String copyright = "Licensed Materials - Property of Acme Software\n\n5724-B88\n\n© Copyright Acme Software  2001, 2002"; //$NON-NLS-1$
	/**
	 * Bundle from the plugin descriptor that supplies the page title, description, button text and
	 * dialog strings by key.
	 */
	private final ResourceBundle messages =WCMPlugin.getDefault().getDescriptor().getResourceBundle();

	/**
	 * Null until setVisible(true) first runs; replaced each time the page is shown.
	 */
	private IResourceTable resourceTable;

	private IResourceModel resourceModel;

	private TemplateOutputDescriptionViewer outputViewer;

	/**
	 * Created disabled; its enabled state is recomputed on table selection and in
	 * refreshResourceView.
	 */
	private Button renamePB;

	public NewTemplateOutputPage(String pageName) {
		super(pageName);
	}

	public void createControl(Composite parent) {
		setTitle(messages.getString("OUTPUT_PAGE_TITLE")); //$NON-NLS-1$
		setDescription(messages.getString("OUTPUT_PAGE_DESCRIPTION")); //$NON-NLS-1$

		// create the top level composite for the wizard page
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		GridData gridData = new GridData(GridData.FILL_BOTH);
		composite.setLayoutData(gridData);

		Composite outputComposite = new Composite(composite, SWT.NONE);
		outputComposite.setLayout(new GridLayout());
		GridData outputData = new GridData(GridData.FILL_BOTH);
		outputComposite.setLayoutData(outputData);

		outputViewer = new TemplateOutputDescriptionViewer(outputComposite);
		outputViewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
		// The page listens to both the table and the button, and widgetSelected tells them apart
		// by event source.
		outputViewer.getTable().addSelectionListener(this);
		// sort the output descriptors
		outputViewer.setSorter(new OutputDescriptorViewerSorter());

		// Two columns are declared, though only the Rename button is placed in this composite.
		Composite renameComposite = new Composite(composite, SWT.NONE);
		GridLayout renameLayout = new GridLayout();
		renameLayout.numColumns = 2;
		renameComposite.setLayout(renameLayout);
		renameComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		renamePB = new Button(renameComposite, SWT.PUSH);
		renamePB.setText(messages.getString("RENAME"));
		renamePB.addSelectionListener(this);
		renamePB.setEnabled(false);

		setControl(composite);
		WorkbenchHelp.setHelp(getControl(), "com.ibm.wcm.resource.wizards.tgen0002");
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		Object source = e.getSource();
		// Rename acts only when exactly one row is selected; with zero or several rows the click
		// does nothing.
		if (source == renamePB) {
			if (outputViewer.getTable().getSelectionCount() == 1) {
				IOutputDescriptor od = (IOutputDescriptor) outputViewer.getTable().getSelection()[0].getData();
				// Descriptors that are not TemplateOutputDescriptor instances fall through here
				// with no dialog.
				if (od instanceof TemplateOutputDescriptor) {
					IResourceTemplateModel templateModel = resourceTable.getResourceTemplateModel();
					String templateName = new String();
					// Each template subtype maps to its own getter; the write-back chain below
					// tests the same subtypes in the same order, so the name that is read is the
					// one that is stored.
					if (od instanceof AddTemplateOutputDescriptor) {
						templateName = templateModel.getAddTemplateName();
					} else if (od instanceof EditTemplateOutputDescriptor) {
						templateName = templateModel.getEditTemplateName();
					} else if (od instanceof ShowTemplateOutputDescriptor) {
						templateName = templateModel.getShowTemplateName();
					} else if (od instanceof PreviewTemplateOutputDescriptor) {
						templateName = templateModel.getPreviewTemplateName();
					} else if (od instanceof DetailTemplateOutputDescriptor) {
						templateName = templateModel.getDetailTemplateName();
					} else if (od instanceof SummaryTemplateOutputDescriptor) {
						templateName = templateModel.getSummaryTemplateName();
					}
					TemplateRenameDialog renameDialog = new TemplateRenameDialog(getShell(), messages.getString("RENAME_TITLE"), messages.getString("RENAME_TEMPLATE_MESSAGE"), templateName);
					// Blocking makes open() return only after the dialog closes, so rc already
					// holds OK or cancel.
					renameDialog.setBlockOnOpen(true);
					int rc = renameDialog.open();
					// The edited name is read even on cancel but is stored only when rc is
					// Window.OK.
					templateName = renameDialog.getTemplateName();
					if (rc == Window.OK) {
						if (od instanceof AddTemplateOutputDescriptor) {
							templateModel.setAddTemplateName(templateName);
						} else if (od instanceof EditTemplateOutputDescriptor) {
							templateModel.setEditTemplateName(templateName);
						} else if (od instanceof ShowTemplateOutputDescriptor) {
							templateModel.setShowTemplateName(templateName);
						} else if (od instanceof PreviewTemplateOutputDescriptor) {
							templateModel.setPreviewTemplateName(templateName);
						} else if (od instanceof DetailTemplateOutputDescriptor) {
							templateModel.setDetailTemplateName(templateName);
						} else if (od instanceof SummaryTemplateOutputDescriptor) {
							templateModel.setSummaryTemplateName(templateName);
						}
					  // Refreshing makes the table show the new name and recomputes the button
					  // state for the current selection.
					  refreshResourceView();
					}
				}
			}
		} else if (source == outputViewer.getTable()) {
			// Reads the first selected row only when exactly one row with data is selected.
			TableItem[] selItems = outputViewer.getTable().getSelection();
			IOutputDescriptor od = (selItems.length == 1) ? (IOutputDescriptor) selItems[0].getData() : null;
			// Zero or several selected rows, or a row with no data, give null and disable the
			// button; otherwise the descriptor decides through canSetFileName.
			renamePB.setEnabled((od != null) && od.canSetFileName());
		}
	}

	public void refreshResourceView() {
		outputViewer.refresh();
		TableItem[] selItems = outputViewer.getTable().getSelection();
		// Unlike the selection handler, this test also enables Rename for a
		// ContentSpotOutputDescriptor even when canSetFileName is false.
		renamePB.setEnabled((selItems.length == 1)  && ((IOutputDescriptor) selItems[0].getData() != null) && (((IOutputDescriptor) selItems[0].getData()).canSetFileName() || selItems[0].getData() instanceof ContentSpotOutputDescriptor));
	}


	/**
	 * Always true, so this page never holds back completion of the wizard.
	 */
	public boolean isPageComplete() {
		return true;
	}

	public void setVisible(boolean visible)
	{		
		WizardEnvironment.traceEntry(getClass(), "setVisible");
		if (visible) {
			// Re-read on every show, so a different table picked on the earlier page is picked up
			// here; getWizard must be a NewTemplateGenerationWizard or the cast fails.
			resourceTable = ((NewTemplateGenerationWizard) getWizard()).getAvailableModelPage().getResourceTable();
			resourceModel = ((NewTemplateGenerationWizard) getWizard()).getAvailableModelPage().getResourceModel();
			outputViewer.setInput(resourceTable);
	  	// setInput() triggers a refresh; the resource model and table
	  	// are passed to the viewer as well.
			outputViewer.setResourceModel(resourceModel);
			outputViewer.setResourceTable(resourceTable);
		}
		
		// The viewer is refreshed after the base call on both show and hide.
		super.setVisible(visible);
		outputViewer.refresh();
		WizardEnvironment.traceExit(getClass(), "setVisible");
	}
}
