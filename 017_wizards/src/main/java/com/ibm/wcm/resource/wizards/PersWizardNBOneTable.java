/*
 * Lets the user pick a single table from a tree built over the resource model and shows the chosen
 * table's name in a read-only field. Selecting in the tree re-runs enableDisablePushButtons. The
 * add button replaces whatever tables the model holds with the selected one and makes it the
 * primary table. The remove button drops the model's first table and clears the primary. Both
 * handlers edit the model fetched from the notebook page, call notify(null), then recompute the
 * buttons. initialize must run before use, since it gives the tree its input.
 */
package com.ibm.wcm.resource.wizards;

import com.ibm.etools.sqlwizard.plugin.SQLWizardPlugin;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;
import com.ibm.wcm.resource.wizards.provider.DomainLabelProvider;
import com.ibm.wcm.resource.wizards.provider.DomainTreeContentProvider;
import com.ibm.wcm.resource.wizards.viewers.ResourceModelViewerSorter;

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
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class PersWizardNBOneTable extends Composite {
    private static final String copyright =
            "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002"; //$NON-NLS-1$

    /**
     * Resolved once per instance at construction; it supplies only the page description text,
     * while every other label and tooltip here comes from the SQL wizard plugin's bundle.
     */
    private final ResourceBundle messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();

    DomainTreeContentProvider contentProvider;
    DomainLabelProvider labelProvider;
    /**
     * Every method asks this page for the resource model on each call instead of keeping its own
     * reference, so the model the page returns at that moment is the one that is read and changed.
     */
    PersWizardNotebookPage notebookPage;
    Button addTablePB;
    Button removeTablePB;
    /**
     * Holds the name of the model's first table, or an empty string; it is set only by
     * refreshSelectedTable.
     */
    Text selectedTableTF;
    TreeViewer treeViewer;
    Button primaryTablePB;

    /**
     * Builds the page for choosing a single table.
     *
     * @param parent
     */
    public PersWizardNBOneTable(Composite parent, PersWizardNotebookPage aNotebookPage) {
        super(parent, SWT.NONE);

        notebookPage = aNotebookPage;

        // The outer grid has the default single column, so the instruction label sits above the
        // four-column content area.
        GridLayout tablesPageLayout = new GridLayout();
        tablesPageLayout.verticalSpacing = 0;
        tablesPageLayout.horizontalSpacing = 0;
        tablesPageLayout.marginWidth = 10;
        tablesPageLayout.marginHeight = 10;
        tablesPageLayout.verticalSpacing = 0;

        setLayout(tablesPageLayout);
        this.setLayoutData(new GridData());

        Label instructionsLabel = new Label(this, SWT.WRAP);
        instructionsLabel.setText(messages.getString("ONE_TABLE_PAGE_DESCRIPTION")); //$NON-NLS-1$
        GridData labelGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        // A wrapping label needs a width hint to know where to break lines; without one it would
        // lay out as a single line.
        labelGridData.widthHint = 500;
        instructionsLabel.setLayoutData(labelGridData);

        Composite contentComposite = new Composite(this, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        // Four columns, in order: the available-tables tree, the add/remove buttons, the
        // selected-table field, and an empty button composite.
        gridLayout.numColumns = 4;
        gridLayout.verticalSpacing = 0;
        gridLayout.horizontalSpacing = 0;
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 15;
        contentComposite.setLayout(gridLayout);

        GridData compositeGridData = new GridData();
        contentComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Available Tables
        Composite availTablesComposite = new Composite(contentComposite, SWT.NONE);
        GridLayout availTablesGridLayout = new GridLayout();
        availTablesGridLayout.horizontalSpacing = 0;
        availTablesGridLayout.verticalSpacing = 5;
        availTablesGridLayout.marginWidth = 0;
        availTablesGridLayout.marginHeight = 0;
        availTablesComposite.setLayout(availTablesGridLayout);
        availTablesComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

        Label availTablesLabel = new Label(availTablesComposite, SWT.NONE);
        availTablesLabel.setText(SQLWizardPlugin.getPlugin().getResourceBundle().getString("_UI_AVAILTABLES")); //$NON-NLS-1$

        // SWT.SINGLE allows at most one selected tree item, which is why addSelectedTable reads
        // only items[0].
        Tree availTablesTree = new Tree(availTablesComposite, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        GridData treeGridData = new GridData(GridData.FILL_BOTH);
        treeGridData.widthHint = 140;
        treeGridData.heightHint = 50;
        availTablesTree.setLayoutData(treeGridData);

        // The viewer gets no input here; initialize supplies the resource model later.
        treeViewer = new TreeViewer(availTablesTree);
        labelProvider = new DomainLabelProvider();
        treeViewer.setLabelProvider(labelProvider);
        contentProvider = new DomainTreeContentProvider();
        treeViewer.setContentProvider(contentProvider);
        treeViewer.setSorter(new ResourceModelViewerSorter());
        // Any change of tree selection recomputes which buttons are usable.
        SelectionAdapter nodeSelectionListener = new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                enableDisablePushButtons();
            }
        };
        treeViewer.getTree().addSelectionListener(nodeSelectionListener);

        Composite buttonsComposite = new Composite(contentComposite, SWT.NONE);
        GridLayout buttonsLayout = new GridLayout();
        buttonsLayout.verticalSpacing = 10;
        buttonsComposite.setLayout(buttonsLayout);

        addTablePB = new Button(buttonsComposite, SWT.PUSH);
        addTablePB.setText("  >  "); //$NON-NLS-1$
        addTablePB.setToolTipText(SQLWizardPlugin.getPlugin().getResourceBundle().getString("_UI_ADDTABLESDESC")); //$NON-NLS-1$
        addTablePB.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
        SelectionAdapter addListener = new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                addSelectedTable();
            }
        };
        addTablePB.addSelectionListener(addListener);

        // The remove button sits in its own nested composite inside the button column, below the
        // add button.
        Composite removeButtonsComposite = new Composite(buttonsComposite, SWT.NONE);
        removeButtonsComposite.setLayout(new GridLayout());

        removeTablePB = new Button(removeButtonsComposite, SWT.PUSH);
        removeTablePB.setText("  <  "); //$NON-NLS-1$
        removeTablePB.setToolTipText(SQLWizardPlugin.getPlugin().getResourceBundle().getString("_UI_REMOVETABLESDESC")); //$NON-NLS-1$
        removeTablePB.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
        SelectionAdapter removeListener = new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                removeTable();
            }
        };
        removeTablePB.addSelectionListener(removeListener);

        //  Selected Tables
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
        selTablesLabel.setText(SQLWizardPlugin.getPlugin().getResourceBundle().getString("_UI_SELECTEDTABLES")); //$NON-NLS-1$

        selectedTableTF = new Text(selTablesComposite, SWT.BORDER);
        selectedTableTF.setEditable(false);
        GridData selectedTableLayoutData = new GridData(GridData.FILL_HORIZONTAL);
        selectedTableLayoutData.widthHint = 100;
        selectedTableTF.setLayoutData(selectedTableLayoutData);

        // Fills the fourth grid column so the row has one cell per column.
        Composite buttonsComposite2 = new Composite(contentComposite, SWT.NONE);
        GridLayout buttons2GridLayout = new GridLayout();
        buttonsComposite2.setLayout(buttons2GridLayout);
        buttonsComposite2.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
    }

    /**
     * Enables the add and remove buttons according to the model and the tree selection.
     */
    void enableDisablePushButtons() {
        // The model's table count drives both button state and the add button's label.
        int numTablesSelected = notebookPage.getResourceModel().getResourceTables().length;

        removeTablePB.setEnabled(numTablesSelected > 0);
        // Add starts disabled and is turned on only if some selected tree item carries an
        // IResourceTable; selecting a node whose data is anything else leaves it off.
        addTablePB.setEnabled(false);

        // With a table already chosen, adding swaps it for the new one, so the label changes to
        // show an exchange rather than a plain move.
        if (numTablesSelected > 0)
            addTablePB.setText(" <-> "); //$NON-NLS-1$
        else
            addTablePB.setText("  >  "); //$NON-NLS-1$

        TreeItem items[] = treeViewer.getTree().getSelection();

        for (int i = 0; i <
                items.length; ++i) {
            Object sel = items[i].getData();
            if (sel instanceof IResourceTable) {
                addTablePB.setEnabled(true);
                break;
            }
        }
    }

    /**
     * Initializes the content of this page from the resource model.
     */
    public void initialize() {
        // The input must be set before the buttons are computed, because enableDisablePushButtons
        // reads the tree's current selection.
        treeViewer.setInput(notebookPage.getResourceModel());
        refreshSelectedTable();
        enableDisablePushButtons();
    }

    /**
     * Shows the name of the selected table, or nothing if there is none.
     */
    public void refreshSelectedTable() {
        IResourceModel resourceModel = notebookPage.getResourceModel();

        IResourceTable[] tables = resourceModel.getResourceTables();

        // A null or empty array shows an empty field; with several tables, only the first name is
        // shown.
        if (tables != null && tables.length > 0) {
            selectedTableTF.setText(tables[0].getName());
        } else {
            selectedTableTF.setText(""); //$NON-NLS-1$
        }
    }

    public void refreshResourceView() {
        // Refreshes only the selected-table field; the tree itself is not refreshed here.
        refreshSelectedTable();
    }

    /**
     * Runs from the add button, which is enabled only while a selected item carries an
     * IResourceTable, so items normally has one element when this is reached.
     */
    void addSelectedTable() {
        TreeItem items[] = treeViewer.getTree().getSelection();

        IResourceModel resourceModel = notebookPage.getResourceModel();

        // With a single-selection tree, the first selected item is the only one.
        Object sel = items[0].getData();
        if (sel instanceof IResourceTable) {
            // this is only a one table wizard, so only one table can be selected at one time
            // remove any others first
            resourceModel.removeAllResourceTables();

            IResourceTable resourceTable = (IResourceTable) sel;
            resourceModel.addResourceTable(resourceTable);

            // set it as the primary
            setPrimaryTable(resourceTable);
        }

        // Fires even when the selection held no table, so listeners are notified regardless of
        // whether the model changed.
        resourceModel.notify(null);

        // Recomputed after the change, so remove is enabled and add reads " <-> " once a table is
        // present.
        enableDisablePushButtons();
    }

    /**
     * Runs from the remove button, which is enabled only while the model holds at least one table,
     * so index 0 exists at that point.
     */
    void removeTable() {
        IResourceModel resourceModel = notebookPage.getResourceModel();
        IResourceTable resourceTable = resourceModel.getResourceTables()[0];
        resourceModel.removeResourceTable(resourceTable);

        // clear the primary table
        setPrimaryTable(null);

        resourceModel.notify(null);

        enableDisablePushButtons();
    }

    /**
     * set the given table as the primary table
     */
    protected void setPrimaryTable(IResourceTable table) {
        // Changes the model directly; the selected-table field is not refreshed by this call.
        notebookPage.getResourceModel().setPrimaryTable(table);
    }
}
