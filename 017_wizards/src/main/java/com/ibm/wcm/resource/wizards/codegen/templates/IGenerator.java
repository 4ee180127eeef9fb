/*
 * Declares the single operation of every generator: producing output text from a resource model
 * and a table.
 */
package com.ibm.wcm.resource.wizards.codegen.templates;

import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

/**
 * An interface for generators.
 */
public interface IGenerator {
  public String generate(IResourceModel resourceModel, IResourceTable table);
}
