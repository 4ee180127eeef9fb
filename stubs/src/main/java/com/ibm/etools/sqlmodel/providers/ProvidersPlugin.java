/*
 * Stand-in for the vendor IDE's SQL model item providers plug-in (com.ibm.etools.sqlmodel.providers):
 * the images of the schema objects. The stand-in ships no images, so getImage gives none.
 */
package com.ibm.etools.sqlmodel.providers;

import org.eclipse.swt.graphics.Image;

public class ProvidersPlugin {

	private static final ProvidersPlugin INSTANCE = new ProvidersPlugin();

	public static ProvidersPlugin instance() {
		return INSTANCE;
	}

	public Image getImage(String path) {
		return null;
	}
}
