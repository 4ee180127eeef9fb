/*
 * Shows the resource model's columns in a table and lets the user fill each column's mappings from
 * a database table or by hand. The table viewer's selection decides whether the two buttons are
 * enabled. The populate button appears only once initialize or refreshResourceView finds an SQL
 * resource model. Populating opens a dialog to choose a value column and a description column,
 * runs a two-column SELECT over the wizard's connection and adds each row as a mapping on the
 * first selected column. Editing opens a dialog seeded with that column's mappings and replaces
 * them with the dialog's result; both paths then notify the resource model.
 */
package com.ibm.wcm.resource.wizards;

import com.ibm.etools.b2b.gui.ViewUtility;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.impl.RDBAbstractColumnImpl;
import com.ibm.etools.rdbschema.impl.RDBColumnImpl;
import com.ibm.etools.rdbschema.impl.RDBFieldImpl;
import com.ibm.etools.sqlquery.impl.SQLSelectStatementImpl;
import com.ibm.etools.sqlwizard.plugin.SQLWizardPlugin;
import com.ibm.wcm.resource.wizards.dialogs.PersDefineMappingsDialog;
import com.ibm.wcm.resource.wizards.dialogs.PersEditColumnMappingsDialog;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.OrderedHashtable;
import com.ibm.wcm.resource.wizards.model.sql.SQLResourceModel;
import com.ibm.wcm.resource.wizards.plugin.PluginMessages;
import com.ibm.wcm.resource.wizards.viewers.PersColumnMappingsViewer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Iterator;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Mappings page of the resource wizard notebook: a table of the selected
 * columns with buttons to populate their mappings from the database and to
 * edit them.
 */

public class PersWizardNBMappings extends Composite implements SelectionListener, ISelectionChangedListener {
	private static final String copyright = "Licensed Materials - Property of IBM\n\n" + "5724-B88\n\n"
			+ "\u00A9 Copyright IBM Corp.  2001, 2002";

	/**
	 * Supplies the resource model, the shared wizard and its connection page; every other member
	 * reaches these through it.
	 */
	private PersWizardNotebookPage notebookPage;

	private PersColumnMappingsViewer mappingsTableViewer;
	private Button populatePB;
	private Button editPB;
	/**
	 * Read once here from the notebook page and read again by initialize and refreshResourceView,
	 * because the page's model can change after construction.
	 */
	private IResourceModel resourceModel = null;
	private SQLSelectStatementImpl persSelectStatement = null;
	protected Shell shell;
	private boolean populate = false;

	private Composite contentComposite;
	private Composite mappingsTableComposite;
	private Composite buttonsComposite;

