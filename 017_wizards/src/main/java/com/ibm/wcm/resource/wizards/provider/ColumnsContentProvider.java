/*
 * Builds a flat list for a structured viewer in which each resource table is followed directly by
 * its resource columns. Tables are ordered with the model's primary table first and the rest by
 * name, then by schema name. Columns inside each table are ordered by name. Tables without
 * resource columns are dropped entirely, so every table row in the output is followed by at least
 * one column row.
 */
package com.ibm.wcm.resource.wizards.provider;

import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * This provider returns the resource tables, primary table first, each
 * followed by its resource columns sorted by name.
 */
public class ColumnsContentProvider implements IStructuredContentProvider {

	private static final String copyright = "Licensed Materials - Property of Example Corp.\n\n(c) Copyright Example Corp.  2001, 2002"; //$NON-NLS-1$

	public Object[] getElements(Object input) {
		if (input instanceof IResourceModel) {
			final IResourceModel resourceModel = (IResourceModel) input;
			final IResourceTable primaryTable = resourceModel.getPrimaryTable();
			IResourceTable tables[] = resourceModel.getResourceTables();
			// The anonymous comparator reads the effectively final primaryTable, so the primary
			// table sorts ahead of every other table.
			Arrays.sort(tables, new Comparator() {
				public int compare(Object input1, Object input2) {
					if (((IResourceTable) input1).equals(primaryTable)) {
						return -1;
					}
					else if (((IResourceTable) input2).equals(primaryTable)) {
						return 1;
					}
					else {
						// For two non-primary tables the names decide; for example, ITEMS sorts
						// before ORDERS, and two tables both named ORDERS are ordered by schema
						// name.
						int v = ((IResourceTable) input1).getName(false).compareTo(((IResourceTable) input2).getName(false));
						if (v == 0) {
							v = ((IResourceTable) input1).getSchemaName().compareTo(((IResourceTable) input2).getSchemaName());
						}
						return v;
					}
				}
			});
			ArrayList objects = new ArrayList();
			for (int i = 0; i < tables.length; i++) {
				IResourceColumn columns[] = tables[i].getResourceColumns();
				// A table with zero resource columns is skipped, so no header row appears without
				// columns beneath it.
				if (columns.length > 0) {
					objects.add(tables[i]);
					Arrays.sort(columns, new Comparator() {
						public int compare(Object input1, Object input2) {
							return ((IResourceColumn) input1).getName(false, false).compareTo(((IResourceColumn) input2).getName(false, false));
						}
					});
					objects.addAll(Arrays.asList(columns));
				}
			}
			// Passing a sized array gives an Object[] holding both tables and columns in display
			// order.
			return objects.toArray(new Object[objects.size()]);
		}
		else {
			// Non-model input gives an empty array.
			return new Object[0];
		}
	}

	/**
	 * Default implementation - does nothing.
	 */
	public void dispose() {
	}

	/**
	 * Default implementation - does nothing.
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
