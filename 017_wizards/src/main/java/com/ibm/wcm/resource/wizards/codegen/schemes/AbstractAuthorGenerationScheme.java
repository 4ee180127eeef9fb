package com.ibm.wcm.resource.wizards.codegen.schemes;

import com.ibm.wcm.resource.wizards.codegen.templates.IGenerator;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceProperty;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.NestedResourceProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Author scheme: emits one authoring-manager descriptor for the primary table and for each
 * nested-enabled table owning a nested property of it.
 */
public abstract class AbstractAuthorGenerationScheme implements IGenerationScheme {

	/**
	 * Always null here; subclasses that need to report a model problem override this.
	 */
	public String checkOutputModelStatus(IResourceModel resourceModel) {
		return null;
	}
	/**
	 * @see IGenerationScheme#getOutputDescriptors(IResourceModel)
	 */
	public java.util.Collection getOutputDescriptors(IResourceModel resourceModel) {
		ArrayList outputDescriptors = new ArrayList();
		IResourceTable primaryResourceTable = resourceModel.getPrimaryTable();
		// Result unused; the tables considered come only from the primary table's joined
		// properties.
		resourceModel.getResourceTables();
		// only generate if there is a primary table
		if (primaryResourceTable != null) {
			List tableList = new ArrayList();
			tableList.add(primaryResourceTable);
			// loop through properties looking for resource properties
			IResourceProperty[] properties = primaryResourceTable.getJoinedProperties();
			for (int i = 0; i < properties.length; i++) {
				if (properties[i] instanceof NestedResourceProperty) {
					// A nested property is listed by its owning table; each table is listed only once.
					if (!tableList.contains(properties[i].getOwningTable())) {
						tableList.add(properties[i].getOwningTable());
					}
				}
			}
			// loop through tables looking to see if we need a Resource Authoring Manager
			for (int i = 0; i < tableList.size(); i++) {
				IResourceTable table = (IResourceTable) tableList.get(i);
				// The primary table always gets a manager; other tables only when nested resources
				// are enabled for them.
				if ((primaryResourceTable.equals(table) || table.isNestedResourceEnabled())) {
					// add an output descriptor
					String packagePath = "";
					String packageName = resourceModel.getPackageName();
					// Without a package name the path stays empty, so output lands at the
					// generation root; "com.acme" becomes "com/acme".
					if (packageName != null) {
						packagePath = packageName.replace('.', '/');
					}
					OutputDescriptorImpl outputDescriptor = new OutputDescriptorImpl(OutputDescriptorImpl.AUTHORING_MANAGER, packagePath, table, this.getAuthoringManagerGenerator());
				outputDescriptors.add(outputDescriptor);
				}
			}
		}
		return outputDescriptors;
	}

	/**
	 * @return IGenerator
	 */
	public abstract IGenerator getAuthoringManagerGenerator();
}
