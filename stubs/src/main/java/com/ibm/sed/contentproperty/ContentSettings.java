/*
 * Stand-in for the vendor IDE's structured-editing (SED) content settings: per-resource content
 * properties (such as the HTML document type), kept as persistent resource properties.
 */
package com.ibm.sed.contentproperty;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

public class ContentSettings {

	private static final ContentSettings instance = new ContentSettings();

	public static ContentSettings getInstance() {
		return instance;
	}

	public void setProperty(IResource resource, String name, String value) {
		try {
			resource.setPersistentProperty(new QualifiedName("com.ibm.sed.contentproperty", name), value);
		} catch (CoreException e) {
		}
	}
}
