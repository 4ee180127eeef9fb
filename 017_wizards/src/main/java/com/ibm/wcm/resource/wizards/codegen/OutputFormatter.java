package com.ibm.wcm.resource.wizards.codegen;

import org.eclipse.jdt.internal.formatter.old.CodeFormatter;

/**
 * Formats the output of the JET interpreter into pretty-printed Java code
 */


public class OutputFormatter {

	private final static String copyright = "Licensed Materials - Property of IBM\n\n5724-B88\n\n" + //$NON-NLS-1$ //$NON-NLS-2$
											"\u00A9 Copyright IBM Corp.  2001, 2002"; //$NON-NLS-1$

	private final static String JAVA_EXTENSION = "java"; //$NON-NLS-1$
	
	
	/**
	 * All members are static, so no instances are created.
	 */
	private OutputFormatter() {
	}
	
	/**
	 * Formats the output of the JET interpreter into pretty-printed Java code
	 * 
	 * @param contents Raw text to format.
	 * @param extension File extension of output.
	 * @return a String that contains the formatted Java code
	 */
	public static String format(String contents, String extension) {
		String formattedContents = contents;


		// Only a case-insensitive "java" extension is run through the formatter; any other
		// extension, or a null one, returns the contents unchanged.
		if(extension != null && extension.equalsIgnoreCase(JAVA_EXTENSION)) {
			CodeFormatter formatter = new CodeFormatter(null);
			formattedContents = formatter.format(contents, 0, null, null);
		}
					
		return formattedContents;
	}

}
