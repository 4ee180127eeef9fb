/*
 * Builds the output descriptors for the templates of one resource table. There are eight template
 * descriptors, followed by a base OutputDescriptorImpl for the template association file. All of
 * them share one package path and the same table. Names and style sheets come from the table's
 * template model, and no descriptor is produced without a table.
 */
package com.ibm.wcm.resource.wizards.codegen.schemes;

import com.ibm.wcm.resource.wizards.codegen.templates.TemplateAssociationGenerator;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A generation scheme for template files
 */
public class TemplateGenerationScheme implements IGenerationScheme {
	private final static String copyright = "Licensed Materials - Property of Example Vendor\n\n"
		+ "5724-B88\n\n"
		+ "© Copyright Example Vendor  2001, 2002";

	/**
	 * Constructor
	 */
	public TemplateGenerationScheme() {
		super();
	}

	/**
	 * @see com.ibm.wcm.resource.wizards.codegen.schemes.IGenerationScheme#getOutputDescriptors(IResourceModel)
	 */
	public Collection getOutputDescriptors(IResourceModel resourceModel) {
		// Delegates with the model's primary table, so a null primary table yields an empty list.
		return getOutputDescriptors(resourceModel, resourceModel.getPrimaryTable());
	}

	/**
	 * Returns descriptors for all template output files of the given table,
	 * including the TEMPLATE_ASSOCIATION. Returns an empty collection if the
	 * table is null.
	 * @see com.ibm.wcm.resource.wizards.codegen.schemes.IGenerationScheme#getOutputDescriptors(com.ibm.wcm.resource.wizards.model.IResourceModel, com.ibm.wcm.resource.wizards.model.IResourceTable)
	 */
	public Collection getOutputDescriptors(IResourceModel resourceModel, IResourceTable resourceTable) {
		ArrayList descriptors = new ArrayList();
		// A null table skips every descriptor and the empty list is returned.
		if (resourceTable != null) {
			String packagePath = "";
			IOutputDescriptor outdes = null;
			// Turns the package name into a slash path, for example "a.b.c" becomes "a/b/c". With
			// no package name the path stays "".
			String packageName = resourceModel.getPackageName();
			if (packageName != null)
				packagePath = packageName.replace('.', '/');

			// add template
			outdes =
				new AddTemplateOutputDescriptor(
					resourceTable.getResourceTemplateModel().getAddTemplateName(),
					resourceTable.getResourceTemplateModel().getAddTemplateStylesheetName(),
					packagePath,
					resourceTable);
			// Descriptors are appended in a fixed order: add, edit, show, preview, author data,
			// page view, detail, summary, association. Callers iterating the list see them in this
			// order.
			descriptors.add(outdes);

			// edit template
			outdes =
				new EditTemplateOutputDescriptor(
					resourceTable.getResourceTemplateModel().getEditTemplateName(),
					resourceTable.getResourceTemplateModel().getEditTemplateStylesheetName(),
					packagePath,
					resourceTable);
			descriptors.add(outdes);

			// show template
			outdes =
				new ShowTemplateOutputDescriptor(
					resourceTable.getResourceTemplateModel().getShowTemplateName(),
					resourceTable.getResourceTemplateModel().getShowTemplateStylesheetName(),
					packagePath,
					resourceTable);		
		    descriptors.add(outdes);

			// preview template
			outdes =
				new PreviewTemplateOutputDescriptor(
					resourceTable.getResourceTemplateModel().getPreviewTemplateName(),
					resourceTable.getResourceTemplateModel().getPreviewTemplateStylesheetName(),
					packagePath,
					resourceTable);	
		    descriptors.add(outdes);

			// authordata template
			outdes =
				new AuthorDataTemplateOutputDescriptor(
					resourceTable.getResourceTemplateModel().getAuthorDataTemplateName(),
					packagePath,
					resourceTable);
			// The author data descriptor, like the page view one below, is built without a style
			// sheet.
			descriptors.add(outdes);

			// page view template
			outdes =
				new PageViewTemplateOutputDescriptor(
					resourceTable.getResourceTemplateModel().getPageViewTemplateName(),
					packagePath,
					resourceTable);
			descriptors.add(outdes);
			
			// detail template
			outdes =
				new DetailTemplateOutputDescriptor(
					resourceTable.getResourceTemplateModel().getDetailTemplateName(),
					resourceTable.getResourceTemplateModel().getDetailTemplateStylesheetName(),
					packagePath,
					resourceTable);
			descriptors.add(outdes);
			
			//summary template
			outdes =
				new SummaryTemplateOutputDescriptor(
					resourceTable.getResourceTemplateModel().getSummaryTemplateName(),
					resourceTable.getResourceTemplateModel().getSummaryTemplateStylesheetName(),
					packagePath,
					resourceTable);
			descriptors.add(outdes);
			
			// TEMPLATE_ASSOCIATION gives this descriptor the "acc" extension and
			// RESOURCES_GENERATION_ROOT. Its name is rooted at the table's collection name, and
			// TemplateAssociationGenerator produces the content.
			outdes =
				new OutputDescriptorImpl(
					OutputDescriptorImpl.TEMPLATE_ASSOCIATION,
					packagePath,
					resourceTable,
					new TemplateAssociationGenerator());
		    descriptors.add(outdes);					
		}

		// A new list is built on each call and holds nine descriptors whenever a table was given.
		return descriptors;
	}

}
