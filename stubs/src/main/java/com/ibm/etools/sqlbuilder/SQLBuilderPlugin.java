/*
 * Stand-in for the vendor IDE's SQL query builder plug-in (com.ibm.etools.sqlbuilder): its texts
 * and images. The stand-in ships no images, so getSQLImage gives none.
 */
package com.ibm.etools.sqlbuilder;

import java.util.ResourceBundle;

import org.eclipse.swt.graphics.Image;

public class SQLBuilderPlugin {

	public static String getGUIString(String key) {
		return ResourceBundle.getBundle("com.ibm.etools.sqlbuilder.sqlbuilder").getString(key);
	}

	public static Image getSQLImage(String path) {
		return null;
	}
}
