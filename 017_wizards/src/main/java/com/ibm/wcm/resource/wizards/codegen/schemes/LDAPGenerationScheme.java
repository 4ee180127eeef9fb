/*
 * Resource scheme that only supplies LDAPManagerGenerator for the primary and nested-table manager
 * descriptors, keeping the default bean generator.
 */
package com.ibm.wcm.resource.wizards.codegen.schemes;

import com.ibm.wcm.resource.wizards.codegen.templates.IGenerator;
import com.ibm.wcm.resource.wizards.codegen.templates.LDAPManagerGenerator;

public class LDAPGenerationScheme extends AbstractResourceGenerationScheme {
	/**
	 * @return IGenerator
	 */
	public IGenerator getManagerGenerator() {
		return new LDAPManagerGenerator();
	}
}
