/*
 * Feeds a tree viewer. A List given as input becomes the root elements, and each resource table
 * expands to the domain columns it does not already hold as resource columns. Columns point back
 * to their owning table as parent. Only tables report children.
 */
package com.ibm.wcm.resource.wizards.provider;

import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class VisiblePropsContentProvider implements ITreeContentProvider{
    private Viewer tableViewer;
    private List availProps = new ArrayList();
    
    public VisiblePropsContentProvider(Viewer tableViewer) {
        this.tableViewer = tableViewer;
    }
    
    public List getAvailProps() {
        return availProps;
    }
 	public void dispose() {
		
	}
	/**
	 * The viewer is refreshed only when the new input is not null, so clearing the input does not
	 * trigger a refresh.
	 */
	public void inputChanged(Viewer v, Object oldInput, Object newInput) {
        if (newInput!=null) {
            v.refresh();
        }
	}
    /**
     * A column's parent is its owning table. Any other element, including a table, is treated as a
     * root.
     */
    public Object getParent(Object element) {
        if (element instanceof IResourceColumn) {
            return ((IResourceColumn)element).getOwningTable();
        } else {
            return null;
        }
    }
	public boolean hasChildren(Object element) {
		return (element instanceof IResourceTable);
	}
    	
	/**
	 * Only a List input gives root elements, in list order. Any other input gives an empty tree.
	 */
	public Object[] getElements(Object parent) {
        if (parent instanceof List){
            return ((List)parent).toArray();
        } else {
            return new Object[0];
        }
    }
    
    /**
     * The result holds the table's domain columns that are not among its resource columns,
     * compared with equals. Example: domain columns {a,b,c} and resource columns {b} give children
     * {a,c}. A null input or a non-table gives an empty array.
     */
    public Object[] getChildren(Object obj) {
        ArrayList visibleChildren = new ArrayList();
        if ((obj!=null) && (obj instanceof IResourceTable)) {
            IResourceTable tgtTable = (IResourceTable)obj;
            IResourceColumn[] tgtDomainColumns = tgtTable.getDomainColumns();
            IResourceColumn[] tgtResourceColumns = tgtTable.getResourceColumns();
            List tgtResourceColumnsList = Arrays.asList(tgtResourceColumns);
            for (int i = 0; i < tgtDomainColumns.length; i++) {
                if (!tgtResourceColumnsList.contains(tgtDomainColumns[i])) {
                    visibleChildren.add(tgtDomainColumns[i]);
                }
            }
        }
        return visibleChildren.toArray();
    }
}
