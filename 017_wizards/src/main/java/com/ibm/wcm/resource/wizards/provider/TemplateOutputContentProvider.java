/*
 * Lists the template output descriptors of one resource table for a structured viewer. The model
 * and the table are supplied through setters instead of the viewer input, and both must be set
 * before the viewer asks for elements. Each call builds a new TemplateGenerationScheme and keeps
 * only plain template descriptors.
 */
package com.ibm.wcm.resource.wizards.provider;

import com.ibm.wcm.resource.wizards.codegen.schemes.AuthorDataTemplateOutputDescriptor;
import com.ibm.wcm.resource.wizards.codegen.schemes.PageViewTemplateOutputDescriptor;
import com.ibm.wcm.resource.wizards.codegen.schemes.TemplateGenerationScheme;
import com.ibm.wcm.resource.wizards.codegen.schemes.TemplateOutputDescriptor;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * This provider returns the template output descriptors of the
 * TemplateGenerationScheme for the set model and table, leaving out
 * author data and page view descriptors.
 */
public class TemplateOutputContentProvider implements IStructuredContentProvider {

	private static final String copyright = "Licensed Materials - Property of Example Corp.\n\n(c) Copyright Example Corp.  2001, 2002"; //$NON-NLS-1$

	/**
	 * Both fields stay null until their setters run; getElements then returns nothing.
	 */
	private IResourceModel model;
	private IResourceTable table;
	
	/**
	 * Calling either setter does not refresh the viewer; its contents change on the next
	 * getElements call.
	 */
	public void setResourceModel(IResourceModel model) {
		this.model = model;
	}

	public void setResourceTable(IResourceTable table) {
		this.table = table;
	}
	
	public Object[] getElements(Object input) {
		List tableElements = new ArrayList();
		// The viewer's input argument is ignored, and a missing model or table yields an empty
		// array.
		if( model != null && table != null ) {
			TemplateGenerationScheme templateGenerationScheme = new TemplateGenerationScheme();
			Collection descriptors = templateGenerationScheme.getOutputDescriptors(model, table);
			Iterator descriptorsIterator = descriptors.iterator();

			while (descriptorsIterator.hasNext()) {
				Object descriptor = descriptorsIterator.next();
				// The instanceof checks keep template descriptors but reject any that are also
				// author data or page view descriptors.
				if ( descriptor instanceof TemplateOutputDescriptor &&
						! (descriptor instanceof AuthorDataTemplateOutputDescriptor) &&
						! (descriptor instanceof PageViewTemplateOutputDescriptor) ) {
				tableElements.add(descriptor);
				}
			}
		}
		// Descriptors are returned in the scheme's iteration order.
		return tableElements.toArray();
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
