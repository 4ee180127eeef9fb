package com.ibm.wcm.resource.wizards.provider;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.OrderedHashtable;

import java.util.ArrayList;
import java.util.Enumeration;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * This class provides the keys of a table of column mappings.
 */
public class 
	PersEditColumnMappingsContentProvider
		implements IStructuredContentProvider {

	public static final String copyright = "Licensed Material -- Property of Example Corp.\n(c) Copyright Example Corp., 2001\nUS Goverment Users Restricted Rights - Use, duplication, or disclosure restricted by GSA ADP Schedule Congract with Example Corp."; //$NON-NLS-1$

	private IResourceColumn resourceColumn = null;

	public PersEditColumnMappingsContentProvider() {
	  	WizardEnvironment.traceEntry(PersEditColumnMappingsContentProvider.class,"PersEditColumnMappingsContentProvider"); //$NON-NLS-1$
	  	WizardEnvironment.traceExit(PersEditColumnMappingsContentProvider.class,"PersEditColumnMappingsContentProvider"); //$NON-NLS-1$
	}

	/**
	 * input is expected to be an OrderedHashtable with String keys.
	 * It returns the list of keys in the table.
	 */
	public Object[] getElements(Object input) {
		// Keys are cast to String, so a non-String key throws ClassCastException.
		if( input instanceof OrderedHashtable ) {
			OrderedHashtable mappingsHashtable = (OrderedHashtable)input;
			ArrayList list = new ArrayList();
			// Keys are returned in the order keys() enumerates them; the class name suggests
			// insertion order, but the code does not show it.
			for( Enumeration keys = mappingsHashtable.keys();keys.hasMoreElements();) {
				String keyString = (String)keys.nextElement();
				list.add(keyString);
			}
			return (String[]) list.toArray(new String[list.size()]);
		} else {
			// Returns null for any other input.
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
