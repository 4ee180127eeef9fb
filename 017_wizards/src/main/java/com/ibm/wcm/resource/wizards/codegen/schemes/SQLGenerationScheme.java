/*
 * Resource generation scheme that supplies the manager generator as an SQLManagerGenerator.
 */
package com.ibm.wcm.resource.wizards.codegen.schemes;

import com.ibm.wcm.resource.wizards.codegen.templates.IGenerator;
import com.ibm.wcm.resource.wizards.codegen.templates.SQLManagerGenerator;

/**
 * 
 * Resource generation scheme using the SQL manager generator.
 */
public class SQLGenerationScheme extends AbstractResourceGenerationScheme {

	private final static String copyright = "Licensed Materials - Property of Example Vendor\n\n"
			+ "5724-B88\n\n" + "© Copyright Example Vendor  2001, 2002";

	/**
	 * Builds a new instance per call, so callers never share one generator.
	 */
	public IGenerator getManagerGenerator() {
		return new SQLManagerGenerator();
	}

}
