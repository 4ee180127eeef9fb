/*
 * Authoring generation scheme whose authoring manager code comes from an SQLManagerGenerator built
 * with true.
 */
package com.ibm.wcm.resource.wizards.codegen.schemes;

import com.ibm.wcm.resource.wizards.codegen.templates.IGenerator;
import com.ibm.wcm.resource.wizards.codegen.templates.SQLManagerGenerator;

public class SQLAuthorGenerationScheme extends AbstractAuthorGenerationScheme {
	private static final String copyright = "Licensed Materials - Property of Example Vendor\n\n"
		+ "5724-B88\n\n"
		+ "© Copyright Example Vendor  2001, 2002";

	public static final String PROTOCOL_ID = "com.ibm.wcp.resources.protocol.author.SQL";
	
	/**
	 * Builds a new generator on every call.
	 */
	public IGenerator getAuthoringManagerGenerator() {
		return new SQLManagerGenerator(true);
	}
}
