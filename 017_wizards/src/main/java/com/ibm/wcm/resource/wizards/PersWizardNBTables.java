package com.ibm.wcm.resource.wizards;

import com.ibm.etools.sqlwizard.plugin.SQLWizardPlugin;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;
import com.ibm.wcm.resource.wizards.provider.DomainLabelProvider;
import com.ibm.wcm.resource.wizards.provider.DomainTreeContentProvider;
import com.ibm.wcm.resource.wizards.viewers.ResourceModelViewerSorter;
import com.ibm.wcm.resource.wizards.viewers.SelectedTablesViewer;

import java.util.ResourceBundle;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
* The tables page of the resource wizard
*/
public class PersWizardNBTables extends Composite {
		
	/* --Attributes-- */
	
	/** Message Bundle */
	private final ResourceBundle messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();
	
	/** Domain label provider */
	DomainLabelProvider labelProvider;
	
	/** Domain tree content provider */
	DomainTreeContentProvider contentProvider;
	
	/** Parent notebook page */
	PersWizardNotebookPage notebookPage;
	
	/** Remove all tables button */
	Button removeAllTablesPB;
	
	/** Add table button */
	Button addTablePB;
	
	/** Remove table button */
	Button removeTablePB;
	
	/** New table button */
	Button createTablePB;
	
	/** Table viewer */
	SelectedTablesViewer tableViewer;
	
	/** Tree viewer */
	TreeViewer treeViewer;
	
	/** Tables tree controller **/
   	ResourceModelController tablesModelController = new ResourceModelController(ResourceModelController.TABLES);

	/** Primary table button */
	Button primaryTablePB;
	
