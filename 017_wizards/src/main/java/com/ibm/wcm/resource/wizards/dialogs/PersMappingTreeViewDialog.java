package com.ibm.wcm.resource.wizards.dialogs;

import com.ibm.etools.rdbschema.RDBAbstractTable;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.impl.RDBAbstractColumnImpl;
import com.ibm.etools.rdbschema.impl.RDBColumnImpl;
import com.ibm.etools.sqlmodel.providers.rdbschema.RDBSchemaItemProviderAdapterFactory;
import com.ibm.etools.sqlmodel.providers.sqlquery.SQLQueryItemProviderAdapterFactory;
import com.ibm.etools.sqlquery.impl.SQLSelectStatementImpl;
import com.ibm.etools.sqlwizard.SQLWizardMethodPage;
import com.ibm.etools.sqlwizard.plugin.SQLWizardPlugin;
import com.ibm.etools.sqlwizard.provider.SQLWizardSchemaItemProviderAdapterFactory;
import com.ibm.wcm.resource.wizards.NewResourceWizard;
import com.ibm.wcm.resource.wizards.PersWizardNotebookPage;
import com.ibm.wcm.resource.wizards.plugin.PluginMessages;
import com.ibm.wcm.resource.wizards.viewers.SelectedTablesViewer;

import java.util.ArrayList;

import org.eclipse.emf.edit.provider.ItemProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * Dialog uses a TreeViewer to display the available tables in the DB
 * Schema view and lets the user choose a Column.
 */
public class PersMappingTreeViewDialog extends SelectionDialog implements ISelectionChangedListener {
    PersWizardNotebookPage notebookPage;
    
    TreeViewer treeViewer = null;
    String title = PluginMessages.getString("PersMappingTreeViewDialog.title"); //$NON-NLS-1$
    
    SQLSelectStatementImpl persSelectStatement = null;
    SelectedTablesViewer tableViewer = null;
    
    /**
     * ItemProvider is set from the main wizard dialog, from the MethodPage
     */
    ItemProvider itemProvider = null;
    
    SQLWizardSchemaItemProviderAdapterFactory adapterFactory;
    AdapterFactoryContentProvider contentProvider;
    AdapterFactoryLabelProvider labelProvider;
    
    RDBColumnImpl valueColumnObject = null;
    RDBColumnImpl descriptionColumnObject = null;

    /**
     * A selectedColumnObject of null means no column selected. Null is valid
     * value, so it is possible that user wants nothing to be selected,
     */
    protected RDBColumnImpl selectedColumnObject = null;

    /**
     * Also keep track of the Table that this Column belongs to, if user selects
     * a Column
     */
    protected RDBAbstractTable selectedTable = null;

    /**
     * Also keep track of the database of the selected table
     */
    protected RDBDatabase selectedDatabase = null;

    /**
     * If user tries to select new Column from another table, he gets an
     * warning. Otherwise not. If selections are taken from the same table then
     * OK. If <code>referenceTable</code> is <B>NULL </B>then that means user
     * has not selected before...so any column in any table can be selected
     * without a warning.
     */
    protected RDBAbstractTable referenceTable = null;

    /**
     * Similar to referenceTable
     */
    protected RDBDatabase referenceDatabase = null;

    protected Button pbOK;
    /**
     * @param parentShell
     * @param notebookPage
     */
    public PersMappingTreeViewDialog(Shell parentShell, PersWizardNotebookPage notebookPage) {
        super(parentShell);
        // The dialog is system modal and can be resized, on top of the usual title bar and close
        // trim.
        setShellStyle(SWT.DIALOG_TRIM | SWT.SYSTEM_MODAL | SWT.RESIZE);
        this.notebookPage = notebookPage;
    }
    
    /**
     * Ends the dialog on OK or Cancel. OK closes only when the tree selection is empty or is a
     * Column, and a Column from a different table and database must be confirmed first. Cancel
     * clears the selection fields so the caller reads null.
     */
    protected void buttonPressed(int buttonId) {
        if (buttonId == IDialogConstants.OK_ID) {
            ISelection theSelection = treeViewer.getSelection();

            if (!theSelection.isEmpty() && theSelection instanceof StructuredSelection) {
                StructuredSelection theStructuredSelection = (StructuredSelection) theSelection;
                if (theStructuredSelection.getFirstElement() != null && theStructuredSelection.getFirstElement() instanceof RDBColumnImpl) {
                    /**
                     * selectedColumnObject is a protected member that is returned
                     * to the dialog that invoked this dialog.
                     */
                    selectedColumnObject = (RDBColumnImpl) theStructuredSelection.getFirstElement();

                    selectedTable = ((RDBAbstractColumnImpl) selectedColumnObject).getOwningTable();
                    // selectedDatabase is set only here, not in selectionChanged, so it holds a
                    // value only after OK is pressed on a Column.
                    selectedDatabase = (RDBDatabase) selectedTable.getDatabase();

                    // If given table is not null, then the user has
                    // selected atleast once before
                    if (referenceTable != null) {
                        // See if user is trying to now reselect from another
                        // table:
                        if (!selectedTable.getName().equalsIgnoreCase(referenceTable.getName()) && !selectedDatabase.getName().equalsIgnoreCase(referenceDatabase.getName())) {
                            // Issue the warning dialog that columns can only be
                            // selected from the same table as before
                            boolean okSelected = MessageDialog.openQuestion(this.getShell(), PluginMessages.getString("PersMappingTreeViewDialog.questionTitle"), PluginMessages.getString("PersMappingTreeViewDialog.question")); //$NON-NLS-1$ //$NON-NLS-2$

                            // Returning without close() keeps the dialog open, but the selected
                            // fields already hold the newly picked column.
                            if (!okSelected)
                                return;
                        }

                    }

                } else {
                    // Something other than a Column is selected; keep the dialog open
                    return;
                }
            }
        } else if (buttonId == IDialogConstants.CANCEL_ID) {
            // selectedDatabase is cleared here too, although selectionChanged never clears it.
            selectedColumnObject = null;
            selectedTable = null;
            selectedDatabase = null;
        }
        // An empty selection on OK also reaches close(). The fields then keep whatever
        // selectionChanged last left in them, which is null when nothing was selected.
        close();
    }

