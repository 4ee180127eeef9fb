/*
 * Lists selected resource tables in a two-column, multi-selection table. The first column shows
 * the table name and the second an editable display name (alias). Rows come from a
 * TablesContentProvider. The label provider marks the primary table with a star in the name
 * column. Alias editing goes through AliasCellEditor and the Modifier set as cell modifier, with
 * "TableName" and "Alias" as the column properties.
 */
package com.ibm.wcm.resource.wizards.viewers;

import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;
import com.ibm.wcm.resource.wizards.provider.TablesContentProvider;

import java.util.ResourceBundle;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class SelectedTablesViewer extends TableViewer
{
    /**
     * getString throws MissingResourceException if TABLE or DISPLAY_NAME is missing from the
     * bundle.
     */
    private final ResourceBundle messages =
        WCMPlugin.getDefault().getDescriptor().getResourceBundle();
    
    private TableColumn tableColumn;
    private TableColumn displayNameColumn;
    /**
     * Initialised after the super(...) call, so this is the Table passed to the superclass
     * constructor.
     */
    private Table table = getTable();
    
    /**
     * These indices must follow the order in which the columns, properties and editors are
     * created.
     */
    protected static final int NAME_COLUMN = 0;
    protected static final int ALIAS_COLUMN = 1;
    
    public SelectedTablesViewer(Composite composite_)
    {
        super(new Table(composite_, SWT.MULTI |
                                    SWT.H_SCROLL |
                                    SWT.V_SCROLL |
                                    SWT.FULL_SELECTION |
                                    SWT.BORDER));
        table.setLinesVisible(false);
        table.setHeaderVisible(true);
        
        tableColumn = new TableColumn(table,SWT.NULL);
        tableColumn.setText(messages.getString("TABLE"));
        
        displayNameColumn = new TableColumn(table,SWT.NULL);
        displayNameColumn.setText(messages.getString("DISPLAY_NAME"));
        
        TableLayout layout = new TableLayout();
		layout.addColumnData(new ColumnWeightData(100,true));
		layout.addColumnData(new ColumnWeightData(100,true));
    	table.setLayout(layout);
    
    	GridData gridData = new GridData(GridData.VERTICAL_ALIGN_FILL      |
    			GridData.HORIZONTAL_ALIGN_FILL    |
				GridData.GRAB_HORIZONTAL          |
                GridData.GRAB_VERTICAL);
    	gridData.widthHint = 200;
    	gridData.heightHint = 50;
    	table.setLayoutData(gridData);
    	
		String[] columnNames = new String[2];
		columnNames[0] = "TableName";
		columnNames[1] = "Alias";
		// The property at each index is what the cell modifier receives for an edit in that
		// column, so this order must match NAME_COLUMN and ALIAS_COLUMN.
		setColumnProperties(columnNames);
		
		// Create and set the cell editors for our table columns
        CellEditor[] cellEditors = new CellEditor[2];
        // A null entry leaves the table-name column read-only.
        cellEditors[NAME_COLUMN] = null;
        cellEditors[ALIAS_COLUMN] = new AliasCellEditor(this,table);
        setCellEditors(cellEditors);
        
        setCellModifier(new Modifier());
        
        // Set the content provider
        TablesContentProvider contentProvider = new TablesContentProvider(true);
        setContentProvider(contentProvider);
        
        // Set the label provider
        SelectedTablesLabelProvider labelProvider = new SelectedTablesLabelProvider(this);
        setLabelProvider(labelProvider);
    }
    
    
    /**
     * Turns IResourceTable rows into name and display-name text, plus a star icon for the primary
     * table.
     */
    static class SelectedTablesLabelProvider extends LabelProvider implements ITableLabelProvider
    {
        private final SelectedTablesViewer viewer;
        
        SelectedTablesLabelProvider(SelectedTablesViewer viewer_)
        {
            this.viewer = viewer_;
        }

        /**
         * Uses the no-argument getName, so table names here do not depend on any qualified flag.
         * Any index other than NAME_COLUMN gives the display name, and non-table elements give an
         * empty string.
         */
        public String getColumnText(Object element_, int columnIndex_)
	    {
    		String result = "";
    		
    		if (element_ instanceof IResourceTable)
    		{
    		    IResourceTable resourceTable = (IResourceTable)element_;   
        		if (columnIndex_ == NAME_COLUMN)
                {
                    result = resourceTable.getName();
                }
                else
                {
                    result = resourceTable.getDisplayName();
                }
            }
		    return result;
	    }
	    
	    public Image getColumnImage(Object element_, int columnIndex_)
	    {
            Image result = null;

            // Only the name cell of a primary table gets star.gif; every other cell returns null.
            if (columnIndex_ == NAME_COLUMN)
    		{
                if (element_ != null && element_ instanceof IResourceTable)
                {
                    if(((IResourceTable)element_).isPrimaryTable())
                    {
                        result = WCMPlugin.getDefault().getImage("star.gif");
                    }
                }
            }        
		    return result;
		}
	}

    static class AliasCellEditor extends TextCellEditor
    {
        private final SelectedTablesViewer viewer;
        
        public AliasCellEditor(SelectedTablesViewer viewer_, Composite table)
        {
            super(table);
            viewer = viewer_;
        }
        
        /**
         * Only an IResourceTable loads text (its display name); any other value leaves the editor
         * text unchanged.
         */
        protected void doSetValue(Object value)
        {
            if(value instanceof IResourceTable)
            {
                String result = ((IResourceTable)value).getDisplayName();
                super.doSetValue(result);
            }  
        }
   }
}
