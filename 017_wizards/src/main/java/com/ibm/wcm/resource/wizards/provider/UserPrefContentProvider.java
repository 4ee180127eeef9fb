/*
 * Lists a table's columns for a viewer, split into columns that carry a user-preference type and
 * columns that do not. getElements builds both lists from the model's primary table, leaving out
 * primary-key and binary columns. The constructor flag decides which of the two lists is returned.
 * Filtering can change the model: a preference column that is dropped has its preference type
 * reset to none.
 */
package com.ibm.wcm.resource.wizards.provider;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class UserPrefContentProvider implements IStructuredContentProvider {
	private static final String copyright = "Licensed Materials - Property of Example Co.\n\n5724-B88\n\n\u00a9 Copyright Example Co.  2001, 2002";
	
    /**
     * Set once in the constructor. True makes getElements return the columns that have a
     * preference type; false makes it return the columns that have none.
     */
    boolean selectedUserPref = false;
    
    /*
     * Constructor
     * @param boolean isSelectedUserPref 
     * 	TRUE will return selected User Pref columns
     * 	FALSE will return available columns
     */
    public UserPrefContentProvider(boolean isSelectedUserPref){
    	WizardEnvironment.traceEntry(UserPrefContentProvider.class, "UserPrefContentProvider");
        selectedUserPref = isSelectedUserPref;
        WizardEnvironment.traceExit(UserPrefContentProvider.class, "UserPrefContentProvider");
    }
    
	public void dispose() {
		
	}
	public void inputChanged(Viewer v, Object o, Object n) {
		
	}
	
	/**
	 * Both lists are always built, but only the one chosen by selectedUserPref is returned. Each
	 * call may also reset the preference type of columns that fail the filter.
	 */
	public Object[] getElements(Object parent) {
		if (parent instanceof IResourceModel) {
			IResourceModel resourceModel = (IResourceModel) parent;
			IResourceTable table = resourceModel.getPrimaryTable();
			
			if (table != null) {
				ArrayList columns = new ArrayList();
				ArrayList selcolumns = new ArrayList();
				ArrayList availcolumns = new ArrayList();
				// Works on a copy of the table's columns so the filtering loop walks a plain list.
				columns.addAll(Arrays.asList(table.getResourceColumns()));
				// Filter out primary key and binary columns
				int size = columns.size();
				for (int i = 0; i < size; i++) {
					IResourceColumn column = (IResourceColumn) columns.get(i);
          
					// A column is kept only if it is not a primary key and its SQL type is not
					// BINARY, BLOB, LONGVARBINARY or VARBINARY.
					if (column.getUserPreferenceType()==IResourceColumn.USER_PREF_NONE) {
                    	if (!isPrimaryKeyColumn(resourceModel, column) && column.getSQLType()!=Types.BINARY && column.getSQLType()!=Types.BLOB && column.getSQLType()!=Types.LONGVARBINARY && column.getSQLType()!=Types.VARBINARY) {
                            availcolumns.add(column);
                        }
                    }
                    else {
                    	// Example: a BLOB column with a preference type fails this test. Its type
                    	// is reset to none, so it is in neither list, and it stays out of the
                    	// available list on later calls.
                    	if (!isPrimaryKeyColumn(resourceModel, column) && column.getSQLType()!=Types.BINARY && column.getSQLType()!=Types.BLOB && column.getSQLType()!=Types.LONGVARBINARY && column.getSQLType()!=Types.VARBINARY){
                            selcolumns.add(column);
                        } else {
			    // Reset to blank if this is an unwanted column 
			    column.setUserPreferenceType(IResourceColumn.USER_PREF_NONE);
			}
                    }
				}
				if (selectedUserPref) {
                    // return selected user preferred columns
                    return  (IResourceColumn[]) selcolumns.toArray(new IResourceColumn[selcolumns.size()]);
                } else {
                    // otherwise return available columns
                    return ((IResourceColumn[]) availcolumns.toArray(new IResourceColumn[availcolumns.size()]));
                }
			}
		}
		// Returned when the input is not a resource model or the model has no primary table.
		return new Object[0];
	}
	
    /**
     * Scans every key column of the primary table and compares each one to selectedColumn with
     * equals. The caller must make sure the model has a primary table; getElements checks this
     * before calling.
     */
    public boolean isPrimaryKeyColumn(IResourceModel resourceModel, IResourceColumn selectedColumn) {
        IResourceTable primaryTable = resourceModel.getPrimaryTable();
        IResourceColumn[] primaryKey = primaryTable.getResourcePrimaryKeyColumns();
        boolean isPrimaryKey = false;
        int length = primaryKey.length;
        for (int i = 0; i < length; i++) {
            IResourceColumn aColumn = primaryKey[i];
            if (aColumn.equals(selectedColumn)) {
                isPrimaryKey = true;
            }
        }
        return isPrimaryKey;
    }
}
