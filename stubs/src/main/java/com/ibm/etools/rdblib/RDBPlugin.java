/*
 * Stand-in for the vendor IDE's relational database plug-in (com.ibm.etools.rdblib): its texts.
 */
package com.ibm.etools.rdblib;

import java.util.ResourceBundle;

public class RDBPlugin {

	protected RDBPlugin() {
	}

	public ResourceBundle getResourceBundle() {
		return ResourceBundle.getBundle("com.ibm.etools.rdblib.rdblib");
	}
}
