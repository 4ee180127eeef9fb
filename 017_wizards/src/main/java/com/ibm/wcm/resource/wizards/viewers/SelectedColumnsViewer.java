/*
 * Lists resource columns and tables in a two-column, multi-selection table. The first column shows
 * the name and the second shows an editable display name (alias). Rows come from a
 * ColumnsContentProvider. The label provider reads the viewer's qualifiedColumns flag each time it
 * renders, so setColumnsQualified only has to flip the flag and refresh. Primary key columns and
 * tables get icons in the name column. Editing goes through AliasCellEditor on the alias column
 * and the Modifier set as cell modifier.
 */
package com.ibm.wcm.resource.wizards.viewers;

import com.ibm.etools.sqlmodel.providers.ProvidersPlugin;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceProperty;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;
import com.ibm.wcm.resource.wizards.provider.ColumnsContentProvider;

import java.io.File;
import java.util.Arrays;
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

public class SelectedColumnsViewer extends TableViewer
{   
    /**
     * getString throws MissingResourceException if COLUMN or DISPLAY_NAME is missing from the
     * bundle.
     */
    private final ResourceBundle messages =
        WCMPlugin.getDefault().getDescriptor().getResourceBundle();
    
    // Indeces for columns of the list/tree view
    protected static final int NAME_COLUMN = 0;
    /**
     * These indices must match the order in which the TableColumns, column properties and cell
     * editors are created below.
     */
    protected static final int ALIAS_COLUMN = 1;
    
    private TableColumn columnNameColumn;
    private TableColumn displayNameColumn;
    private Table table;
    
    /**
     * Starts true, so names show qualified until setColumnsQualified(false) is called. The label
     * provider reads this field through its viewer reference.
     */
    private boolean qualifiedColumns = true;
    
    private ColumnsLabelProvider columnsLabelProvider;
    
    public SelectedColumnsViewer(Composite composite_)
    {
        super(new Table(composite_, SWT.MULTI |
                                    SWT.H_SCROLL |
                                    SWT.V_SCROLL |
                                    SWT.FULL_SELECTION |
                                    SWT.BORDER));
        table = getTable();
        table.setLinesVisible(false);
        table.setHeaderVisible(true);
        
        columnNameColumn = new TableColumn(table,SWT.NULL);
        columnNameColumn.setText(messages.getString("COLUMN"));
        
        displayNameColumn = new TableColumn(table,SWT.NULL);
        displayNameColumn.setText(messages.getString("DISPLAY_NAME"));
        
        
        TableLayout layout = new TableLayout();
		// Equal weights split the table width evenly between the two columns.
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
    	
    	
		// JFace passes the property at the edited column's index to the cell modifier, so
		// "ColumnName" belongs to NAME_COLUMN and "Alias" to ALIAS_COLUMN. Reordering this array
		// changes which property the modifier receives.
		String[] columnNames = new String[2];
		columnNames[0] = "ColumnName";
		columnNames[1] = "Alias";
		setColumnProperties(columnNames);
		
		// Create and set the cell editors for our table columns
        CellEditor[] cellEditors = new CellEditor[2];
        // A null editor keeps the name column read-only; only the alias column can be edited.
        cellEditors[NAME_COLUMN] = null;
        cellEditors[ALIAS_COLUMN] = new AliasCellEditor(this,table);
        setCellEditors(cellEditors);
        
        setCellModifier(new Modifier());
        
        // Set the content provider
        setContentProvider(new ColumnsContentProvider());
        
        // Set the label provider
        columnsLabelProvider = new ColumnsLabelProvider(this);
        setLabelProvider(columnsLabelProvider);
        
    	
    }
    
    public void setColumnsQualified(boolean qualified_)
    {
        this.qualifiedColumns = qualified_;
        // Labels are computed when rows are rendered, so without refresh the rows already shown
        // would keep their old names.
        refresh();        
    }
    

