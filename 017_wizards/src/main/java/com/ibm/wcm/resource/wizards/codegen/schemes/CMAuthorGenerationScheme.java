/*
 * Authoring scheme whose only specialization is the manager generator, which the superclass's
 * getOutputDescriptors asks for once for each table that gets an authoring manager.
 */
package com.ibm.wcm.resource.wizards.codegen.schemes;

import com.ibm.wcm.resource.wizards.codegen.templates.IBMCMManagerGenerator;
import com.ibm.wcm.resource.wizards.codegen.templates.IGenerator;

public class CMAuthorGenerationScheme extends AbstractAuthorGenerationScheme {
	public static final String PROTOCOL_ID = "com.ibm.wcp.resources.protocol.author.IBMCM";
	/**
	 * @see AbstractAuthorGenerationScheme#getAuthoringManagerGenerator()
	 */
	public IGenerator getAuthoringManagerGenerator() {
		return new IBMCMManagerGenerator(true);
	}
}
