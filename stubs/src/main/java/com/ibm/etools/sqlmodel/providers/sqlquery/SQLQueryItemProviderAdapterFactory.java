/*
 * Stand-in for the vendor IDE's SQL model item providers (com.ibm.etools.sqlmodel.providers.sqlquery):
 * the adapter factory of the query objects; it adapts nothing itself.
 */
package com.ibm.etools.sqlmodel.providers.sqlquery;

import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;

public class SQLQueryItemProviderAdapterFactory extends AdapterFactoryImpl {

	public SQLQueryItemProviderAdapterFactory() {
	}
}
