/*
 * Stand-in for the IDE's archive model (com.ibm.etools.commonarchive.impl): opens archives.
 */
package com.ibm.etools.commonarchive.impl;

import java.io.File;

import com.ibm.etools.commonarchive.WARFile;

/**
 * The archive factory.
 */
public class CommonarchiveFactoryImpl {

	private static final CommonarchiveFactoryImpl ACTIVE = new CommonarchiveFactoryImpl();

	public static CommonarchiveFactoryImpl getActiveFactory() {
		return ACTIVE;
	}

	/** Opens the web archive (a directory or a .war file). */
	public WARFile openWARFile(String path) {
		return new WARFile(new File(path));
	}
}
