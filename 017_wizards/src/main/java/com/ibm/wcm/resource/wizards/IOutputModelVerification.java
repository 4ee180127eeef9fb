package com.ibm.wcm.resource.wizards;

import com.ibm.wcm.resource.wizards.codegen.schemes.IGenerationScheme;
import com.ibm.wcm.resource.wizards.model.IResourceModel;

/**
 * Implementations return an id consulted before generation starts, so it must be one the
 * generation schemes recognize; what they do on an unknown id is not decided here.
 */
public interface IOutputModelVerification {

	/**
	 * Check the status of the specified model prior to code generation, and return
	 * a id indicating what the generation scheme should do.
	 *
	 * @param generationSchemes The generation schemes for the resource model.
	 * @param resourceModel The resource model that is to be used for generation.
	 * @return Returns an id indicating what the generation scheme should do prior to generation.
	 */
	public String checkOutputModelStatus(IGenerationScheme[] generationSchemes, IResourceModel resourceModel);
}
