/*
 * Stand-in for the vendor IDE's NewConnectionWizardPage (com.ibm.etools.sqlwizard).
 */
package com.ibm.etools.sqlwizard;

public class NewConnectionWizardPage extends org.eclipse.jface.wizard.WizardPage {
}
