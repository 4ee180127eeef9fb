/*
 * Stand-in for the vendor IDE's SQL statement wizard (com.ibm.etools.sqlwizard.provider): the
 * composed adapter factory of the schema tree.
 */
package com.ibm.etools.sqlwizard.provider;

import java.util.Collection;

import org.eclipse.emf.edit.provider.ComposedAdapterFactory;

public class SQLWizardSchemaItemProviderAdapterFactory extends ComposedAdapterFactory {

	public SQLWizardSchemaItemProviderAdapterFactory(Collection adapterFactories) {
		super(adapterFactories);
	}
}
