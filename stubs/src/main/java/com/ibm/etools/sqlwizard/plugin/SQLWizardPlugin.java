/*
 * Stand-in for the vendor IDE's SQLWizardPlugin (com.ibm.etools.sqlwizard.plugin).
 */
package com.ibm.etools.sqlwizard.plugin;

public class SQLWizardPlugin {
}
