package com.ibm.wcm.resource.wizards.viewers;

import com.ibm.wcm.resource.wizards.codegen.schemes.TemplateGenerationScheme;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Composite;

/**
 * This class is a viewer for RCP generated template output description. 
 * It is extended from the PersOutputViewer class.
 */
public class TemplateOutputDescriptionViewer extends PersOutputViewer {

	/**
	 * Creates a new TemplateOutputDescriptionViewer.
	 *
	 * Parameters:
	 * parent - the parent of the viewer's control
	 */
	public TemplateOutputDescriptionViewer(Composite parent) {
		// The superclass constructor runs first, so any content provider it installs is replaced
		// here and only this provider's elements are shown.
		super(parent);
		// set the content provider
		setContentProvider(new TemplateOutputDescriptionContentProvider());
		// refresh the view so that it shows the initial contents
		refresh();
	}
	/**
	 * Purpose:
	 * This utility method is used to update the ResourceModel object associated
	 * with this viewer.
	 *
	 * Parameters:
	 * model - the resource model object
	 * 
	 * Returns:
     * none
	 */
	public void setResourceModel(IResourceModel model) {
		// The setter is silently ignored if a subclass or caller has swapped in a different
		// content provider; the viewer is not refreshed, so callers must call refresh() to see the
		// change.
		if (getContentProvider() != null	&& getContentProvider() instanceof TemplateOutputDescriptionContentProvider) {
			((TemplateOutputDescriptionContentProvider) getContentProvider()).setResourceModel(model);
		}
	}
	
	/**
	 * Purpose:
	 * This utility method is used to update the resource table object associated
	 * with this viewer.
	 *
	 * Parameters:
	 * table - the resource table object
	 * 
	 * Returns:
     * none
	 */
	public void setResourceTable(IResourceTable table) {
		if (getContentProvider() != null	&& getContentProvider() instanceof TemplateOutputDescriptionContentProvider) {
			((TemplateOutputDescriptionContentProvider) getContentProvider()).setResourceTable(table);
		}
	}
	/**
	 * This class provides the content information for the output 
	 * descriptions of RCP generated output style sheets.
	 */
	class TemplateOutputDescriptionContentProvider implements IStructuredContentProvider {
		IResourceModel model;
		IResourceTable table;
		public TemplateOutputDescriptionContentProvider() {
		}
		
		/** 
		 * Sets or updates the resource model object. 
		 */
		public void setResourceModel(IResourceModel mod) {
			this.model = mod;
		}
		
		/** 
		 * Sets or updates the resource table object. 
		 */
		public void setResourceTable(IResourceTable resourceTable) {
			this.table = resourceTable;
		}

		/**
		 * Get an array of the template output descriptions according to the resource model object.
		 */
		public Object[] getElements(Object parent) {
			List tableElements = new ArrayList();

			// Both model and table must be set before any rows appear; until then, or if either is
			// reset to null, the viewer shows an empty list instead of failing.
			if ((model != null) && (table != null)) {
				// A fresh scheme is built on every call, so descriptors are recomputed from the
				// current model and table on each refresh rather than cached.
				TemplateGenerationScheme templateScheme = new TemplateGenerationScheme();
				Collection descriptors = templateScheme.getOutputDescriptors(model, table);
				tableElements.addAll(descriptors);
			}			
			// Always returns a new array, empty when nothing is set, which the viewer accepts as
			// "no rows".
			return tableElements.toArray();
		}
		public void dispose() {}

		/**
		 * The viewer input is ignored; content comes only from the model and table set through the
		 * setters.
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}

	} // end class TemplateOutputDescriptionContentProvider

} // end class
