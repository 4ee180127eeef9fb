/*
 * Shows a modal dialog in which the user picks two table columns, a description column and a value
 * column, each through its own push button that opens a tree-view dialog. Both picks must come
 * from one table: selectedTable records the owning table of the first pick. If a later pick comes
 * from a table with a different name, the user is asked to confirm, and on yes both picks are
 * cleared before the new one is stored. Each stored pick appears read-only as "TABLE.COLUMN", and
 * OK is enabled only while both columns are set. After the dialog closes, callers read
 * getReturnCode and then getValueColumn and getDescriptionColumn.
 */
package com.ibm.wcm.resource.wizards.dialogs;

import com.ibm.etools.emf.edit.provider.ItemProvider;
import com.ibm.etools.rdbschema.RDBAbstractTable;
import com.ibm.etools.rdbschema.impl.RDBAbstractColumnImpl;
import com.ibm.etools.rdbschema.impl.RDBColumnImpl;
import com.ibm.etools.rdbschema.impl.RDBFieldImpl;
import com.ibm.etools.sqlquery.impl.SQLSelectStatementImpl;
import com.ibm.wcm.resource.wizards.PersWizardNotebookPage;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.plugin.PluginMessages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * Helper dialog used to input values specific to defining mappings
 * between group box asset elements and table columns used in creation 
 * of a PERS content resource.
 */
public class PersDefineMappingsDialog extends SelectionDialog implements SelectionListener {	

	PersWizardNotebookPage notebookPage;
	TreeViewer treeViewer = null;
	String title = PluginMessages.getString("PersDefineMappingsDialog.title");
	IResourceModel resourceModel = null;
	SQLSelectStatementImpl persSelectStatement = null;
	ItemProvider itemProvider = null;
	Text valuesTextField = null;
	Text descriptionTextField = null;
	Button addValuePB = null;
	Button addDescriptionPB = null;
	Label valuesLabel = null;
	Label descriptionLabel = null;
	PersMappingTreeViewDialog treeViewDialog;
	/**
	 * Column chosen through the value button; it stays null until a pick is confirmed and is
	 * cleared whenever the user accepts a table change.
	 */
	protected RDBColumnImpl valueColumnObject = null;
	protected RDBColumnImpl descriptionColumnObject = null;
	/**
	 * Holds the last column returned by the tree dialog, even when the user then declines the
	 * table change and the pick is not stored.
	 */
	protected RDBColumnImpl selectedColumnObject = null;
	/**
	 * Owning table of the stored picks; it is sent to each new tree dialog so browsing starts at
	 * that table and its database.
	 */
	protected RDBAbstractTable selectedTable = null;
	
	/**
	 * Starts as CANCEL_ID, so closing the window without pressing a button reports cancel through
	 * getReturnCode.
	 */
	protected int retval = IDialogConstants.CANCEL_ID;