	public PersWizardNBMappings(Composite parent, PersWizardNotebookPage aNotebookPage) {
		super(parent, SWT.NONE);
		notebookPage = aNotebookPage;
		// Kept as the parent shell for both modal mapping dialogs.
		shell = this.getShell();
		// The viewer gets no input here; the table stays empty until initialize or
		// refreshResourceView sets the model as input.
		this.resourceModel = notebookPage.getResourceModel();
		// Create the layout.
		GridLayout mappingsPageLayout = new GridLayout();
		mappingsPageLayout.horizontalSpacing = 0;
		mappingsPageLayout.marginWidth = 10;
		mappingsPageLayout.marginHeight = 10;
		mappingsPageLayout.verticalSpacing = 0;
		this.setLayout(mappingsPageLayout);
		this.setLayoutData(new GridData());
		// Create label/button panel
		Label instructionsLabel = new Label(this, SWT.WRAP);
		instructionsLabel.setText(PluginMessages.getString("PersWizardNBMappings.instructions")); //$NON-NLS-1$
		GridData labelGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		labelGridData.widthHint = 300;
		instructionsLabel.setLayoutData(labelGridData);

		// Content composite
		contentComposite = new Composite(this, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		// Two columns place the mappings table on the left and the button stack on its right.
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 0;
		gridLayout.horizontalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		contentComposite.setLayout(gridLayout);
		contentComposite.setLayoutData(ViewUtility.createFill());

		mappingsTableComposite = new Composite(contentComposite, SWT.NONE);
		GridLayout mappingsTableLayout = new GridLayout();
		mappingsTableLayout.numColumns = 1;
		mappingsTableLayout.verticalSpacing = 5;
		mappingsTableLayout.horizontalSpacing = 0;
		mappingsTableLayout.marginHeight = 0;
		mappingsTableLayout.marginWidth = 0;
		mappingsTableComposite.setLayout(mappingsTableLayout);

		mappingsTableComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		Label selColumnsLabel = new Label(mappingsTableComposite, SWT.NONE);
		selColumnsLabel.setText(SQLWizardPlugin.getPlugin().getResourceBundle().getString("_UI_SELECTEDCOLS")); //$NON-NLS-1$
		mappingsTableViewer = new PersColumnMappingsViewer(mappingsTableComposite);
		mappingsTableViewer.addSelectionChangedListener(this);

		buttonsComposite = new Composite(contentComposite, SWT.NONE);
		GridLayout buttonsGridLayout = new GridLayout();
		buttonsGridLayout.verticalSpacing = 10;
		buttonsComposite.setLayout(buttonsGridLayout);
		populatePB = new Button(buttonsComposite, SWT.PUSH);
		populatePB.setText(PluginMessages.getString("PersWizardNBMappings.populate")); //$NON-NLS-1$
		populatePB.setToolTipText(""); //$NON-NLS-1$
		populatePB.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		populatePB.addSelectionListener(this);
		// Hidden until initialize or refreshResourceView sees an SQLResourceModel, since
		// populating needs a database table to read.
		populatePB.setVisible(false);
		editPB = new Button(buttonsComposite, SWT.PUSH);
		editPB.setText(PluginMessages.getString("PersWizardNBMappings.edit")); //$NON-NLS-1$
		editPB.setToolTipText(""); //$NON-NLS-1$
		editPB.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		editPB.addSelectionListener(this);
	}

	/**
	 * Both buttons act on the selected column, so they are enabled exactly when the table has a
	 * non-empty selection.
	 */
	public void selectionChanged(SelectionChangedEvent e) {
		Object source = e.getSource();
		if (source == mappingsTableViewer) {
			if (!mappingsTableViewer.getSelection().isEmpty()) {
				populatePB.setEnabled(true);
				editPB.setEnabled(true);
			} else {
				populatePB.setEnabled(false);
				editPB.setEnabled(false);
			}
		}
	}

	/**
	 * Handles both buttons. Each path takes the first selected element, returns early when it is
	 * not an IResourceColumn or its SQL type is -1, and disables both buttons while its modal
	 * dialog is open.
	 */
	public void widgetSelected(SelectionEvent e) {
	   Connection connection = null;
	   IResourceColumn selectedResourceColumn = null;
	   Object source = e.getSource();
		if (source == populatePB) {
			// find the selected resource column
			ISelection selection = mappingsTableViewer.getSelection();
		
			if (!selection.isEmpty()  || !(selection instanceof IStructuredSelection)) {
				IStructuredSelection es = (IStructuredSelection) selection;
	        	// chose the first selected member, if there are multiple
				
				Iterator elements = es.iterator();
				if (elements.hasNext()) {
					Object item = elements.next();
					if (item instanceof IResourceColumn) {
						selectedResourceColumn = (IResourceColumn) item;
					}
				}
			}
			// This early return comes before the buttons are disabled, so their state is left as
			// it was.
			if (selectedResourceColumn == null || selectedResourceColumn.getSQLType() == -1) {
				return;
			}
			// open up populate mappings dialog
			PersDefineMappingsDialog mappingDialog = new PersDefineMappingsDialog(
					shell, resourceModel, persSelectStatement, notebookPage);

			// Disabled so a second click cannot act on the same column while the dialog is open;
			// both are enabled again below whether the dialog ends with OK or cancel.
			populatePB.setEnabled(false);
			editPB.setEnabled(false);

			mappingDialog.create();
			mappingDialog.initialize();
			mappingDialog.open();
			if (mappingDialog.getReturnCode() == Window.OK) {
				RDBColumnImpl valueColumnObject = null;
				RDBColumnImpl descriptionColumnObject = null;
				valueColumnObject = mappingDialog.getValueColumn();
				descriptionColumnObject = mappingDialog.getDescriptionColumn();
				
				RDBConnection rdbcon = null;
				// The connection comes from the wizard's connection page, which ties this page to
				// being hosted by a NewResourceWizard.
				rdbcon = ((NewResourceWizard)(notebookPage.getWizard())).getConnPage().getConnection();
				try {
					if(rdbcon != null){
						connection = rdbcon.getSQLConnection();
			     	}
					
				    // We'd better have a resolved connection now, but if not, don't go get it here!
					if(connection != null && connection.isClosed()){
						WizardEnvironment.trace("PersWizardNBMappings widgetSelected: The database connection is closed");
					}
				    
				    // A description column is not checked here; getSQLResultSet uses its name
				    // directly.
				    if(valueColumnObject != null && connection != null){
					    boolean retval = setResultSet(selectedResourceColumn, valueColumnObject, descriptionColumnObject, connection);
						// True only when at least one row was read, so the model is notified and
						// the table redrawn only after mappings were actually added.
						if(retval){
						  	resourceModel.notify(null);
			        	 	mappingsTableViewer.refresh();
						 }
					}
				} catch(Exception exc){
					WizardEnvironment.trace("PersWizardNBMappings widgetSelected" + exc.getMessage());
					WizardEnvironment.handleThrowable(exc);
				}
			}
			// reset buttons
			populatePB.setEnabled(true);
			editPB.setEnabled(true);
		}
		// This is a separate check rather than an else branch, but a button event has one source,
		// so at most one of the two paths runs.
		if (source == editPB) {
			// find the selected resource column
			ISelection selection = mappingsTableViewer.getSelection();
			
			if (!selection.isEmpty()  || !(selection instanceof IStructuredSelection)) {
				  IStructuredSelection es = (IStructuredSelection) selection;
		        // chose the first selected member, if there are multiple
					
					Iterator elements = es.iterator();
					if (elements.hasNext()) {
						Object item = elements.next();
						if (item instanceof IResourceColumn) {
							selectedResourceColumn = (IResourceColumn) item;
						}
					}
			}
			
			if (selectedResourceColumn == null || selectedResourceColumn.getSQLType() == -1) {
				return;
			}
			
			// open up edit mappings dialog
			PersEditColumnMappingsDialog editMappingDialog = new PersEditColumnMappingsDialog(
					shell, selectedResourceColumn);

			populatePB.setEnabled(false);
			editPB.setEnabled(false);

			editMappingDialog.create();
			// The dialog is filled from the selected column so the user edits its current
			// mappings.
			editMappingDialog.initialize(selectedResourceColumn);
			editMappingDialog.open();

			if (editMappingDialog.getReturnCode() == Window.OK) {
				// Existing mappings are cleared first, so the dialog's table replaces them instead
				// of being merged into them.
				selectedResourceColumn.deleteMappings();
				OrderedHashtable mappingsHashtable = editMappingDialog.getMappingsHashtable();

				// Each key is stored with its value as a mapping, in whatever order the
				// OrderedHashtable's keys return.
				Enumeration keys = mappingsHashtable.keys();
				while (keys.hasMoreElements()) {
					String keyString = (String) keys.nextElement();
					String valueString = (String) mappingsHashtable.get(keyString);
					selectedResourceColumn.putMapping(keyString, valueString);
				}
				// Listeners of the model learn about the change; the viewer is not refreshed on
				// this path.
				resourceModel.notify(null);
			}

            populatePB.setEnabled(true);
            editPB.setEnabled(true);
		}
	}

	/**
	 * Adds one mapping per row of the description/value query, with column 1 as the mapping key
	 * and column 2 as its value. For example, a row ("Gold", 3) becomes putMapping("Gold", "3").
	 * Returns true when at least one row was read, even if every row had a null and was skipped.
	 */
	public boolean setResultSet(IResourceColumn selectedResourceColumn, 
				                         RDBColumnImpl valueColumnObject, RDBColumnImpl descriptionColumnObject, Connection connection) {
		 boolean retval = false;
		 // A null result set from a failed query makes getStatement() throw, and the catch below
		 // reports it, so the method returns false. The result set is closed when every row is read
		 // without error, and the Statement that made it, with its result set, is closed in every case.
		 ResultSet resultSet = getSQLResultSet(valueColumnObject, descriptionColumnObject, connection);
		 Statement stmt = null;
		 try {
			 stmt = resultSet.getStatement();
			
			 while (resultSet.next()) {
					Object descriptionObject = resultSet.getObject(1);
					Object valueObject = resultSet.getObject(2);
					// A row with a null in either column adds no mapping but still counts as read.
					if (descriptionObject != null && valueObject != null) {
						selectedResourceColumn.putMapping(descriptionObject.toString(),
								valueObject.toString());
					}
					retval = true;
				}
			 resultSet.close();
		 } catch (Exception exc) {
		 	WizardEnvironment.trace("PersWizardNBMappings setResultSet" + exc.getMessage());
		 	WizardEnvironment.handleThrowable(exc);
		 } finally {
		 	try {
		 		if (stmt != null) {
		 			stmt.close();
		 		}
		 	} catch (Exception exc) {
		 		WizardEnvironment.trace("PersWizardNBMappings setResultSet" + exc.getMessage());
		 	}
		 }
		return retval;
	}
  
	/**
	 * Builds "SELECT description, value FROM schema.table", taking the table from the value
	 * column's owning table. For example, description NAME, value ID and table S.T give "SELECT
	 * NAME, ID FROM S.T". Column order matters because setResultSet reads the description from
	 * position 1 and the value from position 2.
	 */
	public ResultSet getSQLResultSet(RDBColumnImpl valueColumnObject, 
                      RDBColumnImpl descriptionColumnObject, Connection connection) {
		 ResultSet resultSet = null;
		 String statement = "SELECT " 
                          + ((RDBFieldImpl)descriptionColumnObject).getName() 
                          + ", "
                          + ((RDBFieldImpl)valueColumnObject).getName()
                          + " FROM " 
		                  + ((RDBAbstractColumnImpl)valueColumnObject).getOwningTable().getSchema() 
		                  + "." 
		                  + ((RDBAbstractColumnImpl)valueColumnObject).getOwningTable().getName();
		                 
		
		 try {
			    // Trace the statement
			    WizardEnvironment.trace("PersWizardNBMappings getSQLResultSet: The statement is : <" + statement  + ">");
				// The Statement is not closed here; setResultSet reaches it through the result set
				// and closes it.
				Statement stmt = connection.createStatement();
	            resultSet = stmt.executeQuery(statement);
	            
		 }catch(Exception exc) {
		    WizardEnvironment.trace("PersWizardNBMappings getSQLResultSet" + exc.getMessage());
		 	WizardEnvironment.handleThrowable(exc);
	     	// On failure the error has already been reported, and null tells the caller there are
	     	// no rows to read.
	     	resultSet = null;
		 }
		 return resultSet;
	}
	  
	/**
	 * Sets the current model as the table's input and, for an SQL model only, shows the populate
	 * button and matches both buttons to the selection. For other models the buttons keep whatever
	 * state they had.
	 */
	public void initialize() {
		 resourceModel = notebookPage.getResourceModel();
		 mappingsTableViewer.setInput(notebookPage.getResourceModel());
		 if(resourceModel != null && (resourceModel instanceof SQLResourceModel)){
		    populatePB.setVisible(true);
		 	// If selection then enable buttons
		 	if(!mappingsTableViewer.getSelection().isEmpty()){
			 	  populatePB.setEnabled(true);
			 	  editPB.setEnabled(true);
		    } else {
			 	populatePB.setEnabled(false);
			 	editPB.setEnabled(false);
		    }
		  }
	}  
	
	/**
	 * Returns true for nine JDBC types (the character, integer and exact numeric ones listed) and
	 * false for every other type code.
	 */
	public boolean isEditableDataType(int aDataType) {
		boolean editable = false;
		switch (aDataType) {
			case Types.TINYINT :
			case Types.BIGINT :
			case Types.LONGVARCHAR :
			case Types.CHAR :
			case Types.NUMERIC :
			case Types.DECIMAL :
			case Types.INTEGER :
			case Types.SMALLINT :
			case Types.VARCHAR :
				editable = true;
				break;
			default :
				editable = false;
				break;
		}
		return editable;
	}
	
	/**
	 * Does the same steps as initialize, so the table and buttons follow the notebook page's
	 * current model whenever it is called.
	 */
	public void refreshResourceView()
	{
		 resourceModel = notebookPage.getResourceModel();
		 mappingsTableViewer.setInput(notebookPage.getResourceModel());
		 if(resourceModel != null && (resourceModel instanceof SQLResourceModel)){
		    populatePB.setVisible(true);
		 	// If selection then enable buttons
		 	if(!mappingsTableViewer.getSelection().isEmpty()){
			 	  populatePB.setEnabled(true);
			 	  editPB.setEnabled(true);
		    } else {
			 	populatePB.setEnabled(false);
			 	editPB.setEnabled(false);
		    }
		  }
	}
	  
	/**
	 * Default selection on either button, such as pressing Enter, does nothing; only
	 * widgetSelected acts.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}
}
