/*
 * Stand-in for the vendor IDE's server tools UI: a wizard dialog.
 */
package com.ibm.etools.server.ui.internal.wizard;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

public class ClosableWizardDialog extends WizardDialog {

	public ClosableWizardDialog(Shell parent, IWizard wizard) {
		super(parent, wizard);
	}
}
