/*
 * Stand-in for the Configuration Manager's database component (com.ibm.commerce.config.components):
 * the type of the instance's database, from the instance configuration
 * (Database/DB/DBMSName).
 */
package com.ibm.commerce.config.components;

import com.ibm.commerce.server.ConfigProperties;

/**
 * The instance database.
 */
public class Database {

	private Database() {
	}

	public static String getDataSourceType() throws java.rmi.RemoteException {
		return ConfigProperties.singleton().getValue("Database/DB/DBMSName");
	}
}
