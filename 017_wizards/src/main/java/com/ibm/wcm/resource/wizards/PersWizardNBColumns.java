/*
 * Builds a four-panel SWT page where the user chooses which columns of the resource model's tables
 * are included. The panels are a tree of available tables and columns, add and remove buttons, a
 * table of chosen columns, and a primary key button. Each button handler changes the
 * IResourceTable objects of the model held by notebookPage, calls notify(null) once on that model,
 * and then recomputes which buttons are enabled. initialize must run before the page is used,
 * because it gives the viewers and both mouse controllers their model. refreshResourceView
 * re-reads both viewers and updates the button states again.
 */
package com.ibm.wcm.resource.wizards;

import com.ibm.etools.sqlwizard.plugin.SQLWizardPlugin;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.impl.ResourceTableImpl;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;
import com.ibm.wcm.resource.wizards.viewers.ColumnTableTreeViewer;
import com.ibm.wcm.resource.wizards.viewers.ResourceModelViewerSorter;
import com.ibm.wcm.resource.wizards.viewers.SelectedColumnsViewer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Notebook panel that shows the available columns on the left and the added
 * columns on the right, with buttons to move columns between them, create a
 * column and toggle the primary key.
 **/
public class PersWizardNBColumns extends Composite {

  /**
   * Texts specific to this page come from the plugin's bundle, and the shared SQL wizard labels
   * come from SQLWizardPlugin's bundle. ResourceBundle.getString throws MissingResourceException
   * if a key is absent.
   */
  private final ResourceBundle messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();
  Button addAllColumnsPB;
  Button addColumnPB;
  Button addPB;
  Button deletePB;
  Button editPB;
  Button primaryKeyPB;
  Button createColumnPB;
  PersWizardNotebookPage notebookPage;
  Button removeAllColumnsPB;
  Button removeColumnPB;
  SelectedColumnsViewer columnViewer;
  ColumnTableTreeViewer treeViewer;
  Button qualifyColumnsCB;
  /**
   * This controller listens for mouse events on the available-columns tree, and the add-column
   * button also uses it to create columns. The edit-only controller below listens on the
   * selected-columns table. Neither controller has a model until initialize calls setInput.
   */
  ResourceModelController columnsModelController = new ResourceModelController(ResourceModelController.COLUMNS);
  ResourceModelController columnEditModelController = new ResourceModelController(ResourceModelController.COLUMNS_EDIT_ONLY);

