/*
 * Builds the entries for a column-picker combo box in the resource builder views. Each entry is
 * labelled "table.column" for every column of every table in the model, followed by one blank
 * choice. getTotalColumns sizes the list, getColumnItems fills it, and fillColumnComboBox installs
 * it into a cell editor.
 */
package com.ibm.wcm.resource.wizards.resourcebuilder.views;

import com.ibm.etools.b2b.gui.ComboBoxCellEditor;
import com.ibm.etools.b2b.util.LabelValuePair;
import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import org.eclipse.jface.viewers.CellEditor;

public class BuilderUtility {

	/**
	 * Only the two combo editor types receive items; a null editor or any other CellEditor is left
	 * untouched, but the count is still returned.
	 */
	public static int fillColumnComboBox(
		CellEditor ccd,
		IResourceModel model,
		boolean enableExprBuilder,
		boolean existsExpression) {

		WizardEnvironment.traceEntry(BuilderUtility.class, "fillColumnComboBox");

		IResourceTable[] tables = model.getResourceTables();
		int totalColumns = getTotalColumns(tables);
		int allColumns = totalColumns;
		// With the expression builder enabled, one slot is reserved, or two if an expression
		// already exists; when disabled, the existsExpression flag has no effect.
		if (enableExprBuilder && !existsExpression) {
			allColumns = allColumns + 1;
		}
		else if (enableExprBuilder && existsExpression) {
			allColumns = allColumns + 2;
		}

		// create items
		if (ccd != null) {
			com.ibm.etools.b2b.util.LabelValuePair[] items = new com.ibm.etools.b2b.util.LabelValuePair[allColumns];
			items =
				(com.ibm.etools.b2b.util.LabelValuePair[]) getColumnItems(model, enableExprBuilder, existsExpression);

			// set the items to the cell editor
			if (ccd instanceof ComboBoxCellEditor) {
				((ComboBoxCellEditor) ccd).createItems(items);
			}
			else if (ccd instanceof EditComboBoxCellEditor) {
				((EditComboBoxCellEditor) ccd).createItems(items);
			}
		}

		WizardEnvironment.traceExit(BuilderUtility.class, "fillColumnComboBox");
		// The returned count covers the columns plus the blank choice, not the expression slots.
		return getTotalColumns(tables);
	}

	public static Object getColumnItems(IResourceModel model, boolean enableExprBuilder, boolean existsExpression) {

		WizardEnvironment.traceEntry(BuilderUtility.class, "getColumnItems");

		IResourceTable[] tables = model.getResourceTables();
		int totalColumns = getTotalColumns(tables);
		int allColumns = totalColumns;
		if (enableExprBuilder && !existsExpression) {
			allColumns = allColumns + 1;
		}
		else if (enableExprBuilder && existsExpression) {
			allColumns = allColumns + 2;
		}
		// Example: tables with 3 and 2 columns give 6, so with both flags true the array has
		// length 8.
		com.ibm.etools.b2b.util.LabelValuePair[] items = new com.ibm.etools.b2b.util.LabelValuePair[allColumns];

		// create items
		String tableName = "";
		int counter = 0;
		for (int t = 0; t < tables.length; t++) {
			IResourceTable table = tables[t];
			tableName = table.getName();
			IResourceColumn[] columns = table.getResourceColumns();
			for (int c = 0; c < columns.length; c++) {
				IResourceColumn aResourceColumn = columns[c];
				String displayName = tableName + "." + aResourceColumn.getName();

				// The counter runs across all tables, so items keep table order, then column
				// order, each with an empty value.
				items[counter++] = new com.ibm.etools.b2b.util.LabelValuePair(displayName, "");
			}
		}
		// blank choice after all table columns
		items[counter] = new com.ibm.etools.b2b.util.LabelValuePair(" ", " ");

		WizardEnvironment.traceExit(BuilderUtility.class, "getColumnItems");
		return items;
	}

	public static int getTotalColumns(IResourceTable[] tables) {
		WizardEnvironment.traceEntry(BuilderUtility.class, "getTotalColumns");

		// one extra slot for the blank choice
		int totalColumns = 1;
		// An empty table array yields 1, and a table with no columns adds nothing.
		for (int t = 0; t < tables.length; t++) {
			IResourceTable table = tables[t];
			IResourceColumn[] columns = table.getResourceColumns();

			totalColumns += columns.length;
		}
		WizardEnvironment.traceExit(BuilderUtility.class, "getTotalColumns");

		return totalColumns;
	}
}
