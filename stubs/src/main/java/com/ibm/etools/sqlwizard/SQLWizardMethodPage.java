/*
 * Stand-in for the vendor IDE's SQLWizardMethodPage (com.ibm.etools.sqlwizard).
 */
package com.ibm.etools.sqlwizard;

public class SQLWizardMethodPage extends org.eclipse.jface.wizard.WizardPage {
}
