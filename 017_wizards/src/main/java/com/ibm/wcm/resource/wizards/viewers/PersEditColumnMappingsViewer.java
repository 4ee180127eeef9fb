package com.ibm.wcm.resource.wizards.viewers;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.dialogs.PersAddMappingDialog;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.OrderedHashtable;
import com.ibm.wcm.resource.wizards.plugin.PluginMessages;
import com.ibm.wcm.resource.wizards.provider.PersEditColumnMappingsContentProvider;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

/**
 * <code>PersEditColumnMappingsViewer</code> displays Column information
 * with the ability to edit column mappings.
 * 
 */
public class PersEditColumnMappingsViewer extends TableViewer {

    private final static String copyright = "Licensed Materials - Property of Sample Vendor\n"
                                            + "\n5724-B88\n"
                                            + "\n\u00a9 Copyright Sample Vendor  2001, 2002";

    TableColumn descriptionColumn;
    TableColumn valueColumn;
    Table table;
    LabelProvider mappingsLabelProvider;
    IResourceColumn resourceColumn = null;
    boolean qualifiedColumns = true;
    Vector tableValues;

    /**
     * Copy of table of mappings associated with the resource column
     */
    protected OrderedHashtable mappingsHashtable = null;

	private Shell shell;
	
	private Composite parentComposite;

	/**
	 * PersEditColumnMappingsViewer constructor comment.
	 */
	public PersEditColumnMappingsViewer(
		Shell shell,
		Composite parent,
		IResourceColumn resourceColumn) {

		super(parent);
		
        WizardEnvironment.traceEntry(PersEditColumnMappingsViewer.class, "PersEditColumnMappingsViewer"); //$NON-NLS-1$

		// Save local copies of current Parent composite, shell and 
		// ResourceColumn objects.
		parentComposite = parent;
		this.shell = shell;
		this.resourceColumn = resourceColumn;
		
		// Edits go to a separate hashtable, not to the column's mappings.
		mappingsHashtable = new OrderedHashtable();

		// Copy the column's current mappings into the new table.
		Enumeration keys = resourceColumn.getMappings().keys();
		while (keys.hasMoreElements()) {
			// Keys and values are cast to String; mappings holding other types fail here.
			String key = (String)keys.nextElement();
			String value = (String)resourceColumn.getMappings().get(key);				
			mappingsHashtable.put(key,value);
		}

		table = getTable();
		
		table.setLinesVisible(false);
		table.setHeaderVisible(true);
		
		// table column definitions
		descriptionColumn = new TableColumn(table, SWT.NONE);
		descriptionColumn.setWidth(200);
		descriptionColumn.setText(DESCRIPTION);
		valueColumn = new TableColumn(table, SWT.NONE);
		valueColumn.setWidth(200);
		valueColumn.setText(VALUE);
		
		TableLayout layout = new TableLayout();
		layout.addColumnData(new ColumnWeightData(50, true));
		layout.addColumnData(new ColumnWeightData(50, true));
		table.setLayout(layout);

		GridData data = new GridData(
					GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL |
					GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL);
		data.widthHint = 400;
		data.heightHint= 150;
		table.setLayoutData(data);

		// Property names must match the MappingModifier constants it compares against, and their
		// order must match the editor indexes.
		setColumnProperties(new String[] {DESCRIPTION, VALUE });
		
		// setup cell editors, label/content providers, and input collection 
		CellEditor[] editors = new CellEditor[2];
		// The description editor shows the row key itself; the value editor looks the key up in
		// the current hashtable.
		editors[DESCRIPTION_COLUMN] = new MappingCellDescriptionEditor(this, table);
		editors[VALUE_COLUMN] = new MappingCellValueEditor(this, table);
		setCellEditors(editors);

		// The modifier shares this viewer's hashtable object, so its edits are seen by the label
		// provider.
		mappingsModifier = new MappingModifier();
		mappingsModifier.setHashtable(mappingsHashtable);
		setCellModifier(mappingsModifier);
		 
		PersEditColumnMappingsContentProvider mappingsContentProvider = new PersEditColumnMappingsContentProvider();
		setContentProvider(mappingsContentProvider);
		
		mappingsLabelProvider = new MappingsLabelProvider(this);
		setLabelProvider(mappingsLabelProvider);
		
        WizardEnvironment.traceExit(PersEditColumnMappingsViewer.class, "PersEditColumnMappingsViewer"); //$NON-NLS-1$

	}

	public void handleEvent(Event event) {
		if (event.widget == table) {
			refresh();
		}
	}
	
