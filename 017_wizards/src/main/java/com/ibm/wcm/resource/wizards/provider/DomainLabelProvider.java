package com.ibm.wcm.resource.wizards.provider;

import com.ibm.etools.sqlmodel.providers.ProvidersPlugin;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.ISchema;

import java.io.File;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels schemas, tables, views, columns and Folder entries; any other element gets an empty label
 * and no image.
 */
public class DomainLabelProvider extends LabelProvider {

	private static final String copyright = "Licensed Materials - Property of Example Corp.\n\n(c) Copyright Example Corp.  2001, 2002"; //$NON-NLS-1$

	
	/**
	 * When false, getImage returns null for every element, so the viewer shows text only.
	 */
	protected boolean showImages;
	
	/**
	 * Creates a label provider suitable for use with JFace tree displays
	 * that contain columns, tables, and schemas.  The provider defaults
	 * to showImages = false;
	 * @see com.ibm.wcm.resource.wizards.provider.DomainLabelProvider(boolean showImages)
	 */
	public DomainLabelProvider() {
		super();
		showImages = false;
	}

	/**
	 * Creates a label provider suitable for use with JFace tree displays
	 * that contain columns, tables, and schemas. 
	 * @param showImages True if icons should be displayed with 	the names,
	 * 					 false otherwise
	 */
	public DomainLabelProvider(boolean showImages) {
		super();
		this.showImages = showImages;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
	 */
	public Image getImage(Object element) {
		if (showImages) {
			if (element instanceof IResourceTable) {
				if (((IResourceTable) element).isView()) {
					// Image keys are built with File.separator, so the key differs between
					// platforms and must match how the plugin registered its images.
					return ProvidersPlugin.instance().getImage("rdbschema" + File.separator + "static" + File.separator + "RDBView"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				} else {
					return ProvidersPlugin.instance().getImage("rdbschema" + File.separator + "static" + File.separator + "RDBTable"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			} else if (element instanceof IResourceColumn) {
				return ProvidersPlugin.instance().getImage("rdbschema" + File.separator + "static" + File.separator + "RDBColumn"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			} else if (element instanceof ISchema) {
				return ProvidersPlugin.instance().getImage("rdbschema" + File.separator + "static" + File.separator + "RDBSchema"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			} else if (element instanceof Folder) {
				return ProvidersPlugin.instance().getImage("folder"); //$NON-NLS-1$
			}
		}
		// Also reached for unknown element types while images are on.
		return null;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	public String getText(Object element) {
		if (element instanceof IResourceTable) {
			return ((IResourceTable) element).getName();
		} else if (element instanceof IResourceColumn) {
			// A column reads as its name followed by its SQL type in parentheses, for example "ID
			// (INTEGER)".
			return ((IResourceColumn) element).getName()
				+ " (" + ((IResourceColumn) element).getSQLTypeString() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		} else if (element instanceof ISchema) {
			return ((ISchema) element).getName();
		} else if (element instanceof Folder) {
			return ((Folder) element).getName();
		}
		// Empty rather than null for unknown elements.
		return ""; //$NON-NLS-1$
	}
}
