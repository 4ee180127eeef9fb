package com.ibm.wcm.resource.wizards.provider;

import com.ibm.wcm.resource.wizards.model.IResourceModel;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * This provider returns the resource tables of the model when it was
 * created for selected tables only, and nothing otherwise.
 */
public class TablesContentProvider implements IStructuredContentProvider {

	private static final String copyright = "Licensed Materials - Property of Example Corp.\n\n(c) Copyright Example Corp.  2001, 2002"; //$NON-NLS-1$

	boolean selectedTables;

	public TablesContentProvider(boolean selectedTables) {
		this.selectedTables=selectedTables;
	}

	public Object[] getElements(Object input) {
		// With selectedTables false the viewer is always empty, whatever the input.
		if( input instanceof IResourceModel && selectedTables ) {
			return ((IResourceModel)input).getResourceTables();
		} else {
			return new Object[0];
		}
	}

	/**
	 * Dummy implementation - does nothing.
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
	
	/**
	 * Dummy implementation - does nothing.
	 */
	public void dispose() {
	}
	
}
