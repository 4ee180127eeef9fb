package com.ibm.wcm.resource.wizards.viewers;

import com.ibm.etools.sqlmodel.providers.ProvidersPlugin;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.plugin.PluginMessages;
import com.ibm.wcm.resource.wizards.provider.UserPrefContentProvider;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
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

/*****************************************************************************
 * This class is a table viewer that shows the available user preference
 * columns.
 *****************************************************************************/
public class AvailUserPrefColumnsViewer extends TableViewer {

	// initialize constants
	protected static final int NAME_COLUMN = 0;
	/**
	 * Any index other than NAME_COLUMN shows the display name, so this constant is not compared
	 * anywhere.
	 */
	protected static final int ALIAS_COLUMN = 1;

	// the table and its columns
	private TableColumn c1, c2;
	private Table table;
	
	// should the names be qualified
	private boolean qualifiedColumns = true;
	private ColumnsLabelProvider columnsLabelProvider;

	/*************************************************************************
	 * Constructor to instantiate the widget and labelproviders
	 *************************************************************************/
	public AvailUserPrefColumnsViewer(Composite parent) {

		// FULL_SELECTION highlights whole rows and MULTI allows several rows to be selected at
		// once.
		super(new Table(parent, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION));

		// get the table
		table = this.getTable();

		// create the table and remove the lines
		table.setLinesVisible(false);
		// Headers are shown so the two localized column titles are visible.
		table.setHeaderVisible(true);

		c1 = new TableColumn(table, SWT.NONE);
		c1.setText(PluginMessages.getString("AvailUserPrefColumnsViewer.column"));

		c2 = new TableColumn(table, SWT.NONE);
		c2.setText(PluginMessages.getString("AvailUserPrefColumnsViewer.displayName"));

		// create the layout data
		TableLayout tableLayoutVar = new TableLayout();

		// write the new layout with the added columns
		tableLayoutVar.addColumnData(new ColumnWeightData(100, true));
		// Equal weights of 100 split the available width evenly between the two columns.
		tableLayoutVar.addColumnData(new ColumnWeightData(100, true));
		table.setLayout(tableLayoutVar);

		GridData griddata = new GridData(GridData.FILL_BOTH);
		griddata.widthHint = 200;
		// Small hint so the table can shrink in a crowded page; FILL_BOTH still stretches it.
		griddata.heightHint = 50;
		table.setLayoutData(griddata);

		// create column properties, cell editors and cellmodifier constants
		String[] columnProperties = { 
			PluginMessages.getString("AvailUserPrefColumnsViewer.columnName"),
			PluginMessages.getString("AvailUserPrefColumnsViewer.alias") };
		// Both editors are null, so no cell can be edited despite the cell modifier being set.
		CellEditor[] editors = { null, null };

		// add the above constants to the viewer
		this.setColumnProperties(columnProperties);
		this.setCellEditors(editors);
		this.setCellModifier(new Modifier());

		// add the content and label providers
		this.setContentProvider(new UserPrefContentProvider(false));
        // Kept in a field and passed this viewer so labels can read qualifiedColumns at render
        // time.
        columnsLabelProvider = new ColumnsLabelProvider(this);		
		this.setLabelProvider(columnsLabelProvider);
	}

	/*************************************************************************
	 * Used for setting whether or not the columns are qualified
	 *************************************************************************/
	public void setColumnsQualified(boolean qualified) {
		// The refresh makes the new qualification show at once, as labels are recomputed on
		// demand.
		qualifiedColumns = qualified;
		this.refresh();
	}	

	/*************************************************************************
	 * Label provider that shows the column name with its type and the
	 * column's display name
	 *************************************************************************/
	static class ColumnsLabelProvider extends LabelProvider implements ITableLabelProvider {

        /**
         * Gives access to qualifiedColumns, which the static class cannot reach otherwise.
         */
        private final AvailUserPrefColumnsViewer viewer;

        ColumnsLabelProvider(AvailUserPrefColumnsViewer viewer) {
            this.viewer = viewer;
        }

		/*********************************************************************
		 * If the first column is being accessed, form the column.type string
		 * otherwise, get the display name
		 *********************************************************************/
		public String getColumnText(Object object, int columnIndex) {

			// if resource column return the auto-generated display name
			if (object instanceof IResourceColumn) {
				if (columnIndex == NAME_COLUMN) {
					// The same flag is passed to both qualification parameters. Output has the
					// form "name (TYPE)".
					return ((IResourceColumn) object).getName(viewer.qualifiedColumns, viewer.qualifiedColumns)
					 + " (" + ((IResourceColumn) object).getSQLTypeString() + ")";
										
				} else {
					// Every column index except NAME_COLUMN lands here.
					return ((IResourceColumn) object).getDisplayName();
				}
			} else {
				// Rows that are not IResourceColumn show blank in every column.
				return "";
			}
		}

		/*********************************************************************
		 * If the first column is being accessed add the primary key image to
		 * primary key columns
		 *********************************************************************/
		public Image getColumnImage(Object object, int columnIndex) {

			// initialize image
			Image img = null;
			
			// if resource column continue
			if (columnIndex == NAME_COLUMN && object instanceof IResourceColumn) {

				// cast obj to column and get its table
				IResourceColumn column = (IResourceColumn) object;
				// Assumes every column has an owning table; a null here would throw on the next
				// line.
				IResourceTable table = column.getOwningTable();

				// continue if the table is a primary table
				// (only primary tables have PK columns)
				if (table.isPrimaryTable()) {

					// get the primary key columns
					IResourceColumn[] pkcols = table.getResourcePrimaryKeyColumns();
					// Membership is tested by equals on the primary key columns.
					List pkList = Arrays.asList(pkcols);

					// see if the column is one of the primary key columns
					if (pkList.contains(column)) {
						
						// get the image to return
						String gifFile = "rdbschema" + File.separator + "static"
						+ File.separator + "PK_RDBColumn";
						// The path is built with File.separator, so the key differs per platform.
						img = ProvidersPlugin.instance().getImage(gifFile);
					}
				}
			}
			// Null means no icon for non-key columns and for columns other than NAME_COLUMN.
			return img;
		}
	}
}