    /**
     * Set this before the dialog opens. A null value means any column may be picked without the
     * warning.
     */
    public void setReferencedTable(RDBAbstractTable theTable) {
        this.referenceTable = theTable;
    }
    
    /**
     * This is compared by name together with the reference table, so it should be set whenever the
     * reference table is set.
     */
    public void setReferencedDatabase(RDBDatabase theDatabase) {
        this.referenceDatabase = theDatabase;
    }
    
    /**
     * treeViewer exists only after createDialogArea has run, so calling this earlier does nothing.
     */
    public void setCollapsedView() {
        if(treeViewer != null) {
            treeViewer.collapseAll();
        }
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
     */
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        // title comes from the message bundle and is applied only when it is not null.
        if (title !=  null) {
            newShell.setText(title);
        }
    }

    protected Control createDialogArea(Composite parent) {

        //create a composite with standard margins and spacing
        Composite composite = (Composite)super.createDialogArea(parent);

        Label label1 = new Label(composite, SWT.WRAP);
        label1.setText(PluginMessages.getString("PersMappingTreeViewDialog.instruction"));  //$NON-NLS-1$
        GridData labelData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        // The width hint gives the wrapping label a width to wrap at. Without it the label asks
        // for its whole text on one line.
        labelData.widthHint = 300;
        label1.setLayoutData(labelData);

        // create a label and the tree viewer
        GridData gd = new GridData(GridData.FILL_BOTH);
        gd.horizontalSpan = 4;
        Label label2 = new Label(composite, SWT.NONE);
        label2.setText(SQLWizardPlugin.getPlugin().getResourceBundle().getString("_UI_AVAILTABLES")); //$NON-NLS-1$

        // SWT.SINGLE allows one item at most, so the first element of the selection is the whole
        // selection.
        Tree tree = new Tree(composite, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        GridData gridData = new GridData(GridData.FILL_BOTH);
        gridData.widthHint = 200;
        gridData.heightHint = 200;
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        tree.setLayoutData(gridData);
        treeViewer = new TreeViewer(tree);
		
        // Both factories are combined so the tree can label and expand schema objects and query
        // objects alike.
        ArrayList adapterFactoryList = new ArrayList();
        adapterFactoryList.add(new RDBSchemaItemProviderAdapterFactory());
        adapterFactoryList.add(new SQLQueryItemProviderAdapterFactory());

        adapterFactory = new SQLWizardSchemaItemProviderAdapterFactory(adapterFactoryList);

        labelProvider = new AdapterFactoryLabelProvider(adapterFactory);
        treeViewer.setLabelProvider(labelProvider);
        contentProvider = new AdapterFactoryContentProvider(adapterFactory);
        treeViewer.setContentProvider(contentProvider);
        treeViewer.addSelectionChangedListener(this);

        // This must run after the label and content providers are set, because setInput makes the
        // viewer ask them for the tree contents.
        initialize();

        return composite;
    }
    
    public void initialize() {  
        // This cast chain requires the page's wizard to be a NewResourceWizard whose method page
        // is a SQLWizardMethodPage. Any other wizard throws ClassCastException.
        itemProvider = ((SQLWizardMethodPage)((NewResourceWizard)notebookPage.getWizard()).getMethodPage()).getRDBDatabaseItemProvider();
        treeViewer.setInput(itemProvider);
        // In JFace the dialog area is built before the button bar, so the OK button can still be
        // null here. The null check avoids a NullPointerException.
        pbOK = getOkButton();
        if (pbOK != null && !pbOK.isDisposed())
            pbOK.setEnabled(false);

    }
    
    public void refreshResourceView(){
        treeViewer.refresh();
        tableViewer.refresh();
    }

    /**
     * Tracks the tree selection so that OK is enabled only while a Column is selected.
     */
    public void selectionChanged(SelectionChangedEvent ev) {
        // clear out any previous selection; it is set again below if a Column is selected
        selectedColumnObject = null;
        selectedTable = null;
        
        // The OK button is fetched again because it may not have existed when initialize ran. OK
        // stays disabled unless the new selection is a Column.
        pbOK = getOkButton();
        if (pbOK != null && !pbOK.isDisposed())
            pbOK.setEnabled(false);

        ISelection theSelection = treeViewer.getSelection();
        if (!theSelection.isEmpty() && theSelection instanceof StructuredSelection) {
            StructuredSelection theStructuredSelection = (StructuredSelection) theSelection;
            if (theStructuredSelection.getFirstElement() != null && theStructuredSelection.getFirstElement() instanceof RDBColumnImpl) {
                selectedColumnObject = (RDBColumnImpl) theStructuredSelection.getFirstElement();
                selectedTable = ((RDBAbstractColumnImpl) selectedColumnObject).getOwningTable();
                if (pbOK != null && !pbOK.isDisposed())
                    pbOK.setEnabled(true);
            }
        }
    }
    
    public RDBColumnImpl getSelectedColumnObject(){
        return this.selectedColumnObject;
    }    

    public RDBAbstractTable getSelectedTable(){
        return this.selectedTable;
    }


}
