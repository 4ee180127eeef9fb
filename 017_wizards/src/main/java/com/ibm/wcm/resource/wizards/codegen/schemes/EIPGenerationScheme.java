/*
 * Resource scheme that replaces both generators: the manager, and through the
 * getResourceBeanGenerator override the primary table's bean, while joined-table beans still use
 * the default generator.
 */
package com.ibm.wcm.resource.wizards.codegen.schemes;

import com.ibm.wcm.resource.wizards.codegen.templates.EIPManagerGenerator;
import com.ibm.wcm.resource.wizards.codegen.templates.EIPResourceBeanGenerator;
import com.ibm.wcm.resource.wizards.codegen.templates.IGenerator;

public class EIPGenerationScheme extends AbstractResourceGenerationScheme {
	/**
	 * @return IGenerator
	 */
	public IGenerator getManagerGenerator() {
		return new EIPManagerGenerator();
	}

	/**
	 * @return IGenerator
	 */
	public IGenerator getResourceBeanGenerator() {
		return new EIPResourceBeanGenerator();
	}
}
