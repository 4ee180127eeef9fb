/*
 * Decides which files a resource wizard generates for a model by returning a list of output
 * descriptors, each pairing a descriptor kind, a package path, a table and a generator. A model
 * with a primary table yields HRF, bean, bean info and manager descriptors for it in that order;
 * qualifying joins from that table add more, and a content spot descriptor, when enabled, comes
 * last. Subclasses supply the manager generator and may replace the primary bean generator. An
 * empty list comes back when there is no primary table.
 */
package com.ibm.wcm.resource.wizards.codegen.schemes;

import com.ibm.wcm.resource.wizards.codegen.templates.BeanInfoGenerator;
import com.ibm.wcm.resource.wizards.codegen.templates.HrfGenerator;
import com.ibm.wcm.resource.wizards.codegen.templates.IGenerator;
import com.ibm.wcm.resource.wizards.codegen.templates.ResourceBeanGenerator;
import com.ibm.wcm.resource.wizards.model.IJoin;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.util.ArrayList;
import java.util.Collection;

public abstract class AbstractResourceGenerationScheme implements IGenerationScheme {
	/**
	 * @see IGenerationScheme#getOutputDescriptors(IResourceModel)
	 */
	public Collection getOutputDescriptors(IResourceModel resourceModel) {
		ArrayList outputDescriptors = new ArrayList();
		IResourceTable primaryResourceTable = resourceModel.getPrimaryTable();

		// only generate if there is a primary table
		if (primaryResourceTable != null) {
			// Turns the package name into a folder path, so "a.b.c" becomes "a/b/c"; a null
			// package leaves the empty path, which every descriptor below then shares.
			String packagePath = "";

			String packageName = resourceModel.getPackageName();
			if (packageName != null) {
				packagePath = packageName.replace('.', '/');
			}

			// primary table hrf
			OutputDescriptorImpl outputDescriptor = new OutputDescriptorImpl(OutputDescriptorImpl.HRF, packagePath, primaryResourceTable, new HrfGenerator());
			outputDescriptors.add(outputDescriptor);

			// primary table resource bean
			outputDescriptor = new OutputDescriptorImpl(OutputDescriptorImpl.BEAN, packagePath, primaryResourceTable, this.getResourceBeanGenerator());
			// Only the primary bean uses the overridable getResourceBeanGenerator; the
			// joined-table beans below are built with ResourceBeanGenerator directly.
			outputDescriptors.add(outputDescriptor);

			// primary table beaninfo
			outputDescriptor = new OutputDescriptorImpl(OutputDescriptorImpl.BEAN_INFO, packagePath, primaryResourceTable, new BeanInfoGenerator());
			outputDescriptors.add(outputDescriptor);

			// manager
			outputDescriptor = new OutputDescriptorImpl(OutputDescriptorImpl.MANAGER, packagePath, resourceModel.getPrimaryTable(), this.getManagerGenerator());
			outputDescriptors.add(outputDescriptor);

			// include resource beans for tables joined from the primary table
			IJoin[] joins = resourceModel.getJoins();
			IResourceColumn[] includedColumns;
			// A null join array skips this step, and only joins that start at the primary table
			// are considered, so joins among other tables add nothing.
			if (joins != null) {
				for (int i = 0; i < joins.length; i++) {
					if (primaryResourceTable.equals(joins[i].getOriginatingTable())) {
						IResourceTable targetTable = joins[i].getTargetTable();
						includedColumns = targetTable.getResourceColumns();
						//checking for the 1:1 case
						if (includedColumns != null && includedColumns.length > 0) {
							// A target gets descriptors only if it has resource columns, the join
							// is not X-to-one and it has other than exactly one column; a
							// one-to-many join to a table with 3 columns qualifies, while 0, null
							// or 1 column, or any X-to-one join, adds nothing.
							if (!joins[i].isXToOne()) {
								if (includedColumns.length != 1) {
									// Nested-enabled targets get bean, bean info and manager
									// descriptors; other targets get only association bean and
									// association bean info.
									if (targetTable.isNestedResourceEnabled()) {
										// nested resource: bean, beaninfo and manager
										outputDescriptor = new OutputDescriptorImpl(OutputDescriptorImpl.BEAN, packagePath, targetTable, new ResourceBeanGenerator());
										outputDescriptors.add(outputDescriptor);

										outputDescriptor = new OutputDescriptorImpl(OutputDescriptorImpl.BEAN_INFO, packagePath, targetTable, new BeanInfoGenerator());
										outputDescriptors.add(outputDescriptor);

										// now for the manager
										outputDescriptor = new OutputDescriptorImpl(OutputDescriptorImpl.MANAGER, packagePath, targetTable, this.getManagerGenerator());
										outputDescriptors.add(outputDescriptor);
									} else {
										// a joined table that isn't nested
						
										outputDescriptor = new OutputDescriptorImpl(OutputDescriptorImpl.ASSOCIATION_BEAN, packagePath, targetTable, new ResourceBeanGenerator());
										outputDescriptors.add(outputDescriptor);

										// beaninfo for joined resource
										outputDescriptor = new OutputDescriptorImpl(OutputDescriptorImpl.ASSOCIATION_BEAN_INFO, packagePath, targetTable, new BeanInfoGenerator());
										outputDescriptors.add(outputDescriptor);
									}

								}
							}
						}
					}
				}
			}

			// Relies on getContentSpotModel() returning a model whenever content spot is enabled;
			// its class name becomes the descriptor's file name root.
			if (resourceModel.isContentSpotEnabled()) {
				outputDescriptor = new ContentSpotOutputDescriptor(resourceModel.getContentSpotModel().getClassName(), packagePath);
				outputDescriptors.add(outputDescriptor);
			}
		}
		return outputDescriptors;
	}

	/**
	 * @return IGenerator
	 */
	public abstract IGenerator getManagerGenerator();
	
	/**
	 * @return IGenerator
	 */
	public IGenerator getResourceBeanGenerator() {
		// Returns a fresh generator on each call; an override changes only the primary table's
		// bean.
		return new ResourceBeanGenerator();
	}
}
