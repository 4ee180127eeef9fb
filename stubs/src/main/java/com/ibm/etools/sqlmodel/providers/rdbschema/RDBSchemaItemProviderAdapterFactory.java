/*
 * Stand-in for the vendor IDE's SQL model item providers (com.ibm.etools.sqlmodel.providers.rdbschema):
 * the adapter factory of the schema objects. The stand-in's schema objects are shown through
 * item providers (see SQLWizardMethodPage.getRDBDatabaseItemProvider), so it adapts nothing itself.
 */
package com.ibm.etools.sqlmodel.providers.rdbschema;

import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;

public class RDBSchemaItemProviderAdapterFactory extends AdapterFactoryImpl {

	public RDBSchemaItemProviderAdapterFactory() {
	}
}
