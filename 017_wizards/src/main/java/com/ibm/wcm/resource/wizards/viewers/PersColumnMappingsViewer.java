/*
 * Shows each resource column as a read-only row in a three-column table: its display name, its
 * Java type string, and a summary of its value mappings. The constructor creates the SWT table,
 * adds the columns with a 25/25/50 weight layout, sets a null cell editor for every column, and
 * wires a content provider and the nested label provider. The label provider turns each element
 * into the text for each column. setColumnsQualified stores a flag and refreshes the viewer.
 */
package com.ibm.wcm.resource.wizards.viewers;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.OrderedHashtable;
import com.ibm.wcm.resource.wizards.plugin.PluginMessages;
import com.ibm.wcm.resource.wizards.provider.PersColumnMappingsContentProvider;

import java.util.Enumeration;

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

/**
 * <code>PersColumnMappingsViewer</code>
 * 
 */
public class PersColumnMappingsViewer extends TableViewer {

    private final static String copyright = "Licensed Materials - Property of Sample Vendor\n"
                                            + "\n5724-B88\n"
                                            + "\n\u00a9 Copyright Sample Vendor  2001, 2002";

    TableColumn columnNameColumn;
    TableColumn dataTypeColumn;
    TableColumn definedValuesColumn;
    Table table;
    LabelProvider mappingsLabelProvider;
    /**
     * Starts true and is changed only through setColumnsQualified.
     */
    boolean qualifiedColumns = true;

    /**
     * @see TableViewer#TableViewer(Composite)
     */
    public PersColumnMappingsViewer(Composite parent) {
        // SINGLE allows one selected row and FULL_SELECTION highlights the whole row; the new
        // table is handed to the superclass so this viewer wraps it.
        super(new Table(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION));

        WizardEnvironment.traceEntry(PersColumnMappingsViewer.class, "PersColumnMappingsViewer"); //$NON-NLS-1$

        table = getTable();
        table.setLinesVisible(false);
        table.setHeaderVisible(true);

        // table column definitions
        columnNameColumn = new TableColumn(table, SWT.NONE);
        // These initial widths are replaced when the TableLayout set below lays out the table
        // using its column weights.
        columnNameColumn.setWidth(25);
        columnNameColumn.setText(PluginMessages.getString("PersColumnMappingsViewer.displayName")); //$NON-NLS-1$

        dataTypeColumn = new TableColumn(table, SWT.NONE);
        dataTypeColumn.setWidth(25);
        dataTypeColumn.setText(PluginMessages.getString("PersColumnMappingsViewer.dataTypeColumnText")); //$NON-NLS-1$

        definedValuesColumn = new TableColumn(table, SWT.NONE);
        definedValuesColumn.setWidth(50);
        definedValuesColumn.setText(PluginMessages.getString("PersColumnMappingsViewer.valuesColumnText")); //$NON-NLS-1$

        TableLayout layout = new TableLayout();
        // Weights are in column order, 25, 25 and 50; for example, a table about 400 pixels wide
        // gives columns of roughly 100, 100 and 200. The true flag lets the user resize each
        // column.
        layout.addColumnData(new ColumnWeightData(25, true));
        layout.addColumnData(new ColumnWeightData(25, true));
        layout.addColumnData(new ColumnWeightData(50, true));

        table.setLayout(layout);
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL
                                     | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL);
        // These are only preferred sizes; the fill and grab flags let the table stretch to the
        // space a GridLayout parent gives it.
        data.widthHint = 50;
        data.heightHint = 50;
        table.setLayoutData(data);

        // setup cell editors, label/content providers, and input collection 
        CellEditor[] editors = {
                                null, null, null};
        // There is one null entry per column, so no cell gets an editor.
        setCellEditors(editors);

        PersColumnMappingsContentProvider mappingsContentProvider = new PersColumnMappingsContentProvider();
        setContentProvider(mappingsContentProvider);

        // The label provider keeps a back reference to this viewer.
        mappingsLabelProvider = new MappingsLabelProvider(this);

        setLabelProvider(mappingsLabelProvider);

        WizardEnvironment.traceExit(PersColumnMappingsViewer.class, "PersColumnMappingsViewer"); //$NON-NLS-1$

    }

    public void setColumnsQualified(boolean qualified) {
        qualifiedColumns = qualified;
        // refresh asks for the labels of every element again, so the new flag value is applied to
        // the whole table.
        this.refresh();
    }

    /**
     * Initializes and provides label text for columns in the viewer.
     */
    static class MappingsLabelProvider extends LabelProvider implements ITableLabelProvider {

        private final PersColumnMappingsViewer viewer;

        /**
         * Creates the label provider for the mappings viewer.
         * @param viewer		The mapping viewer
         */
        MappingsLabelProvider(PersColumnMappingsViewer viewer) {
            super();
            this.viewer = viewer;
        }

        /**
         * Returns the text value for `columnIndex' of `object'. 
         * 
         * @param object		Mappings viewer
         * @param columnIndex	Index of column of the viewer
         * @return				The column name, column data type, or mapping description 
         * for the column
         */
        public String getColumnText(Object object, int columnIndex) {
            // Elements that are not resource columns, and column indexes other than 0 to 2, fall
            // through to the empty string at the end.
            if (object instanceof IResourceColumn) {
                IResourceColumn column = (IResourceColumn) object;

                if (columnIndex == 0) {
                    return column.getDisplayName();
                } else
                    if (columnIndex == 1) {
                        return column.getJavaTypeString();
                    } else {
                        if (columnIndex == 2) {
                            // Writes each mapping as "key (value)" in the order the keys are
                            // enumerated. The first pair is added without a separator and each
                            // later pair is preceded by a comma and a space. For example, mappings
                            // A->1 and B->2 give "A (1), B (2)", and an empty mapping table gives
                            // "".
                            OrderedHashtable mappings = column.getMappings();
                            Enumeration keys = mappings.keys();
                            StringBuffer sb = new StringBuffer();
                            Object key;
                            if (keys.hasMoreElements()) {
                                key = keys.nextElement();
                                sb.append(key);
                                sb.append(" ("); //$NON-NLS-1$
                                sb.append(mappings.get(key));
                                sb.append(')');
                            }
                            while (keys.hasMoreElements()) {
                                sb.append(", "); //$NON-NLS-1$
                                key = keys.nextElement();
                                sb.append(key);
                                sb.append(" ("); //$NON-NLS-1$
                                sb.append(mappings.get(key));
                                sb.append(')');
                            }
                            return sb.toString();
                        }
                    }
            }

            return "";
        }

        /**
         * Returns the Image for `columnIndex' of `object'. 
         * 
         * @param object			The mappings viewer
         * @param columnIndex		Index of column of mappings viewer
         * @return					null
         */
        public Image getColumnImage(Object object, int columnIndex) {
            // No column shows an image.
            return null;
        }
    }
}
