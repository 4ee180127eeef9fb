/*
 * Gathers the output descriptors that code generation will produce for a resource model, for
 * display in a structured viewer. Runtime descriptors for the deployment protocol always come
 * first. User preference and template descriptors follow only when the primary table calls for
 * them, and authoring descriptors come last when authoring is enabled. The combined collection is
 * then copied into the returned array.
 */
package com.ibm.wcm.resource.wizards.provider;

import com.ibm.wcm.resource.wizards.codegen.schemes.IGenerationScheme;
import com.ibm.wcm.resource.wizards.codegen.schemes.TemplateGenerationScheme;
import com.ibm.wcm.resource.wizards.codegen.schemes.UserPrefGenerationScheme;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.plugin.ExtensionsMitigator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * This provider returns the output descriptors of the generation schemes
 * that apply to the resource model.
 */
public class PersOutputContentProvider implements IStructuredContentProvider {

	private static final String copyright = "Licensed Materials - Property of Example Corp.\n\n(c) Copyright Example Corp.  2001, 2002"; //$NON-NLS-1$

	public Object[] getElements(Object input) {
		List tableElements = new ArrayList();
		if( input instanceof IResourceModel ) {
			// Both schemes are looked up from the model's protocols; only the author scheme is
			// checked for null later.
			IGenerationScheme runtimeGenerationScheme = ExtensionsMitigator.getRuntimeGenerationScheme(((IResourceModel)input).getDeploymentProtocol());
			IGenerationScheme authorGenerationScheme = ExtensionsMitigator.getAuthorGenerationScheme(((IResourceModel)input).getAuthoringProtocol());
			// Every later addition is appended to this collection, so the final order is runtime,
			// user preference, template, then authoring.
			Collection descriptors = runtimeGenerationScheme.getOutputDescriptors((IResourceModel) input);
			
			// Set when any primary-table resource column has a user preference type other than
			// USER_PREF_NONE; the loop runs to the end without stopping at the first match.
			boolean isUserPrefSelected = false;
			IResourceTable primaryTable = ((IResourceModel)input).getPrimaryTable();
			if( primaryTable != null ) {
				IResourceColumn[] columns = primaryTable.getResourceColumns();
				for(IResourceColumn aColumn : columns)
				{
					if( aColumn.getUserPreferenceType() != IResourceColumn.USER_PREF_NONE ) {
						isUserPrefSelected = true;
					}
				}
			
				// For example, if one of three columns has a user preference type, the user
				// preference scheme adds its descriptors once.
				if ( isUserPrefSelected ) {
					UserPrefGenerationScheme userPrefScheme = new UserPrefGenerationScheme();
					descriptors.addAll( userPrefScheme.getOutputDescriptors((IResourceModel) input) );
				}
			
				// This fetches the same primary table again, already known to be non-null from the
				// enclosing check.
				if( ((IResourceModel)input).getPrimaryTable().isTemplateGenerationEnabled() ) {
					TemplateGenerationScheme templateScheme = new TemplateGenerationScheme();
					descriptors.addAll( templateScheme.getOutputDescriptors((IResourceModel) input) );
				}
			}
				
				// Authoring descriptors do not depend on a primary table; they need only the model
				// flag and a resolved author scheme.
				if ( ((IResourceModel)input).isAuthoringEnabled() && authorGenerationScheme != null ) 
					descriptors.addAll(authorGenerationScheme.getOutputDescriptors((IResourceModel) input));
			// Descriptors are copied into a list so that the viewer receives a plain array.
			Iterator descriptorsIterator = descriptors.iterator();

			while (descriptorsIterator.hasNext()) {
				tableElements.add(descriptorsIterator.next());
			}
		}
		// Non-model input gives an empty array.
		return tableElements.toArray();
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
