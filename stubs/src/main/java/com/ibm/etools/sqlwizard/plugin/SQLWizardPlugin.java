/*
 * Stand-in for the vendor IDE's SQL statement wizard plug-in (com.ibm.etools.sqlwizard.plugin):
 * its texts and tab images. The stand-in ships no images, so getImage gives none.
 */
package com.ibm.etools.sqlwizard.plugin;

import java.util.ResourceBundle;

import org.eclipse.swt.graphics.Image;

public class SQLWizardPlugin {

	private static final SQLWizardPlugin PLUGIN = new SQLWizardPlugin();

	private SQLWizardPlugin() {
	}

	public static SQLWizardPlugin getPlugin() {
		return PLUGIN;
	}

	public ResourceBundle getResourceBundle() {
		return ResourceBundle.getBundle("com.ibm.etools.sqlwizard.plugin.sqlwizard");
	}

	public Image getImage(String name) {
		return null;
	}
}
