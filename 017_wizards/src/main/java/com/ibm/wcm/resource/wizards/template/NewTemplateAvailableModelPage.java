package com.ibm.wcm.resource.wizards.template;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.DialogField;
import com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.IDialogFieldListener;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.plugin.IWorkspaceSelectionContext;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;
import com.ibm.wcm.resource.wizards.plugin.WCPNature;
import com.ibm.wcm.resource.wizards.template.dialogfields.ComboDialogField;
import com.ibm.wcm.resource.wizards.viewers.AvailModelTableViewer;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Wizard page where the user picks a project, loads its resource models with Refresh, and selects
 * one; the page is complete only once a model is selected.
 */
public class NewTemplateAvailableModelPage extends
		WizardPage implements ISelectionChangedListener, SelectionListener, IDialogFieldListener {

	private final ResourceBundle messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();
	private IResourceModel resourceModel;
	private IResourceTable resourceTable;
	private Object resourceWrapper;
	private AvailModelTableViewer tableViewer;
	private ComboDialogField availProjsComboField;
	private Button refreshPB;
	private IWorkspaceSelectionContext workspaceContext;
	private IWorkspaceRoot root;

	public NewTemplateAvailableModelPage(String pageName, IWorkspaceRoot aRoot) {
		super(pageName);   
		root = aRoot;		
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see WizardPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		this.setTitle(messages.getString("AVAIL_MODEL_TITLE"));//$NON-NLS-1$
		this.setDescription(messages.getString("AVAIL_MODEL_DESCRIPTION"));//$NON-NLS-1$
		// The owning wizard must be a NewTemplateGenerationWizard, or this cast throws
		// ClassCastException.
		workspaceContext = ((NewTemplateGenerationWizard)getWizard()).getWorkspaceContext(); 

		Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(new GridLayout());
		GridData data = new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL);
		composite.setLayoutData(data);
		Composite availProjsComposite = new Composite(composite, SWT.NULL);
		availProjsComposite.setLayout(new GridLayout());
		availProjsComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));
		availProjsComboField = new ComboDialogField(SWT.DROP_DOWN | SWT.BORDER);
		availProjsComboField.setLabelText(messages.getString("AVAILABLE_PROJECTS_LABEL"));//$NON-NLS-1$
		availProjsComboField.doFillIntoGrid(availProjsComposite, 4);
		// The listener must be set before the items are filled so typed text can enable Refresh.
		availProjsComboField.setDialogFieldListener(this);
		//initialize the combo field
		initializeProjectField();
		refreshPB = new Button(availProjsComposite, SWT.CENTER);
		GridData buttonLData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		buttonLData.horizontalSpan = 3;
		buttonLData.grabExcessHorizontalSpace = false;
		refreshPB.setLayoutData(buttonLData);
		// Stays disabled until the combo text matches a listed project name.
		refreshPB.setEnabled(false);
		refreshPB.setText(messages.getString("AVAILABLE_PROJECTS_REFRESH_BUTTON"));//$NON-NLS-1$
		refreshPB.addSelectionListener(this);

		//create the label for the available resource models
		NewTemplateAvailableModelPage.createLabel(availProjsComposite, messages.getString("AVAILABLE_RESOURCE_MODEL_LABEL"));//$NON-NLS-1$
		//create the table that will hold all of the resources
		tableViewer = new AvailModelTableViewer(availProjsComposite);
		tableViewer.addSelectionChangedListener(this);

		setControl(composite);
		WorkbenchHelp.setHelp(getControl(), "com.ibm.wcm.resource.wizards.tgen0001");  //$NON-NLS-1$
	}
	/**
	 * Initialize the projects field with a list of the 
	 * open projects that have the WCM nature. Also allow
	 * 	Java projects to be an option. 
	 */
	private void initializeProjectField() {		
		// Lists open projects that have either the WCP nature or the Java nature.
		List availProjs = new ArrayList();
		IProject[] projs = root.getProjects();
		try {
			for (int i = 0; i < projs.length; i++) {			
				if(projs[i].isOpen() && (projs[i].hasNature(WCPNature.NATURE_ID) || 
						projs[i].hasNature(JavaCore.NATURE_ID))){
					availProjs.add(projs[i].getName());
				}
			}
		} catch (CoreException e) {
			WizardEnvironment.handleThrowable(e);
			// On a nature lookup failure the list is emptied, so the combo offers no projects
			// rather than a partial list.
			availProjs = new ArrayList();
		}
		String[] pNames = new String[availProjs.size()];
		pNames = (String[])availProjs.toArray(pNames);
		
		availProjsComboField.setItems(pNames);//get the matchingProjects
	}
	/*
	 * (non-Javadoc)
	 *
	 * @see IWizardPage#isPageComplete()
	 */
	public boolean isPageComplete() {
		// Completion depends only on a selected resource model, so a refresh that clears the
		// selection makes the page incomplete again.
		if (resourceModel != null) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Helper method of creating a label.
	 *
	 * @param parent
	 *            the parent of the label
	 * @param text
	 *            the text of the label
	 * @return the label
	 */
	public static Label createLabel(Composite parent, String text) {

		Label label = new Label(parent, SWT.LEFT);
		label.setText(text);
		GridData buttonLData = new GridData();
		buttonLData.horizontalAlignment = GridData.FILL;
		label.setLayoutData(buttonLData);
		return label;
	}
	/**
	 * Obtain the user-selected resource model.
	 * @return the user-selected resource model.
	 */
	public IResourceModel getResourceModel() {
		return resourceModel;
	}
	/**
	 * Obtain the ResourceTable that represents the user's resourceModel.
	 * @return the user-selected ResourceTable. ResourceTable is an internal WCM data model for a resource model.
	 */
	public IResourceTable getResourceTable() {
		return resourceTable;
	}
	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		if(e.getSource() == refreshPB){
			// Clearing the previous selection first keeps the model, table and wrapper from
			// pointing into the project that was shown before.
			resourceModel = null;
			resourceTable = null;
			resourceWrapper = null; 
			IProject sel = null;
			IProject[] availProjs = root.getProjects();
			for(int i= 0; i < availProjs.length; i++){
				// Matched by exact name against the workspace, because the combo text can be typed
				// and may name no project.
				if(availProjs[i].getName().equals(availProjsComboField.getText())){
					sel = availProjs[i];
					break;
				}
			}
			if(sel != null){		
				// Loads the table with the models of the matched project; a project with none
				// leaves the table empty.
				tableViewer.setInput(sel);
			}else{
				MessageDialog.openError(getShell(), messages.getString("ERROR_AVAIL_PROJ_TITLE"),//$NON-NLS-1$
						messages.getString("ERROR_AVAIL_PROJ_LABEL"));//$NON-NLS-1$
			}
		}
		// Recomputed on every selection event so the cleared model shows as incomplete at once.
		setPageComplete(isPageComplete());
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see ISelectionChangedListener#selectionChanged(SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		if (event.getSource() == tableViewer) {
			// Reads the data behind the selected row; an index of -1 means no row is selected, so
			// the previous selection is cleared.
			int index = tableViewer.getTable().getSelectionIndex();
			if (index < 0) {
				resourceWrapper = null;
				resourceModel = null;
				resourceTable = null;
			} else {
				resourceWrapper = tableViewer.getTable().getItem(index)
					.getData();
				resourceModel = tableViewer.getResourceModel(resourceWrapper);
				resourceTable = tableViewer.getResourceTable(resourceWrapper);
				// The chosen table is marked for template generation as soon as it is selected.
				resourceTable.setTemplateGenerationEnabled(true);
			}

		}
		setPageComplete(isPageComplete());
	}
	/**
	 * Return the selected project or null if one isn't yet selected;
	 * @return project the selected project.
	 */
	public IProject getProject() {
		// Resolved from the selected row's wrapper; before any selection, or after a refresh, the
		// wrapper is null.
		return tableViewer.getProject(resourceWrapper);
	}

	/*
	 * (non-Javadoc)
	 *  @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		// do nothing
	}
	/**
	 * Make sure that the user has actually selected an existing project
	 *  	(non-Javadoc)
	 * @see com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.IDialogFieldListener#dialogFieldChanged(com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.DialogField)
	 */
	public void dialogFieldChanged(DialogField field) {
		// Refresh is enabled only when the typed text exactly equals one of the combo's items,
		// case included.
		if(field == availProjsComboField){			
			String[] projs = availProjsComboField.getItems();
			boolean found = false;
			if(projs != null){
				for(int i = 0; i < projs.length; i++){
					if(availProjsComboField.getText().equals(projs[i])){
						found = true;
						break;
					}
				}
			}
			// Guards against the listener firing while the combo is being filled, before the
			// button exists.
			if(refreshPB != null){
				refreshPB.setEnabled(found);			
			}
		}
	}
	private final static String copyright =
		"Licensed Materials - Property of Example Co\n"
			+ "\n"
			+ "5724-B88\n"
			+ "\n"
			+ "\u00a9 Copyright Example Co.  2001, 2002"; //$NON-NLS-1$

}
