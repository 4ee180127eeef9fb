package com.ibm.etools.portal.project.ui;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider that returns the elements that need to be shown.
 * The input is expected to be an array of elements.
 */
public class FilteredFeatureContentProvidor
	implements IStructuredContentProvider {
	public Object[] getElements(Object obj) {
		// The input must be an Object array; null gives an empty table.
		return (obj != null) ? (Object[]) obj : new Object[0];
	}
	
	public void dispose() {
		// do nothing
	}
	public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		if (newInput != null) {
			v.refresh();
		}
	}
}
