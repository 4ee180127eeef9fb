/*
 * Stand-in for the vendor IDE's RDBSchemaItemProviderAdapterFactory (com.ibm.etools.sqlmodel.providers.rdbschema).
 */
package com.ibm.etools.sqlmodel.providers.rdbschema;

public class RDBSchemaItemProviderAdapterFactory {
}
