package com.ibm.wcm.resource.wizards.dialogs;

import com.ibm.etools.b2b.gui.ViewUtility;
import com.ibm.wcm.resource.wizards.PersWizardNotebookPage;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.OrderedHashtable;
import com.ibm.wcm.resource.wizards.plugin.PluginMessages;
import com.ibm.wcm.resource.wizards.viewers.PersEditColumnMappingsViewer;

import java.util.Enumeration;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * This class is used to edit column mapping data in a dialog box.
 */
public class PersEditColumnMappingsDialog extends Dialog implements SelectionListener, ISelectionChangedListener {

	private IResourceModel resourceModel = null;
	private IResourceColumn resourceColumn = null;
	private PersWizardNotebookPage notebookPage = null;
	private PersEditColumnMappingsViewer mappingsTableViewer;
	private int retval = IDialogConstants.CANCEL_ID;

	private Button addPB;
	private Button deletePB;
	private Button resetPB;
	private Shell shell;
	
	private OrderedHashtable resourceHashtable = null;
	
	private String title = PluginMessages.getString("PersEditColumnMappingsDialog.title");

	public PersEditColumnMappingsDialog(Shell parentShell, IResourceColumn aResourceColumn) {
		super(parentShell);		
		this.setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.SYSTEM_MODAL);			

		this.resourceColumn = aResourceColumn;
		this.shell = parentShell;
	}

	/* (non-Javadoc)
	 * Method declared on Dialog.
	 */				
	protected Control createDialogArea(Composite parent) {										
		//Set the title for the shell
		getShell().setText(title);
				
		Composite composite = (Composite) super.createDialogArea(parent);		

		GridData gridData = null;

		//Build the overall composite, which will contain the mappings table viewer table and the buttons.
		GridLayout overallLayout = new GridLayout();		
		// Two columns: the mappings viewer on the left and the button stack on the right.
		overallLayout.numColumns = 2;
		overallLayout.verticalSpacing = 0; 
		overallLayout.horizontalSpacing = 0; 
		overallLayout.marginWidth = 0;
		overallLayout.marginHeight = 0;		
		composite.setLayout(overallLayout);		
		composite.setLayoutData(ViewUtility.createFill());

		//Build the mappings table viewer composite
		mappingsTableViewer = new PersEditColumnMappingsViewer(shell, composite, resourceColumn);				
		mappingsTableViewer.addSelectionChangedListener(this);
		
		//Build the buttons composite		
		Composite buttonComposite = new Composite(composite, SWT.NONE);
		GridLayout buttonLayout= new GridLayout();
		buttonLayout.verticalSpacing = 10;
		buttonComposite.setLayout(buttonLayout);
		
		addPB = new Button(buttonComposite, SWT.PUSH);
		addPB.setText(PluginMessages.getString("PersEditColumnMappingsDialog.add"));
		addPB.setToolTipText("");
		addPB.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		addPB.addSelectionListener(this);
		
		deletePB = new Button(buttonComposite, SWT.PUSH);
		deletePB.setText(PluginMessages.getString("PersEditColumnMappingsDialog.delete"));
		deletePB.setToolTipText("");
		deletePB.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		deletePB.addSelectionListener(this);	
		// Delete stays disabled until selectionChanged reports a row selected in the viewer.
		deletePB.setEnabled(false);
		
		resetPB = new Button(buttonComposite, SWT.PUSH);
		resetPB.setText(PluginMessages.getString("PersEditColumnMappingsDialog.reset"));
		resetPB.setToolTipText("");
		resetPB.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		resetPB.addSelectionListener(this);

		return composite;
	}
	
	/** Initialize this dialog with the mappings of the given resource column.
	*/
	public void initialize(IResourceColumn aResourceColumn) {
		
		//Convert the input resource column information to an ordered hashtable to support
		//adding/updating values while still in the input dialog.
		resourceHashtable = new OrderedHashtable();	
		// The mappings are copied into a new table, so edits made here do not touch the column's
		// own mappings until the caller reads getMappingsHashtable.
		Enumeration mappings = aResourceColumn.getMappings().keys();
		while (mappings.hasMoreElements()) {	
			String key = (String)mappings.nextElement();
			// Every mapping value is cast to String; a value of any other type throws
			// ClassCastException.
			String value = (String)(aResourceColumn.getMappings().get(key));
			resourceHashtable.put(key, value);
		}

		//Initialize the mappings table viewer with the associated ordered hashtable,
		//and initialize any other associated fields
		mappingsTableViewer.setInput(resourceHashtable);		
	}

	/* (non-Javadoc)
	 * Method declared in ISelectionChangedListener.
	 */
	public void selectionChanged(SelectionChangedEvent ev) {
		ISelection selection = mappingsTableViewer.getSelection();
		// An empty selection disables Delete, so delete is only offered when a row is selected.
		if (selection.isEmpty()) {
			deletePB.setEnabled(false);
		} else {
			deletePB.setEnabled(true);
		}		
	}
	
	/**
	 * Return the mappings edited in this dialog.
	 */	
	public OrderedHashtable getMappingsHashtable() {
		return resourceHashtable;
	}

	/*
	 * Method declared on SelectionListener.
	 */		
	public void widgetSelected(SelectionEvent e) {

		Object source = e.getSource();
		if (source == addPB) {
			mappingsTableViewer.add();			
		}

		if (source == deletePB) {
			mappingsTableViewer.delete();	
			// The deleted row leaves nothing selected, so Delete is disabled again.
			deletePB.setEnabled(false);
		}
		
		if (source == resetPB) {
			// Reset discards every mapping, including ones copied from the resource column;
			// cancelling the dialog does not bring them back into this dialog.
			resourceHashtable = new OrderedHashtable();
			
			mappingsTableViewer.setInput(resourceHashtable);
			// The viewer is given the new empty table first, so reset acts on that table.
			mappingsTableViewer.reset();
			deletePB.setEnabled(false);
		}
	}

	/*
	 * Method declared on SelectionListener.
	 */		
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/*
	 * @see Dialog#buttonPressed
	 */
	protected void buttonPressed(int buttonId) {
		// Any button other than OK is recorded as cancel; the caller reads the result through
		// getReturnCode.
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

}
