/*
 * Builds an SWT panel that lets the user move columns of the notebook page's resource model
 * between an available-columns table and a user-preference table, using add, add-all, remove and
 * remove-all buttons. Adding a column sets its user-preference type to a list and, if a database
 * connection can be obtained from the wizard's connection page, fills the column's value mappings
 * from a query on its owning table. Every move ends by notifying the resource model and
 * recomputing which buttons are enabled. The database connection is opened lazily, kept in a field
 * across calls and cleared whenever it is found closed or fails.
 */
package com.ibm.wcm.resource.wizards;

import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.sqlwizard.plugin.SQLWizardPlugin;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;
import com.ibm.wcm.resource.wizards.viewers.AvailUserPrefColumnsViewer;
import com.ibm.wcm.resource.wizards.viewers.ResourceModelViewerSorter;
import com.ibm.wcm.resource.wizards.viewers.SelectedUserPrefColumnsViewer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableItem;

public class PersWizardNBUPref extends Composite 
{
	private static final String copyright = "Licensed Materials - Property of Example Vendor\n\n" + "5724-B88\n\n" + "\u00a9 Copyright Example Vendor  2001, 2002"; //$NON-NLS-1$
	
	/**
	 * Bundle for this page's own keys; the shared column-picker captions and tooltips come from
	 * the SQL wizard plugin's bundle instead.
	 */
	private final ResourceBundle messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();

    /**
     * Stays null until initializeConnection obtains an open connection and is reset to null on
     * failure, so the add methods retry the lookup whenever they find it null.
     */
    private Connection connection = null;    
        
    Button addAllColumnsPB;
    Button addColumnPB;
    Button addPB;
    Button deletePB;
    Button editPB;
    Button primaryKeyPB;

    /**
     * Supplies the resource model, the display used for busy cursors, and, cast to a WizardPage,
     * the wizard whose connection page provides the database connection.
     */
    PersWizardNotebookPage notebookPage;

    Button removeAllColumnsPB;
    Button removeColumnPB;
    AvailUserPrefColumnsViewer availTableViewer;
    SelectedUserPrefColumnsViewer userPrefTableViewer;
        
    IResourceModel resourceModel;
    /**
     * The outer grid stacks the wrapping instructions label above a four-column content grid
     * holding the available table, the add/remove buttons, the user-preference table and an empty
     * right-hand composite, in that order.
     */
    public PersWizardNBUPref(Composite parent, PersWizardNotebookPage aNotebookPage)
    
    {
    	super(parent, SWT.NONE);
    	
    	notebookPage = aNotebookPage;
        //
		// Create the Resources Page contents
		//
		GridLayout columnsPageLayout = new GridLayout();
		columnsPageLayout.verticalSpacing = 0;
		columnsPageLayout.horizontalSpacing = 0;
		columnsPageLayout.marginWidth = 10;
		columnsPageLayout.marginHeight = 10;
		columnsPageLayout.verticalSpacing = 0;
		setLayout(columnsPageLayout);
		setLayoutData(new GridData());

		//
		// Create a label with wrapping for the page description
		//
		Label instructionsLabel = new Label(this, SWT.WRAP);
		instructionsLabel.setText(messages.getString("USER_PREFERENCE_PAGE_DESCRIPTION"));
		GridData labelGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		// The width hint caps the label's preferred width so long descriptions wrap instead of
		// widening the page.
		labelGridData.widthHint = 400;
		instructionsLabel.setLayoutData(labelGridData);
	    
		//
		// Create a top level composite to hold the rest of the Columns page contents
		//
		Composite contentComposite = new Composite(this, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		// Four columns, one for each composite created below in left-to-right order.
		gridLayout.numColumns = 4;
		gridLayout.verticalSpacing = 0;
		gridLayout.horizontalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 15;
		contentComposite.setLayout(gridLayout);
		contentComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		//
		// Create the composite to host the tables of available columns
		//
		Composite availColumnsComposite = new Composite(contentComposite, SWT.NONE);
		GridLayout availColumnsGridLayout = new GridLayout();
		availColumnsGridLayout.horizontalSpacing = 0;
		availColumnsGridLayout.verticalSpacing = 5;
		availColumnsGridLayout.marginWidth = 0;
		availColumnsGridLayout.marginHeight = 0;
		availColumnsComposite.setLayout(availColumnsGridLayout);
		availColumnsComposite.setLayoutData(new GridData(GridData.FILL_BOTH));		

		//
		// Create the description for the available columns table
		//
		Label selColumnsLabel1 = new Label(availColumnsComposite, SWT.NONE);
		selColumnsLabel1.setText((SQLWizardPlugin.getPlugin().getResourceBundle()).getString("_UI_SELECTEDCOLS"));
		
		//  Create the table & table viewer for the available columns
		//
		availTableViewer = new AvailUserPrefColumnsViewer(availColumnsComposite);

		//
		// Set the Sorter for the available columns table viewer
		//
		availTableViewer.setSorter(new ResourceModelViewerSorter());
		//
		// Set the available columns table to respond to selection events
		//
		SelectionAdapter rowSelectionListener1 = new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				// Any selection change in the available table re-evaluates all four move buttons.
				enableDisablePushButtons();
			}
		};
		availTableViewer.getTable().addSelectionListener(rowSelectionListener1);
		//
		// Create the buttons for adding and removing the columns
		//
		Composite buttonsComposite = new Composite(contentComposite, SWT.NONE);
		GridLayout buttonsGridLayout = new GridLayout();
		buttonsGridLayout.verticalSpacing = 10;
		buttonsComposite.setLayout(buttonsGridLayout);

