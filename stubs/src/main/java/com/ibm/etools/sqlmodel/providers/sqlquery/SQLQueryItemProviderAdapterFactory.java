/*
 * Stand-in for the vendor IDE's SQLQueryItemProviderAdapterFactory (com.ibm.etools.sqlmodel.providers.sqlquery).
 */
package com.ibm.etools.sqlmodel.providers.sqlquery;

public class SQLQueryItemProviderAdapterFactory {
}
