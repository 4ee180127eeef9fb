/*
 * Lists user-preference columns in a two-column, single-selection table. Each row shows a column
 * name and a display type chosen from a combo of list, radio and text. The viewer listens to its
 * own combo editor: when the user commits a choice, applyEditorValue stores it on the selected
 * IResourceColumn as a 1-based preference type and notifies the notebook page's resource model.
 * The combo editor and the label provider convert that stored type back to a 0-based combo index
 * or a label.
 */
package com.ibm.wcm.resource.wizards.viewers;

import com.ibm.etools.sqlmodel.providers.ProvidersPlugin;
import com.ibm.wcm.resource.wizards.PersWizardNotebookPage;
import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.plugin.PluginMessages;
import com.ibm.wcm.resource.wizards.provider.UserPrefContentProvider;

import java.io.File;
import java.util.Arrays;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class SelectedUserPrefColumnsViewer extends TableViewer implements ICellEditorListener
{   
	// Indeces for columns of the list/tree view
	protected static final int NAME_COLUMN = 0;
	protected static final int TYPE_COLUMN = 1;

	/**
	 * These labels are read once when the class loads and serve both as combo items and as cell
	 * text. Their order LIST, RADIO, TEXT fixes combo indices 0, 1 and 2.
	 */
	protected static final String LIST_LABEL = PluginMessages.getString("SelectedUserPrefColumnsViewer.list");
	protected static final String RADIO_LABEL = PluginMessages.getString("SelectedUserPrefColumnsViewer.radio");
	protected static final String TEXT_LABEL = PluginMessages.getString("SelectedUserPrefColumnsViewer.text");

	private TableColumn columnColumn;
	private TableColumn displayTypeColumn;
	private Table table;

	/**
	 * Starts false, so column names show unqualified until setColumnsQualified(true) is called.
	 */
	private boolean qualifiedColumns = false;

	private ColumnsLabelProvider columnsLabelProvider;

	private UserPrefDisplayTypeCellEditor comboCellEditor;

	/**
	 * Needed after an edit, to reach the resource model that must be notified.
	 */
	private PersWizardNotebookPage notebookPage;
    
    
	public SelectedUserPrefColumnsViewer(Composite composite_, PersWizardNotebookPage notebookPage_)
	{
		super(new Table(composite_, SWT.SINGLE |
								SWT.H_SCROLL |
								SWT.V_SCROLL |
								SWT.FULL_SELECTION |
								SWT.BORDER));
		WizardEnvironment.traceEntry(SelectedUserPrefColumnsViewer.class, "SelectedUserPrefColumnsViewer");
		this.notebookPage = notebookPage_;
		table = getTable();
		table.setLinesVisible(false);
		table.setHeaderVisible(true);
        
		columnColumn = new TableColumn(table,SWT.NULL);
		columnColumn.setText(PluginMessages.getString("SelectedUserPrefColumnsViewer.column"));
        
		displayTypeColumn = new TableColumn(table,SWT.NULL);
		displayTypeColumn.setText(PluginMessages.getString("SelectedUserPrefColumnsViewer.displayType1"));
        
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
    	
		// The column properties here are localized message strings, so the cell modifier receives
		// these strings rather than fixed names.
		String[] columnNames = new String[2];
		columnNames[0] = PluginMessages.getString("SelectedUserPrefColumnsViewer.columnname");
		columnNames[1] = PluginMessages.getString("SelectedUserPrefColumnsViewer.displayType2");
		setColumnProperties(columnNames);
		
        // Create and set the cell editors for our table columns
		comboCellEditor = new UserPrefDisplayTypeCellEditor(this,table, new String[]{LIST_LABEL,RADIO_LABEL,TEXT_LABEL});
        // Registering the viewer as listener makes applyEditorValue run when the user commits a
        // combo choice.
        comboCellEditor.addListener(this);
		CellEditor[] cellEditors = new CellEditor[2];
		cellEditors[NAME_COLUMN] = null;
		cellEditors[TYPE_COLUMN] = comboCellEditor;
		setCellEditors(cellEditors);
        
  		setCellModifier(new Modifier());
        
        // Set the content provider
		setContentProvider(new UserPrefContentProvider(true));
        
        // Set the label provider
		columnsLabelProvider = new ColumnsLabelProvider(this);
		setLabelProvider(columnsLabelProvider);
		WizardEnvironment.traceExit(SelectedUserPrefColumnsViewer.class, "SelectedUserPrefColumnsViewer");
	}
    
	/**
	 * Writes the committed combo choice to the single selected column. The combo index plus one
	 * becomes the preference type: index 0 stores 1 and index 2 stores 3. If the editor value is
	 * not an Integer, 0 is stored. The resource model is notified only when the selected row is an
	 * IResourceColumn.
	 */
	public void applyEditorValue()
	{
		TableItem[] itemsSelected = table.getSelection();
		int count = itemsSelected.length;
		// The table is single-selection, so count is 0 or 1; with nothing selected nothing is
		// written.
		if(count == 1)
		{
			Object data = itemsSelected[0].getData();
			Object value = comboCellEditor.getValue();
			int intValue = 0;
			// Combo indexes are zero based, preference types start at 1
			if (value instanceof Integer)
			{
				intValue = ((Integer) value).intValue()+1;
			}
			if(data instanceof IResourceColumn)
			{
				IResourceColumn column = (IResourceColumn) data;
				column.setUserPreferenceType(intValue);
                notebookPage.getResourceModel().notify(null);
			}
		}
	}
    
	/**
	 * A cancelled edit writes nothing, so the column keeps its previous type.
	 */
	public void cancelEditor()
	{
		// Do nothing
	}
    
	public void editorValueChanged(boolean old_, boolean new_)
	{
		// Do nothing
	}
    
	public void setColumnsQualified(boolean qualified_)
	{
		this.qualifiedColumns = qualified_;
		refresh();        
	}

	/**
	 * Combo editor that loads its selection from a column's stored preference type.
	 */
	static class UserPrefDisplayTypeCellEditor extends ComboBoxCellEditor
	{
		private final SelectedUserPrefColumnsViewer viewer;
        
        
		public UserPrefDisplayTypeCellEditor(SelectedUserPrefColumnsViewer viewer_, Composite table, String[] items_)
		{
			super(table,items_);
			viewer = viewer_;
		}
        
		/**
		 * Converts the 1-based stored type to a 0-based combo index: type 2 selects index 1. Type
		 * 0 stays 0, so a column with no type shows the first item. Values that are not an
		 * IResourceColumn are ignored.
		 */
		protected void doSetValue(Object value)
		{
			if(value instanceof IResourceColumn)
			{
				int intValue = ((IResourceColumn)value).getUserPreferenceType();
				if (intValue > 0)
				{
					intValue--;
				}
				Integer integer = new Integer(intValue);
				super.doSetValue(integer);
			}  
		}
    
	}

	static class ColumnsLabelProvider extends LabelProvider implements ITableLabelProvider
	{
		private final SelectedUserPrefColumnsViewer viewer;
        
		ColumnsLabelProvider(SelectedUserPrefColumnsViewer viewer_)
		{
			this.viewer = viewer_;
		}

		/**
		 * The name cell shows the name, with the qualified flag in both getName arguments,
		 * followed by the SQL type in parentheses. The type cell shows the label for the stored
		 * preference type and stays blank when the type matches none of the three constants, for
		 * example 0.
		 */
		public String getColumnText(Object element_, int columnIndex_)
		{
			String result = "";
    		
			if (element_ instanceof IResourceColumn)
			{
				IResourceColumn column = (IResourceColumn)element_;
				if (columnIndex_ == NAME_COLUMN)
				{
					result = new StringBuffer().append(column.getName(viewer.qualifiedColumns, viewer.qualifiedColumns))
								.append(" (").append(((IResourceColumn)element_).getSQLTypeString()).append(")").toString();
				}
				else
				{
					if(column.getUserPreferenceType() == IResourceColumn.USER_PREF_LIST)
					{
						result = LIST_LABEL;
					}
					else if(column.getUserPreferenceType() == IResourceColumn.USER_PREF_RADIO)
					{
						result = RADIO_LABEL;
					}
					else if(column.getUserPreferenceType() == IResourceColumn.USER_PREF_TEXT)
					{
						result = TEXT_LABEL;
					}
				}
			}
			return result;
		}
	    
		public Image getColumnImage(Object element_, int columnIndex_)
		{
			Image result = null;

			// The key icon needs three conditions: the cell is in the name column, the owning
			// table is the primary table, and the column is in that table's primary key list by
			// equals. Every other cell returns null.
			if (columnIndex_ == NAME_COLUMN && element_ instanceof IResourceColumn)
			{
				IResourceColumn column = (IResourceColumn)element_;
				IResourceTable resourceTable = column.getOwningTable();
				if(resourceTable.isPrimaryTable())
				{
					IResourceColumn[] primaryKeyColumns = resourceTable.getResourcePrimaryKeyColumns();
					// Attempt to locate the column within the list of primary key columns
					if (Arrays.asList(primaryKeyColumns).contains(column))
					{
						result = ProvidersPlugin.instance().getImage("rdbschema" +
																	File.separator + "static"  + 
																	File.separator + "PK_RDBColumn");    
					}
				}
            }
		return result;
		}
	}
}