		//
		// Create the add button composite
		//
		Composite addButtonsComposite = new Composite(buttonsComposite, SWT.NONE);
		addButtonsComposite.setLayout(new GridLayout());
		//
		// Create the Add button
		//
		addColumnPB = new Button(addButtonsComposite, SWT.PUSH);
		addColumnPB.setText("  >  ");//$NON-NLS-1$
		addColumnPB.setToolTipText(((SQLWizardPlugin.getPlugin().getResourceBundle()).getString("_UI_ADDCOLSDESC")));
		SelectionAdapter addListener = new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				// BusyIndicator.showWhile runs the work synchronously on the UI thread with a busy
				// cursor, since adding can run a database query per column.
				BusyIndicator.showWhile(notebookPage.getControl().getDisplay(),
						new Runnable() {
	                    public void run() {
	                        addSelectedColumns();
	                    }
	                });
			}
		};
		addColumnPB.addSelectionListener(addListener);
		//
		// Create the Add All button
		//
		addAllColumnsPB = new Button(addButtonsComposite, SWT.PUSH);
		addAllColumnsPB.setText(" >> ");//$NON-NLS-1$
		addAllColumnsPB.setToolTipText(((SQLWizardPlugin.getPlugin().getResourceBundle()).getString("_UI_ADDALLCOLSDESC")));
		SelectionAdapter addAllListener = new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				BusyIndicator.showWhile(notebookPage.getControl().getDisplay(),
						new Runnable() {
					public void run() {
						addAllColumns();
					}
				});
			}
		};
		addAllColumnsPB.addSelectionListener(addAllListener);
		
		//
		// Create the remove button composite
		//
		Composite removeButtonsComposite = new Composite(buttonsComposite, SWT.NONE);
		removeButtonsComposite.setLayout(new GridLayout());
		//
		// Create the Remove button
		//
		removeColumnPB = new Button(removeButtonsComposite, SWT.PUSH);
		removeColumnPB.setText("  <  ");//$NON-NLS-1$
		removeColumnPB.setToolTipText(((SQLWizardPlugin.getPlugin().getResourceBundle()).getString("_UI_REMOVECOLSDESC")));
		
		SelectionAdapter removeListener = new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				BusyIndicator.showWhile(notebookPage.getControl().getDisplay(),
						new Runnable() {
					public void run() {
						removeSelectedColumns();
					}
				});
			}
		};
		
		removeColumnPB.addSelectionListener(removeListener);

		
		//
		// Create the Remove all button.
		//
		removeAllColumnsPB = new Button(removeButtonsComposite, SWT.PUSH);
		removeAllColumnsPB.setText(" << ");//$NON-NLS-1$
		removeAllColumnsPB.setToolTipText(((SQLWizardPlugin.getPlugin().getResourceBundle()).getString("_UI_REMOVEALLCOLSDESC")));
		
		SelectionAdapter removeAllListener = new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				// Removal only changes column types, but it runs under the same busy cursor as the
				// other buttons.
				BusyIndicator.showWhile(notebookPage.getControl().getDisplay(),
						new Runnable() {
					public void run() {
						removeAllColumns();
					}
				});
			}
		};
		
		removeAllColumnsPB.addSelectionListener(removeAllListener);

		
		//
		// Create the composite to host the tables of selected columns
		//
		Composite selColumnsComposite = new Composite(contentComposite, SWT.NONE);
		GridLayout selColumnsGridLayout = new GridLayout();
		selColumnsGridLayout.horizontalSpacing = 0;
		selColumnsGridLayout.verticalSpacing = 5;
		selColumnsGridLayout.marginWidth = 0;
		selColumnsGridLayout.marginHeight = 0;
		selColumnsComposite.setLayout(selColumnsGridLayout);
		GridData selColumnsGridData = new GridData(GridData.FILL_BOTH);
		// Gives the user-preference table a preferred width of 200 pixels while still letting it
		// fill spare space.
		selColumnsGridData.widthHint = 200;
		selColumnsComposite.setLayoutData(selColumnsGridData);
		
		//
		// Create the description for the user preference columns table
		//
		Label selColumnsLabel = new Label(selColumnsComposite, SWT.NONE);
		selColumnsLabel.setText(messages.getString("_UI_USERPREFCOLS"));
		//
		// Create the table and table viewer 
		//  
		userPrefTableViewer = new SelectedUserPrefColumnsViewer(selColumnsComposite, notebookPage);
		

		//
		// Set the sorter for the table viewer
		//
		userPrefTableViewer.setSorter(new ResourceModelViewerSorter());

		//
		// Set the table viewer to respond to selection events
		//
		SelectionAdapter rowSelectionListener = new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				// Keeps the remove buttons in step with this table's selection and row count.
				enableDisablePushButtons();
			}
		};
		
		userPrefTableViewer.getTable().addSelectionListener(rowSelectionListener);

		//
		// Create the composite on the right of the Column page
		//
		Composite buttonsComposite2 = new Composite(contentComposite, SWT.NONE);
		GridLayout buttons2GridLayout = new GridLayout();
		buttonsComposite2.setLayout(buttons2GridLayout);
		// This fourth column holds an empty composite with a fill-horizontal layout.
		buttonsComposite2.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
    }


	public void initializeConnection()
	{
		
		RDBConnection rdbcon;
		
		// The wizard is cast to NewResourceWizard; the connection page may return null when no
		// connection has been made.
		rdbcon = ((NewResourceWizard)((WizardPage)notebookPage).getWizard()).getConnPage().getConnection();
		try{
			if(rdbcon!=null)
				connection = rdbcon.getSQLConnection();
			// A closed connection is traced and discarded so the next add attempt asks the
			// connection page again.
			if (connection.isClosed())
			{
				WizardEnvironment.trace("PersWizardNBUPref initializeConnection: The database connection is closed");
				connection = null;
			}
		}catch (Exception exc){
			WizardEnvironment.trace("PersWizardNBUPref initializeConnection " + exc.getMessage());
			WizardEnvironment.handleThrowable(exc);
			connection = null;
		}

	}
	
	/**
	 * Runs the column's query and, for each row whose two values are both non-null, stores a
	 * description-to-value mapping on the column using their string forms. Returns true when at
	 * least one row was read, including rows skipped for nulls. Because the query selects the same
	 * column twice, each mapping pairs a value with itself, e.g. a value GOLD yields the mapping
	 * GOLD to GOLD.
	 */
	public boolean setResultSet(IResourceColumn selectedResourceColumn)
	{
		boolean retval =false;
		ResultSet resultSet = getSQLResultSet(selectedResourceColumn);
		try {
			while(resultSet.next())
			{
			  Object descriptionObject  =  resultSet.getObject(1); 
			  Object valueObject =  resultSet.getObject(2);
			  if ((descriptionObject!=null) && (valueObject!=null))
			  {
			  	selectedResourceColumn.putMapping( 
			  		descriptionObject.toString(),
			  		valueObject.toString());
				  }
				  // Set for every row read, whether or not a mapping was stored.
				  retval=true;
			}
			// The statement created in getSQLResultSet is closed here, after its result set, so no
			// statement is left open on success.
			Statement stmt = resultSet.getStatement();
			resultSet.close();
			if (stmt != null)
				stmt.close();
		}catch (Exception exc){
			WizardEnvironment.trace("PersWizardNBUPref setResultSet" + exc.getMessage());
			WizardEnvironment.handleThrowable(exc);
		}
		return retval;
	}
	
	
	/**
	 * Builds SELECT name, name FROM schema.table from the column and its owning table; e.g. column
	 * LEVEL in table CUST of schema APP gives SELECT LEVEL, LEVEL FROM APP.CUST. Returns null when
	 * preparing or executing fails.
	 */
	public ResultSet getSQLResultSet(IResourceColumn columnObject)
	{
		ResultSet resultSet=null;
			String statement = "SELECT " + columnObject.getName() +
           			", " + columnObject.getName() + " FROM " + 
                    columnObject.getOwningTable().getSchemaName() + ".";
		    statement=statement + columnObject.getOwningTable().getName();
		    try {
		    	// The statement is prepared and closed at once, so an error in it raises an
		    	// exception here and skips execution.
		    	connection.prepareStatement(statement).close();
				WizardEnvironment.trace("PersWizardNBUPref getSQLResultSet The SQL statement is : <"+ statement + ">"); 

		        Statement stmt = connection.createStatement();
		        // The statement is left open for the caller, which reaches it through
		        // ResultSet.getStatement.
		        resultSet = stmt.executeQuery(statement);		        		        
		    }catch (Exception exc){
		    	WizardEnvironment.trace("PersWizardNBUPref getSQLResultSet" + 	exc.getMessage());
		    	WizardEnvironment.handleThrowable(exc);		    		     			
		    	resultSet = null;
		    }
			return resultSet;
	
	}

    /**
     * Collects the columns of every table in the model and marks each one whose type is
     * USER_PREF_NONE as a list preference; columns already holding any other type are left
     * unchanged. Mappings are queried only for columns that have none yet, so a column added,
     * removed and added again is not queried twice.
     */
    void addAllColumns()
    {
		IResourceTable[] tables = notebookPage.getResourceModel().getResourceTables();
        ArrayList columns = new ArrayList();
        for (int i = 0; i < tables.length; i++)
        {
        	columns.addAll(Arrays.asList(tables[i].getResourceColumns()));
        }
        int length = columns.size();
        
		for (int i = 0; i < length; i++) 
        {
			IResourceColumn column =  (IResourceColumn)columns.get(i);
		    if (column.getUserPreferenceType() == IResourceColumn.USER_PREF_NONE)
			{       
		        column.setUserPreferenceType(IResourceColumn.USER_PREF_LIST);
		        // The connection lookup is retried per column while it stays null, so one failed
		        // lookup does not stop later columns from trying.
		        if (connection == null)
		        	initializeConnection();
		        if (connection != null && 
		        	column.getMappings().isEmpty())
       	        	setResultSet(column);
            }    
        }
        // The model is notified once after the whole batch rather than after each column.
        notebookPage.getResourceModel().notify(null);
		enableDisablePushButtons();
   }

    /**
     * Marks each selected available row that holds an IResourceColumn as a list preference,
     * whatever its current type; rows holding other data are skipped. Mappings are fetched as in
     * addAllColumns.
     */
    void addSelectedColumns()
    {
    	TableItem[] items = availTableViewer.getTable().getSelection();
		for ( int i = 0; i < items.length; i++)
		{
			Object sel = items[i].getData(); 
			if (sel instanceof IResourceColumn)
			{
		        ((IResourceColumn)sel).setUserPreferenceType(IResourceColumn.USER_PREF_LIST);
                // fetch the value mappings if they were not retrieved yet

                if (connection == null)
                	initializeConnection();
                
                if (connection != null && 
                	((IResourceColumn)sel).getMappings().isEmpty()) 
                	setResultSet((IResourceColumn)sel);
                
			}
		}

		notebookPage.getResourceModel().notify(null); 
		enableDisablePushButtons();
	}

    /**
     * The add button is enabled when any selected available row holds a column; remove needs a
     * selection in the user-preference table and remove-all needs at least one row there.
     */
    void enableDisablePushButtons()
	{
        //disable the add button until a column is found in the selection
        addColumnPB.setEnabled(false);
		
		//loop through all selected and enable properly
		TableItem[] selItems = (availTableViewer.getTable().getSelection());
		for (int i=0; i<selItems.length; i++)
		{
			Object sel = selItems[i].getData();
			if (sel instanceof IResourceColumn) {
				addColumnPB.setEnabled(true);
				break;
			}
		}
		boolean atLeastOneAvailCol = true;
		addAllColumnsPB.setEnabled(atLeastOneAvailCol);
		//Change the Selected Columns to Remove
	 	int numColumns = userPrefTableViewer.getTable().getItemCount();
		int numColumnsSelected = userPrefTableViewer.getTable().getSelectionCount();
		removeColumnPB.setEnabled(numColumnsSelected > 0 ? true: false);
		removeAllColumnsPB.setEnabled(numColumns > 0 ? true: false);
	
	
	}


	//
	// Populate the viewers from the resource model
	//
	public void initialize()
	{
		// Both viewers get the same model as input; the buttons are then set from the new table
		// contents, so this should run before the user interacts with the panel.
		availTableViewer.setInput(notebookPage.getResourceModel());
		userPrefTableViewer.setInput(notebookPage.getResourceModel());
		enableDisablePushButtons();
		
	}

	public void refreshResourceView()
	{
		// Refreshes both tables from the current model without changing their input or the button
		// states.
		availTableViewer.refresh();
		userPrefTableViewer.refresh();
	}
  
  
    /**
     * Resets every column of every table to USER_PREF_NONE, including columns never shown as
     * preferences. Fetched mappings stay on the columns, so adding them again skips the query.
     */
    void removeAllColumns()
    {
        IResourceTable[] tables = notebookPage.getResourceModel().getResourceTables();
        ArrayList columns = new ArrayList();
        for (int i = 0; i < tables.length; i++)
        {
        	columns.addAll(Arrays.asList(tables[i].getResourceColumns()));
        }
        int length = columns.size();
        for (int i = 0; i < length; i++) 
            {
		        ((IResourceColumn)columns.get(i)).setUserPreferenceType(IResourceColumn.USER_PREF_NONE);
            } 
        notebookPage.getResourceModel().notify(null);
		enableDisablePushButtons();
   }

    private void removeColumn(IResourceColumn resourceColumn)
    {
    	// Only the preference type changes; the column's mappings are kept.
    	resourceColumn.setUserPreferenceType(IResourceColumn.USER_PREF_NONE);
	}

    /**
     * Reads the column objects from all selected user-preference rows before changing any of them;
     * the cast requires every row of that table to hold an IResourceColumn.
     */
    void removeSelectedColumns()
    {
    	TableItem[] items = userPrefTableViewer.getTable().getSelection();
		IResourceColumn[] sel = new IResourceColumn[items.length];

		for ( int i = 0; i < items.length; i++)
		{
			sel[i] = (IResourceColumn)items[i].getData();
		}
		for (int i=0; i<sel.length; i++)
		{
			removeColumn(sel[i]);
		}
		// As with the add methods, the model is notified once after all selected columns are
		// changed, then the buttons are recomputed.
		notebookPage.getResourceModel().notify(null);
		enableDisablePushButtons();
	}

}
