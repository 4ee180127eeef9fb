/*
 * Resource scheme that supplies the same manager generator class as the authoring scheme, built
 * with false, and keeps the default bean generator.
 */
package com.ibm.wcm.resource.wizards.codegen.schemes;

import com.ibm.wcm.resource.wizards.codegen.templates.IBMCMManagerGenerator;
import com.ibm.wcm.resource.wizards.codegen.templates.IGenerator;

public class CMGenerationScheme extends AbstractResourceGenerationScheme {

	/**
	 * @return IGenerator
	 */
	public IGenerator getManagerGenerator() {
		return new IBMCMManagerGenerator(false);
	}
}
