/*
 * Supplies a JFace tree viewer with a two-level hierarchy: the model's resource tables as roots
 * and, under each table, the domain columns that are not yet resource columns. getElements yields
 * the roots, getChildren filters each table's columns, hasChildren marks every table as
 * expandable, and getParent maps a column back to its owning table. No state is kept between
 * calls, so dispose and inputChanged have nothing to do.
 */
package com.ibm.wcm.resource.wizards.provider;

import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * This class provides content for tree viewers that display hierarchy of
 * resource tables and their columns
 */
public class ColumnTableTreeContentProvider implements ITreeContentProvider {

	private static final String copyright = "Licensed Materials - Property of Example Corp.\n\n(c) Copyright Example Corp.  2001, 2002"; //$NON-NLS-1$

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(Object parentElement) {
		// The list is created before the null check so that a null parent yields an empty array
		// instead of null, which the viewer can iterate safely.
		ArrayList visibleChildren = new ArrayList();
		if (parentElement == null)
			return visibleChildren.toArray();

		// Any parent that is not a table, such as a column, falls through and gets an empty array.
		if (parentElement instanceof IResourceTable) {
			IResourceTable table = (IResourceTable) parentElement;
			IResourceColumn[] domainColumns =
				table.getDomainColumns();
			IResourceColumn[] resourceColumns =
				table.getResourceColumns();

			// Membership uses the columns' equals method; for example, domain columns A, B, C with
			// resource column B give children A and C.
			List resourceColumnsList =
				Arrays.asList(resourceColumns);

			for (int i = 0; i < domainColumns.length; i++) {
				if (!resourceColumnsList.contains(domainColumns[i])) {
					visibleChildren.add(domainColumns[i]);
				}
			}
		}

		return visibleChildren.toArray();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	public Object getParent(Object element) {
		if (element instanceof IResourceColumn) {
			return ((IResourceColumn) element).getOwningTable();
		} else {
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	public boolean hasChildren(Object element) {
		// Every table reports children even when the filter in getChildren leaves none, so its
		// node can expand to an empty list.
		return (element instanceof IResourceTable);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object inputElement) {
		// Non-model input gives an empty array rather than null.
		if (inputElement instanceof IResourceModel) {
			return ((IResourceModel) inputElement).getResourceTables();
		} else {
			return new Object[0];
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