	public PersDefineMappingsDialog(Shell parentShell, IResourceModel resourceModel, SQLSelectStatementImpl persSelectStatement, PersWizardNotebookPage notebookPage) {
		super(parentShell);
		// Resizable title-bar window, modal to the whole system.
		this.setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.SYSTEM_MODAL);
		this.resourceModel = resourceModel;
		this.persSelectStatement = persSelectStatement;		
		this.notebookPage = notebookPage;
	}

	/*
	 * @see Dialog#buttonPressed
	 */
	protected void buttonPressed(int buttonId) {
		// Any button other than OK records CANCEL_ID; the dialog closes in both cases.
		if (buttonId == IDialogConstants.OK_ID) {
			retval = IDialogConstants.OK_ID;
		} else {
			retval = IDialogConstants.CANCEL_ID;
		}
		close();
	}
	
	/**
	 * Returns the return code of this dialog.
	 */
	public int getReturnCode() {
		return retval;
	}
	
	/* (non-Javadoc)
	 * Method declared in Window.
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// The shell title is set only when the message lookup returned a non-null string.
		if (title != null) {
			newShell.setText(title);
		}
	}

	/* (non-Javadoc)
	 * Method declared on Dialog.
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		GridData gd = null;
		Composite valueComposite = null;

		valueComposite = new Composite(composite, SWT.NONE);
		valueComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout valueGridLayout = new GridLayout();
		// Six columns hold one label (1), one text field spanning 4 and one button (1), so each
		// label, field and button trio fills exactly one row.
		valueGridLayout.numColumns = 6;
		valueGridLayout.horizontalSpacing = 5;
		valueGridLayout.verticalSpacing = 5;
		valueGridLayout.marginWidth = 0;
		valueGridLayout.marginHeight = 0;		
		valueComposite.setLayout(valueGridLayout);			

		gd = new GridData();
		descriptionLabel = new Label(valueComposite, SWT.NONE);
		gd.horizontalIndent = 5;
		descriptionLabel.setLayoutData(gd);
		descriptionLabel.setText(PluginMessages.getString("PersDefineMappingsDialog.description"));			

		descriptionTextField = new Text(valueComposite, SWT.SINGLE | SWT.BORDER);	
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gd.horizontalSpan = 4;
		gd.widthHint = 300;
		gd.grabExcessHorizontalSpace = true;
		descriptionTextField.setLayoutData(gd);	
		// The fields cannot be typed into; only widgetSelected fills them after a tree-dialog
		// pick.
		descriptionTextField.setEditable(false);
		descriptionTextField.setBackground(null);
				
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		gd.horizontalIndent = 4;
		addDescriptionPB = new Button(valueComposite, SWT.PUSH); 
		addDescriptionPB.setLayoutData(gd);		
		addDescriptionPB.setText(PluginMessages.getString("PersDefineMappingsDialog.select1"));
		addDescriptionPB.addSelectionListener(this);

		gd = new GridData();
		valuesLabel = new Label(valueComposite, SWT.NONE);
		gd.horizontalIndent = 5;
		valuesLabel.setLayoutData(gd);		
		valuesLabel.setText(PluginMessages.getString("PersDefineMappingsDialog.value"));			

		valuesTextField = new Text(valueComposite, SWT.SINGLE | SWT.BORDER);	
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gd.horizontalSpan = 4;
		gd.widthHint = 300;
		gd.grabExcessHorizontalSpace = true;
		valuesTextField.setLayoutData(gd);	
		valuesTextField.setEditable(false);
		valuesTextField.setBackground(null);
		
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		gd.horizontalIndent = 4;
		addValuePB = new Button(valueComposite, SWT.PUSH); 
		addValuePB.setLayoutData(gd);		
		addValuePB.setText(PluginMessages.getString("PersDefineMappingsDialog.select2"));
		addValuePB.addSelectionListener(this);
		
		// JFace builds the button bar after the dialog area, so the OK button does not exist yet
		// and this call changes nothing; initialize() applies the state once the button is there.
		setOkEnabled();
		return composite;
	}
	
	/**
	 * Set the state of the Ok button based on whether mapping
	 * data has been selected.
	 */
	protected void setOkEnabled() {					
		Button button = getOkButton();
		// Both columns are required; for example, a value set with no description leaves OK
		// disabled.
		if ((valueColumnObject != null) && (descriptionColumnObject != null)) {
			if (button != null && !button.isDisposed()) {
				button.setEnabled(true);
			}				
		} else {
			if (button != null && !button.isDisposed()) {
				button.setEnabled(false);
			}
		}			
	}
	
	/**
	 * Update the state of the Ok button, which stays disabled
	 * until both a value and a description column are selected.
	 */	
	public void initialize() {	
		setOkEnabled();
	}

	/*
	 * Method declared on SelectionListener.
	 */		
	public void widgetSelected(SelectionEvent e) {
		Object source = e.getSource();

		//User has selected either the add value or add description button.
		//Launch the tree view dialog and return selected mapping request data.
		if (source == addValuePB) {
							
			// A new tree dialog is built on every click, so no selection carries over from the
			// previous one.
			treeViewDialog = new PersMappingTreeViewDialog(getShell(), notebookPage);
			if (selectedTable != null) {
				treeViewDialog.setReferencedTable(selectedTable);
				treeViewDialog.setReferencedDatabase(selectedTable.getDatabase());
			}

			treeViewDialog.setCollapsedView();

			if (treeViewDialog.open() == OK) {
				// A null result, meaning nothing was picked, leaves every stored value unchanged.
				selectedColumnObject = treeViewDialog.getSelectedColumnObject();
				if (selectedColumnObject != null) {
					//User has selected a mapping column from another table, and has already selected other
					//mapping inputs, prompt them to see if they really want to change tables
					if ((selectedTable != null) && (!(((RDBAbstractColumnImpl)selectedColumnObject).getOwningTable().getName().equalsIgnoreCase(selectedTable.getName())))) {
						// The table names were compared without regard to case, so ORDERS and
						// orders count as the same table and no prompt appears; if the user
						// answers no here, the earlier picks stay.
						if (MessageDialog.openQuestion(this.getShell(), PluginMessages.getString("PersDefineMappingsDialog.tableChangeTitle1"), PluginMessages.getString("PersDefineMappingsDialog.tableChangeQuestion1"))) {
							// Clearing both picks keeps a column from the old table from pairing
							// with the new one; for example, with CUSTOMER.NAME as description,
							// confirming ORDERS.ID as value leaves only the value set, and OK
							// becomes disabled.
							clearDialogValues();
							selectedTable = ((RDBAbstractColumnImpl)selectedColumnObject).getOwningTable();
							valueColumnObject = selectedColumnObject;
							// The display text is the owning table name, a dot, then the column
							// name.
							valuesTextField.setText(((RDBAbstractColumnImpl)valueColumnObject).getOwningTable().getName() + "." + ((RDBFieldImpl)valueColumnObject).getName());						
						}
					} else {
						// Reached when no table is set yet or the table name matches, so the pick
						// is stored without a prompt.
						selectedTable = ((RDBAbstractColumnImpl)selectedColumnObject).getOwningTable();
						valueColumnObject = selectedColumnObject;
						valuesTextField.setText(((RDBAbstractColumnImpl)valueColumnObject).getOwningTable().getName() + "." + ((RDBFieldImpl)valueColumnObject).getName());						
					}			
				}
			}	

		} else if (source == addDescriptionPB) {
			
			// Mirrors the value branch but stores into the description column and field and uses
			// its own prompt messages.
			treeViewDialog = new PersMappingTreeViewDialog(getShell(), notebookPage);
			if (selectedTable != null) {
				treeViewDialog.setReferencedTable(selectedTable);
				treeViewDialog.setReferencedDatabase(selectedTable.getDatabase());
			}

			treeViewDialog.setCollapsedView();			
			
			if (treeViewDialog.open() == OK) {
				selectedColumnObject = treeViewDialog.getSelectedColumnObject();
				if (selectedColumnObject != null) {
					//User has selected a mapping column from another table, and has already selected other
					//mapping inputs, prompt them to see if they really want to change tables
					if ((selectedTable != null) && (!(((RDBAbstractColumnImpl)selectedColumnObject).getOwningTable().getName().equalsIgnoreCase(selectedTable.getName())))) {
						// Answering no leaves the value and description picks as they were.
						if (MessageDialog.openQuestion(this.getShell(), PluginMessages.getString("PersDefineMappingsDialog.tableChangeTitle2"), PluginMessages.getString("PersDefineMappingsDialog.tableChangeQuestion2"))) {
							clearDialogValues();
							selectedTable = ((RDBAbstractColumnImpl)selectedColumnObject).getOwningTable();
							descriptionColumnObject = selectedColumnObject;
							descriptionTextField.setText(((RDBAbstractColumnImpl)descriptionColumnObject).getOwningTable().getName() + "." + ((RDBFieldImpl)descriptionColumnObject).getName());															
						}
					} else {
						selectedTable = ((RDBAbstractColumnImpl)selectedColumnObject).getOwningTable();
						descriptionColumnObject = selectedColumnObject;
						descriptionTextField.setText(((RDBAbstractColumnImpl)descriptionColumnObject).getOwningTable().getName() + "." + ((RDBFieldImpl)descriptionColumnObject).getName());				
					}			
				}
			}		
		}

		// Recomputed after every button event, including a cancelled tree dialog, so OK always
		// reflects the current pair.
		setOkEnabled();
	}
	
	/** 
	 * This method clears all of the values associated with the 
	 * dialog to reset the state. 
	 */
	public void clearDialogValues() {
		//clear the contents of the dialog
		valuesTextField.setText("");						
		// selectedTable is not reset here; both callers in widgetSelected assign it right after
		// this call.
		descriptionTextField.setText("");
		valueColumnObject = null;
		descriptionColumnObject = null;	
	}
		
	/*
	 * Method declared on SelectionListener.
	 */		
	public void widgetDefaultSelected(SelectionEvent e) {
	}		
	
	/**
	 * Returns whatever was last stored, even if the dialog was cancelled, so read it together with
	 * getReturnCode.
	 */
	public RDBColumnImpl getValueColumn() {
		return valueColumnObject;
	}

	public RDBColumnImpl getDescriptionColumn() {
		return descriptionColumnObject;
	}
		
}
