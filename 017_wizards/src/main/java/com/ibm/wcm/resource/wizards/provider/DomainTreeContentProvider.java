/*
 * Presents the database domain as a tree for choosing further tables. Roots are the domain's
 * tables when schemas are not supported, and its schemas otherwise. A schema's children are its
 * tables minus those already chosen as resource tables, and a table's children are its domain
 * columns. The filter reads the model stored by inputChanged, so the viewer must set its input
 * before a schema is expanded.
 */
package com.ibm.wcm.resource.wizards.provider;

import com.ibm.wcm.resource.wizards.model.IDomain;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.ISchema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * This provider returns data that represents the database as a hierarchy
 * of schemas, tables, and columns.  Tables already chosen as resource
 * tables are left out of a schema's children.
 */
public class DomainTreeContentProvider implements ITreeContentProvider {

	private static final String copyright = "Licensed Materials - Property of Example Corp.\n\n(c) Copyright Example Corp.  2001, 2002"; //$NON-NLS-1$
	
	/**
	 * Holds the viewer's current input; it is read only when a schema's children are computed.
	 */
	protected IResourceModel input;
	
	public Object[] getChildren(Object element) {
		if (element instanceof IResourceTable) {
			return ((IResourceTable) element).getDomainColumns();
		} else if (element instanceof ISchema) {
			// A TABLES folder is built just to reach the schema's tables; the folder itself never
			// appears as a node.
			Object elements[] = (new Folder(Folder.TABLES, (ISchema) element)).getContents();
			List children = new ArrayList(Arrays.asList(elements));
			// removeAll drops every element equal to a resource table, so a table chosen earlier
			// disappears from the schema's children.
			children.removeAll(Arrays.asList(input.getResourceTables()));
			return children.toArray();
		} else {
			return new Object[0];
		}
	}

	public Object getParent(Object element) {
		// Only folders report a parent; tables and columns return null.
		if (element instanceof Folder) {
			return ((Folder) element).getParent();
		} else {
			return null;
		}
	}

	public boolean hasChildren(Object element) {
		if (element instanceof IResourceTable) {
			return true;
		} else if (element instanceof ISchema) {
			return true;
		} else if (element instanceof Folder) {
			// Folder nodes are expandable only when their contents are non-empty, while schemas
			// and tables always report children.
			return ((Folder) element).getContents().length > 0;
		} else {
			return false;
		}
	}
	
	public Object[] getElements(Object inputElement) {
		IDomain domain = ((IResourceModel) inputElement).getDomain();
		// A domain without schemas lists its tables directly at the top level, which skips one
		// tree level.
		if (!domain.supportsSchemas()) {
			return domain.getDomainTables();
		} else {
			return domain.getSchemas();
		}
	}

	public void dispose() {
		
	}

	/**
	 * The cast assumes the viewer's input is always a resource model.
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		input = (IResourceModel) newInput;
	}

}
