/*
 * Stand-in for the vendor IDE's data tools user interface plug-in (com.ibm.etools.rsc.core.ui):
 * the factory of the schema model and the texts of the relational database plug-in.
 */
package com.ibm.etools.rsc.core.ui;

import com.ibm.etools.rdblib.RDBPlugin;
import com.ibm.etools.rdbschema.impl.RDBSchemaFactoryImpl;

public class RSCCoreUIPlugin extends RDBPlugin {

	private static final RSCCoreUIPlugin INSTANCE = new RSCCoreUIPlugin();
	private final RDBSchemaFactoryImpl factory = new RDBSchemaFactoryImpl();

	private RSCCoreUIPlugin() {
	}

	public static RSCCoreUIPlugin getRSCCoreUIPlugin() {
		return INSTANCE;
	}

	public RDBSchemaFactoryImpl getRDBSchemaFactory() {
		return factory;
	}
}