    /**
     * Text editor for the alias column that is loaded from a model object rather than from a
     * string.
     */
    static class AliasCellEditor extends TextCellEditor
    {
        private final SelectedColumnsViewer viewer;
        
        
        public AliasCellEditor(SelectedColumnsViewer viewer_, Composite table)
        {
            super(table);
            viewer = viewer_;
        }
        
        /**
         * Loads the editor text from the display name of an IResourceProperty or an
         * IResourceTable, with the property check made first. Any other value, including a plain
         * String, is ignored and leaves the previous text in place.
         */
        protected void doSetValue(Object value)
        {
            if (value instanceof IResourceProperty)
            {
                String result = ((IResourceProperty)value).getDisplayName();
                super.doSetValue(result);
            }
            else if (value instanceof IResourceTable)
            {
                String result = ((IResourceTable)value).getDisplayName();
                super.doSetValue(result);
            }   
        }
    
    }
    
    
    static class ColumnsLabelProvider extends LabelProvider implements ITableLabelProvider
    {
        private final SelectedColumnsViewer viewer;
        
        ColumnsLabelProvider(SelectedColumnsViewer viewer_)
        {
            this.viewer = viewer_;
        }

        /**
         * For a column row, the name cell joins the name, built with the qualified flag in both
         * getName arguments, and the SQL type in parentheses. For example, name ID and type
         * INTEGER give "ID (INTEGER)". Any index other than NAME_COLUMN shows the display name.
         * Elements of other types get an empty string.
         */
        public String getColumnText(Object element_, int columnIndex_)
	    {
    		String result = "";
    		
    		if (element_ instanceof IResourceColumn)
    		{
    		    if (columnIndex_ == NAME_COLUMN)
                {
                    result = new StringBuffer().append(((IResourceColumn)element_).getName(viewer.qualifiedColumns, viewer.qualifiedColumns))
                                .append(" (").append(((IResourceColumn)element_).getSQLTypeString()).append(")").toString();
                }
                else
                {
                    result =  ((IResourceColumn)element_).getDisplayName();
                }
    		}
	    	else if (element_ instanceof IResourceTable)
	    	{
	    	    if (columnIndex_ == NAME_COLUMN)
                {
                    // Tables use the single-argument getName overload with the same qualified
                    // flag.
                    result = ((IResourceTable)element_).getName(viewer.qualifiedColumns);
                }
                else
                {
                    result = ((IResourceTable)element_).getDisplayName();
                }
            }
		    return result;
	    }
	    
	    public Image getColumnImage(Object element_, int columnIndex_)
	    {
            Image result = null;

            // Icons appear only in the name column; every other column returns null.
            if (columnIndex_ == NAME_COLUMN)
    		{
                if( element_ instanceof IResourceColumn)
    		    {
        		    IResourceColumn resourceColumn = (IResourceColumn)element_;
        		    IResourceTable resourceTable = resourceColumn.getOwningTable();
                    // The column's owning table supplies the key list, and
                    // Arrays.asList(...).contains matches by equals. A column outside the key gets
                    // no icon.
                    IResourceColumn[] primaryKeyColumns = resourceTable.getResourcePrimaryKeyColumns();
                    // Attempt to locate the column within the list of primary key columns
                    if (Arrays.asList(primaryKeyColumns).contains(resourceColumn))
                    {
                        // The path is joined with File.separator, so it uses the platform's
                        // separator, for example rdbschema/static/PK_RDBColumn on Unix.
                        result = ProvidersPlugin.instance().getImage("rdbschema" +
                                                                     File.separator + "static"  + 
                                                                     File.separator + "PK_RDBColumn");    
                    }
                }
                else if (element_ instanceof IResourceTable)
                {
                    // A primary table gets this plugin's primary_table.gif; every other table gets
                    // the generic table icon from ProvidersPlugin.
                    if(((IResourceTable)element_).isPrimaryTable())
                    {
                        result = WCMPlugin.getDefault().getImage("primary_table.gif");
                    }
                    else
                    {
                        result = ProvidersPlugin.instance().getImage("rdbschema" + File.separator +
                                                                     "static" + File.separator + "RDBTable");   
                    }
                }
            }        
		    return result;
		}
	}
}