  /**
   * Builds the panel; the resource model is taken from the given notebook page.
   */
  public PersWizardNBColumns(Composite parent, PersWizardNotebookPage aNotebookPage) {
    super(parent, SWT.NONE);
    notebookPage = aNotebookPage;
    GridLayout columnsPageLayout = new GridLayout();
    columnsPageLayout.verticalSpacing = 0;
    columnsPageLayout.horizontalSpacing = 0;
    columnsPageLayout.marginWidth = 10;
    columnsPageLayout.marginHeight = 10;
    columnsPageLayout.verticalSpacing = 0;
    this.setLayout(columnsPageLayout);
    this.setLayoutData(new GridData());
    // With SWT.WRAP and the width hint of 400 below, long description text wraps onto more lines
    // instead of widening the whole page.
    Label instructionsLabel = new Label(this, SWT.WRAP);
    instructionsLabel.setText(messages.getString("COLUMNS_PAGE_DESCRIPTION"));//$NON-NLS-1$
    GridData labelGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
    labelGridData.widthHint = 400;
    instructionsLabel.setLayoutData(labelGridData);
    /** content composite has 4 panels **/
    Composite contentComposite = new Composite(this, SWT.NONE);
    GridLayout gridLayout = new GridLayout();
    // GridLayout places children in the order they are created, so the four composites below must
    // keep this order: tree, add/remove buttons, selected table, extra buttons.
    gridLayout.numColumns = 4;
    gridLayout.verticalSpacing = 0;
    gridLayout.horizontalSpacing = 0;
    gridLayout.marginWidth = 0;
    gridLayout.marginHeight = 15;
    contentComposite.setLayout(gridLayout);
    contentComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    // THE FIRST PANEL IN THE CONTENT COMPOSITE IS THE AVAILABLE COLUMNS
    Composite availColumnsComposite = new Composite(contentComposite, SWT.NONE);
    GridLayout availColumnsGridLayout = new GridLayout();
    availColumnsGridLayout.horizontalSpacing = 0;
    availColumnsGridLayout.verticalSpacing = 5;
    availColumnsGridLayout.marginWidth = 0;
    availColumnsGridLayout.marginHeight = 0;
    availColumnsComposite.setLayout(availColumnsGridLayout);
    availColumnsComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    Label availColumnsLabel = new Label(availColumnsComposite, SWT.NONE);
    availColumnsLabel.setText(SQLWizardPlugin.getPlugin().getResourceBundle().getString("_UI_AVAILCOLS"));
    // The tree has no input until initialize, so a selection event before then finds no column
    // data and leaves the add buttons disabled.
    treeViewer = new ColumnTableTreeViewer(availColumnsComposite);
    treeViewer.setSorter(new ResourceModelViewerSorter());
    treeViewer.getTree().addMouseListener(columnsModelController);
    //add selection listener
    SelectionAdapter nodeSelectionListener = new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        enableDisablePushButtons();
      }
    };
    treeViewer.getTree().addSelectionListener(nodeSelectionListener);
    // THE SECOND PANEL IN THE CONTENT COMPOSITE IS YOUR ADD, REMOVE BUTTONS    
    Composite buttonsComposite = new Composite(contentComposite, SWT.NONE);
    GridLayout buttonsGridLayout = new GridLayout();
    buttonsGridLayout.verticalSpacing = 10;
    buttonsComposite.setLayout(buttonsGridLayout);
    Composite addButtonsComposite = new Composite(buttonsComposite, SWT.NONE);
    addButtonsComposite.setLayout(new GridLayout());
    // The arrow labels are literal texts marked as not to be translated; only their tooltips come
    // from the bundle.
    addColumnPB = new Button(addButtonsComposite, SWT.PUSH);
    addColumnPB.setText("  >  ");//$NON-NLS-1$
    addColumnPB.setToolTipText(SQLWizardPlugin.getPlugin().getResourceBundle().getString("_UI_ADDCOLSDESC"));
    // Add selection listeners 
    SelectionAdapter addListener = new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        addSelectedColumns();
      }
    };
    addColumnPB.addSelectionListener(addListener);
    addAllColumnsPB = new Button(addButtonsComposite, SWT.PUSH);
    addAllColumnsPB.setText(" >> ");//$NON-NLS-1$
    addAllColumnsPB.setToolTipText(SQLWizardPlugin.getPlugin().getResourceBundle().getString("_UI_ADDALLCOLSDESC"));
    // Add selection listeners
    SelectionAdapter addAllListener = new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        addAllColumns();
      }
    };
    addAllColumnsPB.addSelectionListener(addAllListener);
    // 2nd buttons composite is for removing  columns 
    Composite removeButtonsComposite = new Composite(buttonsComposite, SWT.NONE);
    removeButtonsComposite.setLayout(new GridLayout());
    removeColumnPB = new Button(removeButtonsComposite, SWT.PUSH);
    removeColumnPB.setText("  <  ");//$NON-NLS-1$
    removeColumnPB.setToolTipText(SQLWizardPlugin.getPlugin().getResourceBundle().getString("_UI_REMOVECOLSDESC"));
    // Add selection listeners 
    SelectionAdapter removeListener = new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        removeSelectedColumns();
      }
    };
    removeColumnPB.addSelectionListener(removeListener);
    removeAllColumnsPB = new Button(removeButtonsComposite, SWT.PUSH);
    removeAllColumnsPB.setText(" << ");//$NON-NLS-1$
    removeAllColumnsPB.setToolTipText(SQLWizardPlugin.getPlugin().getResourceBundle().getString(
        "_UI_REMOVEALLCOLSDESC"));
    // Add selection listeners
    SelectionAdapter removeAllListener = new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        removeAllColumns();
      }
    };
    removeAllColumnsPB.addSelectionListener(removeAllListener);
    // THE THIRD PANEL IN THE CONTENT COMPOSITE IS THE SELECTED COLUMNS TABLE
    Composite selColumnsComposite = new Composite(contentComposite, SWT.NONE);
    GridLayout selColumnsGridLayout = new GridLayout();
    selColumnsGridLayout.horizontalSpacing = 0;
    selColumnsGridLayout.verticalSpacing = 5;
    selColumnsGridLayout.marginWidth = 0;
    selColumnsGridLayout.marginHeight = 0;
    selColumnsComposite.setLayout(selColumnsGridLayout);
    GridData selColumnsGridData = new GridData(GridData.FILL_BOTH);
    // The width hint keeps the selected-columns table at least about 200 pixels wide even when it
    // is empty.
    selColumnsGridData.widthHint = 200;
    selColumnsComposite.setLayoutData(selColumnsGridData);
    Label selColumnsLabel = new Label(selColumnsComposite, SWT.NONE);
    selColumnsLabel.setText(SQLWizardPlugin.getPlugin().getResourceBundle().getString("_UI_SELECTEDCOLS"));
    // Create the table and model      
    columnViewer = new SelectedColumnsViewer(selColumnsComposite);
    columnViewer.getTable().addMouseListener(columnEditModelController);
    // REGISTER TABLE ITEM SELECTIONS
    SelectionAdapter rowSelectionListener = new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {

        enableDisablePushButtons();
      }
    };
    columnViewer.getTable().addSelectionListener(rowSelectionListener);
    // Create qualifyColumns checkbox
    qualifyColumnsCB = new Button(selColumnsComposite, SWT.CHECK);
    qualifyColumnsCB.setText(SQLWizardPlugin.getPlugin().getResourceBundle().getString("_UI_QUALIFYCOLUMNS"));
    // The checkbox starts unchecked and the viewer is told the same value at once, so the display
    // and the checkbox agree before the user touches it. initialize later hides the box when the
    // model's domain has no schema support.
    qualifyColumnsCB.setSelection(false);
    columnViewer.setColumnsQualified(qualifyColumnsCB.getSelection());
    // Add selection listeners to Qualify columns checkbox
    SelectionAdapter qualifiedListener = new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        columnViewer.setColumnsQualified(qualifyColumnsCB.getSelection());
      }
    };
    qualifyColumnsCB.addSelectionListener(qualifiedListener);
    // This is the fourth composite for the extra buttons column.
    Composite buttonsComposite2 = new Composite(contentComposite, SWT.NONE);
    GridLayout buttons2GridLayout = new GridLayout();
    buttonsComposite2.setLayout(buttons2GridLayout);
    buttonsComposite2.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
    // The create-column button is parented to the first panel, so it sits under the
    // available-columns tree and not in the fourth panel with the primary key button.
    createColumnPB = new Button(availColumnsComposite, SWT.PUSH);
    createColumnPB.setText(messages.getString("CREATE_COLUMN_ACTION"));//$NON-NLS-1$
    createColumnPB.setToolTipText(messages.getString("CREATE_COLUMN_ACTION_TOOLTIP"));//$NON-NLS-1$
    createColumnPB.setLayoutData(new GridData());
    SelectionAdapter newListener = new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // the button is only enabled while a single table node is selected
        ResourceTableImpl table =
            (ResourceTableImpl)treeViewer.getTree().getSelection()[0].getData();
        // The dialog that creates the column is opened on this page's shell. The new column is
        // added through the controller rather than directly to the table.
        columnsModelController.createColumn(table, PersWizardNBColumns.this.getShell());
      }
    };
    createColumnPB.addSelectionListener(newListener);
    primaryKeyPB = new Button(buttonsComposite2, SWT.PUSH);
    primaryKeyPB.setText(messages.getString("PRIMARY_KEY_BUTTON"));//$NON-NLS-1$
    primaryKeyPB.setToolTipText(messages.getString("PRIMARY_KEY_BUTTON_TOOLTIP"));//$NON-NLS-1$
    primaryKeyPB.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
    SelectionAdapter primaryKeyListener = new SelectionAdapter() {
      // The toggle acts only when exactly one row is selected and that row holds a column. Table
      // rows and multiple selections do nothing here, and the button is disabled in those cases
      // anyway.
      public void widgetSelected(SelectionEvent e) {
        TableItem[] items = columnViewer.getTable().getSelection();
        if (items.length == 1) {
          Object selectedObject = items[0].getData();
          if (selectedObject instanceof IResourceColumn) {
            IResourceColumn selectedColumn = (IResourceColumn)selectedObject;
            IResourceModel resourceModel = notebookPage.getResourceModel();
            IResourceTable table = selectedColumn.getOwningTable();
            // If the column is already a key column, it is removed from the key. Otherwise the
            // owning table's key is cleared first, so the column replaces the old key. Example:
            // table with key A; press on B, and the key becomes B; press on B again, and the table
            // has no key.
            if (Arrays.asList(table.getResourcePrimaryKeyColumns()).contains(selectedColumn)) {
              table.removeResourcePrimaryKeyColumn(selectedColumn);
            } else {
              table.removeAllPrimaryKeyColumns();
              table.addResourcePrimaryKeyColumn(selectedColumn);
            }
            // give the focus back to the selected columns table
            PersWizardNBColumns.this.columnViewer.getTable().setFocus();
            PersWizardNBColumns.this.columnViewer.getTable().showSelection();
            // Notification comes after all key changes, so listeners see the final key state once.
            resourceModel.notify(null);
          }
        }
      }
    };
    primaryKeyPB.addSelectionListener(primaryKeyListener);
  }

  /**
   * Add all columns
   */
  void addAllColumns() 
  {
    WizardEnvironment.traceEntry(PersWizardNBColumns.class, "addAllColumns");
    // Every domain column of every table is passed to addResourceColumn, including columns already
    // chosen. The model is notified only once, after all the loops.
    IResourceTable[] tables = notebookPage.getResourceModel().getResourceTables();
    for (int i = 0; i < tables.length; i++) {
      IResourceColumn[] columns = tables[i].getDomainColumns();
      for (int j = 0; j < columns.length; j++) {
        tables[i].addResourceColumn(columns[j]);
      }
    }
    notebookPage.getResourceModel().notify(null);
    enableDisablePushButtons();
    WizardEnvironment.traceExit(PersWizardNBColumns.class, "addAllColumns");
  }

  /**
   * Add selected columns.
   */
  void addSelectedColumns() 
  {
    WizardEnvironment.traceEntry(PersWizardNBColumns.class, "addSelectedColumns");
    // Only column nodes are added; table nodes in the selection are ignored. Example: selecting
    // table T and two of its columns adds just those two columns, not all of T.
    TreeItem[] items = treeViewer.getTree().getSelection();
    for (int i = 0; i < items.length; i++) {
      Object sel = items[i].getData();
      // The owning table of each column gets the add, so a selection spanning several tables
      // updates each of them.
      if (sel != null && sel instanceof IResourceColumn) {
        IResourceColumn resourceColumn = (IResourceColumn)sel;
        resourceColumn.getOwningTable().addResourceColumn(resourceColumn);
      }
    }
    notebookPage.getResourceModel().notify(null);
    enableDisablePushButtons();
    WizardEnvironment.traceExit(PersWizardNBColumns.class, "addSelectedColumns");
  }

  /**
   * Adjusts the push button states to only enable ones that make sense. The
   * "Add" button is enabled when at least one column is selected in the tree;
   * the "Add all" button is always enabled.
   */
  void enableDisablePushButtons() 
  {
    WizardEnvironment.traceEntry(PersWizardNBColumns.class, "enableDisablePushButtons");
    // The add button starts disabled and is switched on by the first selected column node; the
    // break stops the scan once one is found.
    this.addColumnPB.setEnabled(false);
    TreeItem[] selItems = treeViewer.getTree().getSelection();
    for (int i = 0; i < selItems.length; i++) {
      Object sel = selItems[i].getData();
      if (sel instanceof IResourceColumn) {
        this.addColumnPB.setEnabled(true);
        break;
      }
    }
    // The create column pushbutton is only enabled if exactly one node in the
    // tree is
    // selected and that node is a table node.  Otherwise it doesn't make sense
    // since we may not know which table to create the column against (for 
    // example if one column node was selected).
    if (selItems.length == 1 && (selItems[0].getData() instanceof IResourceTable)) {
      this.createColumnPB.setEnabled(true);
    } else
      this.createColumnPB.setEnabled(false);
    // Now enable/disable the add all pushbutton.    
    boolean atLeastOneAvailCol = true;
    this.addAllColumnsPB.setEnabled(atLeastOneAvailCol);
    // Now enable/disable the remove buttons and the primary key toggle button
    int numColumns = this.columnViewer.getTable().getItemCount();
    int numColumnsSelected = this.columnViewer.getTable().getSelectionCount();
    this.removeColumnPB.setEnabled(numColumnsSelected > 0);
    this.removeAllColumnsPB.setEnabled(numColumns > 0);
    // The primary key button has its own rule, which can also be called from outside this class.
    this.enableDisablePrimaryKeyButton();
    WizardEnvironment.traceExit(PersWizardNBColumns.class, "enableDisablePushButtons");
  }

  /**
   * Enables/disables the enable/disable primary key button
   */
  public void enableDisablePrimaryKeyButton() 
  {
    WizardEnvironment.traceEntry(PersWizardNBColumns.class, "enableDisablePrimaryKeyButton");
    // The button is enabled only for exactly one selected row that holds a column, and even then
    // only if the column allows being a key column. Zero rows, several rows, or a table row
    // disable it.
    if (this.columnViewer.getTable().getSelectionCount() == 1) {
      TableItem[] items = this.columnViewer.getTable().getSelection();
      Object selectedItem = items[0].getData();
      if (selectedItem instanceof IResourceColumn) {
        IResourceColumn selectedColumn = (IResourceColumn)selectedItem;
        selectedColumn.getOwningTable();
        this.primaryKeyPB.setEnabled(selectedColumn.isAllowedAsPrimaryKeyColumn());
      } else {
        this.primaryKeyPB.setEnabled(false);
      }
    } else {
      this.primaryKeyPB.setEnabled(false);
    }
    WizardEnvironment.traceExit(PersWizardNBColumns.class, "enableDisablePrimaryKeyButton");
  }

  /**
   * Initializes the panel with model object
   */
  public void initialize()
   {
    WizardEnvironment.traceEntry(PersWizardNBColumns.class, "initialize");
    // The two viewers and the two controllers all receive the same model instance that the add,
    // remove and key handlers later read from notebookPage.
    treeViewer.setInput(notebookPage.getResourceModel());
    columnViewer.setInput(notebookPage.getResourceModel());
    columnsModelController.setInput(notebookPage.getResourceModel());
    columnEditModelController.setInput(notebookPage.getResourceModel());
    // The checkbox is shown only when the model's domain supports schemas; otherwise column
    // qualification cannot be changed here.
    this.qualifyColumnsCB.setVisible(notebookPage.getResourceModel().getDomain().supportsSchemas());
    // Button states are set last, after the viewers have input, so they match the loaded model.
    enableDisablePushButtons();
    WizardEnvironment.traceExit(PersWizardNBColumns.class, "initialize");
  }

  /**
   * Refreshes the panel
   */
  public void refreshResourceView() 
  {
    // Both viewers are refreshed before the button states are computed, because
    // enableDisablePushButtons reads row counts and selections from the widgets.
    treeViewer.refresh();
    columnViewer.refresh();
    enableDisablePushButtons();
  }

  /**
   * Remove all columns
   */
  void removeAllColumns() 
  {
    WizardEnvironment.traceEntry(PersWizardNBColumns.class, "removeAllColumns");
    IResourceModel resourceModel = notebookPage.getResourceModel();
    // Each chosen column of each table goes through removeColumn, so its primary key entries are
    // dropped as well. Only one notify follows the whole loop.
    IResourceTable[] tables = resourceModel.getResourceTables();
    for (int i = 0; i < tables.length; i++) {
      IResourceColumn[] columns = tables[i].getResourceColumns();
      for (int j = 0; j < columns.length; j++) {
        removeColumn(columns[j]);
      }
    }
    notebookPage.getResourceModel().notify(null);
    enableDisablePushButtons();
    WizardEnvironment.traceExit(PersWizardNBColumns.class, "removeAllColumns");
  }

  /**
   * Removes a single column from the model. Do not notify from this method.
   */
  private void removeColumn(IResourceColumn resourceColumn) {
	// Both remove paths call this once per column and then notify themselves, so each user action
	// produces a single model notification.
	WizardEnvironment.traceEntry(PersWizardNBColumns.class, "removeColumn");
	WizardEnvironment.trace("resourceColumn=" + resourceColumn, WizardEnvironment.TRACE_LEVEL_FINE);
	// The column and its primary key entry are removed from its owning table; the entry is also
	// cleared on the model's primary table, and a missing primary table is skipped.
	resourceColumn.getOwningTable().removeResourcePrimaryKeyColumn(resourceColumn);
	resourceColumn.getOwningTable().removeResourceColumn(resourceColumn);
	// The primary table is looked up again on every call, so a column is also removed from that
	// table's key even when another table owns the column.
	IResourceModel resourceModel = notebookPage.getResourceModel();
	IResourceTable primaryTable = resourceModel.getPrimaryTable();

	if (primaryTable != null) {
	  primaryTable.removeResourcePrimaryKeyColumn(resourceColumn);
	}
	WizardEnvironment.traceExit(PersWizardNBColumns.class, "removeColumn");
  }

  /**
   * Remove selected columns
   */
  void removeSelectedColumns() 
  {
    WizardEnvironment.traceEntry(PersWizardNBColumns.class, "removeSelectedColumns");
    // Rows are gathered into a set before anything is removed, so the removals never change the
    // selection being read.
    TableItem[] items = columnViewer.getTable().getSelection();
    HashSet columns = new HashSet();
    for (int i = 0; i < items.length; i++) {
      Object item = items[i].getData();
      if (item instanceof IResourceColumn) {
        columns.add(item);
      } else if (item instanceof IResourceTable) {
        IResourceTable table = (IResourceTable)item;
        // A selected table row stands for all its chosen columns. The set removes duplicates:
        // selecting table T (columns a, b) together with row a gives {a, b}, so removeColumn runs
        // once for each column.
        columns.addAll(Arrays.asList(table.getResourceColumns()));
      }
    }
    for (Iterator columnsIterator = columns.iterator(); columnsIterator.hasNext();) {
      IResourceColumn column = (IResourceColumn)columnsIterator.next();
      removeColumn(column);
    }
    // The model is notified only after every collected column is removed. An empty selection still
    // notifies and recomputes the buttons.
    notebookPage.getResourceModel().notify(null);
    enableDisablePushButtons();
    WizardEnvironment.traceExit(PersWizardNBColumns.class, "removeSelectedColumns");
  }
}
