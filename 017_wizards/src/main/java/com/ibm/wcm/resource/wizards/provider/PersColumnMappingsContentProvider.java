/*
 * Lists the mappable columns of every resource table in the model for a structured viewer. Each
 * table's resource columns are sorted with one shared ResourceColumnArrayComparator, and the
 * tables are taken in the order the model returns them. Only columns whose isMappable flag is set
 * are kept, and no table rows are emitted. The constructor does nothing but trace its own entry
 * and exit.
 */
package com.ibm.wcm.resource.wizards.provider;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.sort.ResourceColumnArrayComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * This class provides the list of mappable columns of the resource tables.
 */
public class PersColumnMappingsContentProvider implements IStructuredContentProvider {

	public static final String copyright = "Licensed Material -- Property of Example Corp.\n(c) Copyright Example Corp., 2001\nUS Goverment Users Restricted Rights - Use, duplication, or disclosure restricted by GSA ADP Schedule Congract with Example Corp."; //$NON-NLS-1$

	/**
	 * A single comparator instance is created per provider and reused on every call to
	 * getElements.
	 */
	Comparator resourceColumnComparator = new ResourceColumnArrayComparator();
	
	public PersColumnMappingsContentProvider() {
	  	WizardEnvironment.traceEntry(PersColumnMappingsContentProvider.class,"PersColumnMappingsContentProvider"); //$NON-NLS-1$
	  	WizardEnvironment.traceExit(PersColumnMappingsContentProvider.class,"PersColumnMappingsContentProvider"); //$NON-NLS-1$
	}

	/** This returns the mappable columns of every resource table, sorted
	 * within each table
	 */
	public Object[] getElements(Object input) {
		if( input instanceof IResourceModel ) {
			IResourceModel resourceModel = ((IResourceModel)input);
			IResourceTable[] tables = resourceModel.getResourceTables();
			ArrayList columns = new ArrayList();	
			for( int i = 0; i < tables.length; i++ ) {
				IResourceColumn[] tableColumns = tables[i].getResourceColumns();
				// Sorting happens before filtering, so the mappable columns keep their sorted
				// order within each table.
				Arrays.sort(tableColumns, resourceColumnComparator);
				for( int j = 0; j < tableColumns.length; j++ ) {
					// Columns that are not mappable are skipped; for example, a table with columns
					// A, B, C where only B is mappable contributes just B.
					if (tableColumns[j].isMappable()) 
						columns.add(tableColumns[j]);
				}
			}
			// The result array is typed as IResourceColumn[], so callers may cast it without
			// copying.
			return (IResourceColumn[]) columns.toArray(new IResourceColumn[columns.size()]);
		} else {
			// Unlike the other providers here, non-model input yields null instead of an empty
			// array.
			return null;
		}
	}

	/**
	 * Dummy implementation - does nothing.
	 */
	public void dispose() {
	}

	/**
	 * Dummy implementation - does nothing.
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

}