	/* @see Viewer#inputChanged(Object, Object)
	 */
	protected void inputChanged(Object input, Object oldInput) {
		// A new hashtable input replaces the working copy and is handed to the modifier so both
		// keep editing the same table.
		if (input instanceof OrderedHashtable) {
			mappingsHashtable = (OrderedHashtable)input;
			mappingsModifier.setHashtable(mappingsHashtable);
		}
		refresh();
	}
	
	public void setColumnsQualified(boolean qualified) {
		qualifiedColumns = qualified;
		refresh();
	}

	protected static final int DESCRIPTION_COLUMN = 0;
	protected static final int VALUE_COLUMN = 1;
	protected static final String DESCRIPTION = 
		PluginMessages.getString("PersEditColumnMappingsViewer.description");//$NON-NLS-1$
	protected static final String VALUE = 
		PluginMessages.getString("PersEditColumnMappingsViewer.value");//$NON-NLS-1$
	
	/** 
	 * Display the current cell editor for Description column
	 */
	static class MappingCellDescriptionEditor extends TextCellEditor {

		private final PersEditColumnMappingsViewer viewer;
		public MappingCellDescriptionEditor(
			PersEditColumnMappingsViewer viewer,
			Composite parent) {
				super(parent);
				this.viewer = viewer;
			}

		protected void doSetValue(Object value) {
			if (value instanceof String) {
				super.doSetValue(value);
			}
		}
	}

	/**
	 * Display the current cell editor for Value column
	 */
	static class MappingCellValueEditor extends TextCellEditor {

		private final PersEditColumnMappingsViewer viewer;
		public MappingCellValueEditor(
			PersEditColumnMappingsViewer viewer,
			Composite parent) {
				super(parent);
				this.viewer = viewer;
			}

		protected void doSetValue(Object value) {
			if (value instanceof String) {
				// Element passed in is the key, so the editor shows its mapped value; a missing
				// key gives null.
				super.doSetValue(viewer.mappingsHashtable.get(value));
			}
		}
	}

	/**
	 * Initializes and provides label text for columns in the viewer.
	 */
	static class MappingsLabelProvider 
			extends LabelProvider 
			implements ITableLabelProvider {

		private final PersEditColumnMappingsViewer viewer;

		/**
		 * Creates the label provider for the mappings viewer.
		 * @param viewer		The mapping viewer
		 */
        MappingsLabelProvider(PersEditColumnMappingsViewer viewer) {
            super();
            this.viewer = viewer;
        }

        /**
         * Returns the text value for `columnIndex' of `object'. 
         * 
         * @param object		Mapping key
         * @param columnIndex	Index of column of the viewer
         * @return				The mapping description or value
         */
        public String getColumnText(Object object, int columnIndex) {
            // Elements are the mapping keys; anything else shows empty text.
            if (object instanceof String) {
				String key = (String)object;
				if (columnIndex == 0)  //description
					return key;
				else {
					if (columnIndex == 1) { //value
						return (String)viewer.mappingsHashtable.get(key);
					}
				}			
            }
            return "";					//$NON-NLS-1$
        }

        /**
         * Returns the Image for `columnIndex' of `object'. 
         * 
         * @param object			The mappings viewer
         * @param columnIndex		Index of column of mappings viewer
         * @return					null
         */
        public Image getColumnImage(Object object, int columnIndex) {
            return null;
        }
    }

	/**
	 * Adds a mapping to the mappings hashtable.
	 */
	public void add() {
		PersAddMappingDialog addMappingDialog = null;	
		
		addMappingDialog = new PersAddMappingDialog(shell);
		addMappingDialog.create();
		addMappingDialog.initialize(mappingsHashtable);
		addMappingDialog.open();
		// Focus returns to the parent once the dialog has closed.
		parentComposite.setFocus();
		
		// Add the entered mapping to the mappings hashtable.
		if (addMappingDialog.getReturnCode() == Window.OK) {
			String value				= addMappingDialog.getValueString();
			String description			= addMappingDialog.getDescriptionString();
			
			mappingsHashtable.put(description,value);
			// refresh the table, since we have a new selection
			refresh();
		}

	}
	
	/**
	 * Removes the first selected mapping from the table and the hashtable.
	 */
	public void delete() {

		TableItem[] tableItems = table.getSelection();
		TableItem currentItem = null;

		// Will only have data if an item has been selected
		int itemCount = tableItems.length;

		// Only the first selected row is removed, matched by its description text.
		if (itemCount >= 1) {
			for (int i = 0; i < 1; i++) {
				currentItem = tableItems[i];
				mappingsHashtable.remove(currentItem.getText(0));
				((Widget) currentItem).dispose();
			}
		}
	}

	/**
	 * Removes all items from the table.
	 */
	public void reset() {
		// Clears the rows only; the mappings hashtable keeps its entries.
		table.removeAll();
	}
	protected MappingModifier mappingsModifier = null;

}
