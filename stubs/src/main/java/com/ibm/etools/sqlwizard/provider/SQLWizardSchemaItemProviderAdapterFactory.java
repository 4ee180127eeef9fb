/*
 * Stand-in for the vendor IDE's SQLWizardSchemaItemProviderAdapterFactory (com.ibm.etools.sqlwizard.provider).
 */
package com.ibm.etools.sqlwizard.provider;

public class SQLWizardSchemaItemProviderAdapterFactory {
}