	/**
	 * Tables Composite constructor.
	 * 
	 * @param parent the parent composite or page book.
	 * @param aNotebookPage the object managing that notebook page.
	 */
	public PersWizardNBTables(Composite parent, PersWizardNotebookPage aNotebookPage) {
		super(parent, SWT.NONE);

		this.notebookPage = aNotebookPage;

		GridLayout tablesPageLayout = new GridLayout();
		tablesPageLayout.verticalSpacing = 0;
		tablesPageLayout.horizontalSpacing = 0;
		tablesPageLayout.marginWidth = 10;
		tablesPageLayout.marginHeight = 10;
		tablesPageLayout.verticalSpacing = 0;

		this.setLayout(tablesPageLayout);
		this.setLayoutData(new GridData());

		Label instructionsLabel = new Label(this, SWT.WRAP);
		instructionsLabel.setText(messages.getString("TABLES_PAGE_DESCRIPTION")); //$NON-NLS-1$
		GridData labelGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		labelGridData.widthHint = 400;
		instructionsLabel.setLayoutData(labelGridData);

		Composite contentComposite = new Composite(this, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		// Four columns hold, left to right, the available tree, the add/remove buttons, the
		// selected list and the primary table button.
		gridLayout.numColumns = 4;
		gridLayout.verticalSpacing = 0;
		gridLayout.horizontalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 15;
		contentComposite.setLayout(gridLayout);
		contentComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// --Available tables composite
		Composite availTablesComposite = new Composite(contentComposite, SWT.NONE);
		GridLayout availTablesGridLayout = new GridLayout();
		availTablesGridLayout.horizontalSpacing = 0;
		availTablesGridLayout.verticalSpacing = 5;
		availTablesGridLayout.marginWidth = 0;
		availTablesGridLayout.marginHeight = 0;
		availTablesComposite.setLayout(availTablesGridLayout);
		availTablesComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Label availTablesLabel = new Label(availTablesComposite, SWT.NONE);
		availTablesLabel.setText(SQLWizardPlugin.getPlugin().getResourceBundle().getString("_UI_AVAILTABLES"));

		Tree availTablesTree = new Tree(availTablesComposite, SWT.MULTI |
			SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		GridData treeGridData = new GridData(GridData.FILL_BOTH);
		treeGridData.widthHint = 140;
		treeGridData.heightHint = 50;
		availTablesTree.setLayoutData(treeGridData);
		
		treeViewer = new TreeViewer(availTablesTree);
		labelProvider = new DomainLabelProvider(true);
		treeViewer.setLabelProvider(labelProvider);
		contentProvider = new DomainTreeContentProvider();
		treeViewer.setContentProvider(contentProvider);
		treeViewer.setSorter(new ResourceModelViewerSorter());
		
		// Add listener for item selection
		SelectionAdapter nodeSelectionListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				enableDisablePushButtons();
			}
		};

		treeViewer.getTree().addSelectionListener(nodeSelectionListener);
		// The same controller listens to mouse events on both the tree and the selected list, so
		// both are tied to one model through it.
		treeViewer.getTree().addMouseListener(tablesModelController);
		
		createTablePB = new Button(availTablesComposite, SWT.PUSH);
		createTablePB.setText(messages.getString("CREATE_TABLE_ACTION")); //$NON-NLS-1$
		createTablePB.setToolTipText(
			messages.getString("CREATE_TABLE_ACTION_TOOLTIP") //$NON-NLS-1$
		);
		createTablePB.setLayoutData(new GridData());
		
		SelectionAdapter newListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tablesModelController.createTable(getShell());
			}
		};
		
		createTablePB.addSelectionListener(newListener);
		
		// Composite for buttons
		Composite buttonsComposite = new Composite(contentComposite, SWT.NONE);
		GridLayout buttonsLayout = new GridLayout();
		buttonsLayout.verticalSpacing = 10;
		buttonsComposite.setLayout(buttonsLayout);
		
		addTablePB = new Button(buttonsComposite, SWT.PUSH);
		addTablePB.setText("  >  ");
		addTablePB.setToolTipText(
			SQLWizardPlugin.getPlugin().getResourceBundle().getString("_UI_ADDTABLESDESC"));
		addTablePB.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
		SelectionAdapter addListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				addSelectedTables();	
			}
		};
		
		addTablePB.addSelectionListener(addListener);
		
		// The remove buttons sit in their own composite so they stack together under the add
		// button.
		Composite removeButtonsComposite = new Composite(buttonsComposite, SWT.NONE);
		removeButtonsComposite.setLayout(new GridLayout());
		removeTablePB = new Button(removeButtonsComposite, SWT.PUSH);
		removeTablePB.setText("  <  ");
		removeTablePB.setToolTipText(
			SQLWizardPlugin.getPlugin().getResourceBundle().getString("_UI_REMOVETABLESDESC"));
		removeTablePB.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
		SelectionAdapter removeListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				removeSelectedTables();
			}
		};
		removeTablePB.addSelectionListener(removeListener);
		
		removeAllTablesPB = new Button(removeButtonsComposite, SWT.PUSH);
		removeAllTablesPB.setText(" << ");
		removeAllTablesPB.setToolTipText(
			SQLWizardPlugin.getPlugin().getResourceBundle().getString("_UI_REMOVEALLTABLESDESC"));
		removeAllTablesPB.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
		SelectionAdapter removeAllListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				removeAllTables();
			}
		};
		removeAllTablesPB.addSelectionListener(removeAllListener);

		// Composite for selected tables
		Composite selTablesComposite = new Composite(contentComposite, SWT.NONE);
		GridLayout selTablesGridLayout = new GridLayout();
		selTablesGridLayout.horizontalSpacing = 0;
		selTablesGridLayout.verticalSpacing = 5;
		selTablesGridLayout.marginWidth = 0;
		selTablesGridLayout.marginHeight = 0;
		selTablesComposite.setLayout(selTablesGridLayout);
		GridData selTablesGridData = new GridData(GridData.FILL_BOTH);
		selTablesGridData.widthHint = 200;
		selTablesComposite.setLayoutData(selTablesGridData);

		Label selTablesLabel = new Label(selTablesComposite, SWT.NONE);
		selTablesLabel.setText(SQLWizardPlugin.getPlugin().getResourceBundle().getString("_UI_SELECTEDTABLES"));

		tableViewer = new SelectedTablesViewer(selTablesComposite);
		tableViewer.setSorter(new ResourceModelViewerSorter());
		
		// Add listener for row selection
		SelectionAdapter rowSelectionListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				enableDisablePushButtons();
			}
		};

		tableViewer.getTable().addSelectionListener(rowSelectionListener);
		tableViewer.getTable().addMouseListener(tablesModelController);

		// Composite for the primary table button
		Composite buttonsComposite2 = new Composite(contentComposite, SWT.NONE);
		GridLayout buttons2GridLayout = new GridLayout();
		buttonsComposite2.setLayout(buttons2GridLayout);
		buttonsComposite2.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		
		//Primary table button
		primaryTablePB = new Button(buttonsComposite2, SWT.PUSH);
		primaryTablePB.setText(messages.getString("PRIMARY_TABLE_BUTTON")); //$NON-NLS-1$
		primaryTablePB.setToolTipText(
			messages.getString("PRIMARY_TABLE_BUTTON_TOOLTIP") //$NON-NLS-1$
		);
		primaryTablePB.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		//Primary table - action listener
		SelectionAdapter primaryTableListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				primaryTablePushed(e);
			}
		};

		primaryTablePB.addSelectionListener(primaryTableListener);
	}

	/**
	 * Enables/disables the add/remove buttons
	 * depending on the tables selected on both sides.
	 * Also turns on/off the primary table button if exactly one table is selected.
	 */
	void enableDisablePushButtons(){

		// Called after every add, remove and selection change so the buttons always match the
		// current model and both selections.
		int numTables = notebookPage.getResourceModel().getResourceTables().length;
		int numTablesSelected = this.tableViewer.getTable().getSelectionCount();

		this.removeTablePB.setEnabled(numTablesSelected > 0);   
		// Remove-all depends on the model's table count, not on the list selection, so it stays
		// usable with nothing selected.
		this.removeAllTablesPB.setEnabled(numTables > 0);   
		// Add starts disabled and is turned on only if at least one selected tree node is a table,
		// since the tree also holds nodes that are not tables.
		this.addTablePB.setEnabled(false);
		
		TreeItem selItems[] = treeViewer.getTree().getSelection();
		
		for (int i = 0; i < selItems.length; i++){
			Object sel = selItems[i].getData();

			if (sel instanceof IResourceTable) {
				addTablePB.setEnabled(true);
			}
		}
		
		// Primary table pushbutton
		this.primaryTablePB.setEnabled(numTablesSelected == 1);
		
	}
	
	/**
	 * Initializes the contents and link them to the resources
	 */
	public void initialize() {
		// All three views share the notebook page's model; call this before use so the viewers,
		// the mouse controller and the buttons start from the same input.
		treeViewer.setInput(notebookPage.getResourceModel());
		tableViewer.setInput(notebookPage.getResourceModel());
		tablesModelController.setInput(notebookPage.getResourceModel());
		enableDisablePushButtons();
	}
	
	/**
	 * Refreshes the resources views
	 */
	public void refreshResourceView() {
		// Refreshing re-reads the model into both viewers, then resets the buttons to match the
		// new contents.
		treeViewer.refresh();
		tableViewer.refresh();
		enableDisablePushButtons();
	}

	/**
	 * Removes all tables from the selected tables list
	 */
	void removeAllTables() {
		// Get the reference to resource model
		IResourceModel resourceModel = notebookPage.getResourceModel();

		// Get all listed tables
		TableItem[] items = tableViewer.getTable().getItems();
		// The table's own items are copied into an array before any removal, so removing from the
		// model cannot change what is being walked; the same holds for the selection copied in
		// removeSelectedTables.
		IResourceTable[] sel = new IResourceTable[items.length];

		for (int i = 0; i < items.length; i++) {
			sel[i] = (IResourceTable) items[i].getData();
		}

		// Remove the tables from the resource model
		for (int i = 0; i < sel.length; i++) {
			resourceModel.removeResourceTable(sel[i]);
		}
		// With every table gone there is nothing left to be primary, so the primary table is
		// cleared rather than left pointing at a removed table.
		resourceModel.setPrimaryTable(null);
		
		// The model notify is what makes the tree and the selected list redraw; without it the
		// views keep showing the old tables.
		resourceModel.notify(null);
		enableDisablePushButtons();
	}

	/**
	 * Adds the selected tables in the tree
	 */
	void addSelectedTables() {
		// Get the reference to resource model
		IResourceModel resourceModel = notebookPage.getResourceModel();

		// Get the set of selected tables
		TreeItem items[] = treeViewer.getTree().getSelection();

		for (int i = 0; i < items.length; i++) {
			Object sel = items[i].getData();

			if (sel instanceof IResourceTable) {
				resourceModel.addResourceTable((IResourceTable) sel);
			}
		}
		IResourceTable[] tables = resourceModel.getResourceTables();

		// A primary table is chosen automatically only when the model ends up with exactly one
		// table; with two or more, the user must pick one with the Primary table button.
		if (tables.length == 1) {
			resourceModel.setPrimaryTable(tables[0]);
			
			// Template generation is set only for a new resource, so editing an existing resource
			// keeps the flag already stored on its primary table.
			if (!notebookPage.isEditing()) {
				// Template generation is disabled for resource type 1
				if (resourceModel.getResourceType() == IResourceModel.USER) {
					resourceModel.getPrimaryTable().setTemplateGenerationEnabled(false);
				} else {
					resourceModel.getPrimaryTable().setTemplateGenerationEnabled(true);
				}
			}
		}
		
		resourceModel.notify(null);
		enableDisablePushButtons();
	}

	/**
	 * Remove selected tables in the selected tables list
	 */
	void removeSelectedTables() {
		// Get the reference to resource model
		IResourceModel resourceModel = notebookPage.getResourceModel();

		// Get the set of selected tables
		TableItem[] items = tableViewer.getTable().getSelection();
		IResourceTable[] sel = new IResourceTable[items.length];

		for (int i = 0; i < items.length; i++) {
			sel[i] = (IResourceTable) items[i].getData();
		}

		// Remove the selected tables from the resource model
		for (int i = 0; i < sel.length; i++) {
			resourceModel.removeResourceTable(sel[i]);
		}

		IResourceTable[] tables = resourceModel.getResourceTables();

		// Removal never clears the primary table here; it is reassigned only when exactly one
		// table remains, and with zero or several left the old value stays as it was.
		if (tables.length == 1) {
			resourceModel.setPrimaryTable(tables[0]);
		}

		resourceModel.notify(null);
		enableDisablePushButtons();
	}

	/**
	 * Called when the Primary Table button is pressed
	 * @param e event generated by the selection
	 */
	final void primaryTablePushed(SelectionEvent e) {

		TableItem[] items = tableViewer.getTable().getSelection();

		// With zero or several rows selected the button does nothing to the model; focus is still
		// returned to the list below.
		if(items.length == 1){
			this.setPrimaryTableItem(items[0]);
			notebookPage.getResourceModel().notify(null);
		}

		// Focus goes back to the list after the button press so the selection stays visible and
		// can be acted on from the keyboard.
		tableViewer.getTable().setFocus();
		tableViewer.getTable().showSelection();
	}

	/**
	 * Set one of the items as the primary table
	 * @param item Item to set as primary table
	 */
	private void setPrimaryTableItem(TableItem item){
		// The item is checked for disposal and for holding a table, since the list can be rebuilt
		// between the selection and this call.
		if(item != null && !item.isDisposed()){
			Object data = item.getData();
			if(data instanceof IResourceTable){
				notebookPage.getResourceModel().setPrimaryTable((IResourceTable)data);
			}
		}
	}
	
	/**
	 * Returns true if the selected tables list is not empty
	 * @return true if at least one table has been added
	 */
	boolean tableSelected(){
		// Counts every row in the selected list, not the highlighted ones, so it is true as soon
		// as one table has been added.
		return tableViewer.getTable().getItemCount() > 0;
	}

}
