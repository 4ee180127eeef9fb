package com.ibm.wcm.resource.wizards.contentspot.ui.viewsupport;

/**
 * Sorts Java elements by kind, then by name (the Java tools' own sorter).
 */
public class JavaElementSorter extends org.eclipse.jdt.ui.JavaElementSorter {

	public JavaElementSorter() {
		super();
	}
}
