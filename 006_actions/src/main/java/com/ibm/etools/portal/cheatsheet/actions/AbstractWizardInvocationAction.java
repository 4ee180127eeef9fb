package com.ibm.etools.portal.cheatsheet.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractWizardInvocationAction extends Action {
  public static final String copyright = "Licensed Materials -- Property of Sample Software Group\n"
      + "(c) Copyright Sample Software Group, 2000,2002\n"
      + "US Government Users Restricted Rights - "
      + "Use, duplication or disclosure restricted by GSA ADP Schedule "
      + "Contract with Sample Software Group.";

  protected abstract IWizard createWizard();

  /** Override this method if you want to modify the wizard or the
   *  dialog. It is called after the WizardDialog is constructed and
   *  before the dialog is created and opened.
   */
  protected void setUp(IWizard wizard, WizardDialog dialog) {
  }

  /** Override these two methods if you want to be aware of the 
   *  way in which the user exited the dialog after the user
   *  exits the dialog.
   */
  protected void cancelPressed(IWizard wizard) {
  }

  /** Override these two methods if you want to be aware of the 
   *  way in which the user exited the dialog after the user
   *  exits the dialog.
   */
  protected void okPressed(IWizard wizard) {
  }

  /**
   * Creates the wizard, lets subclasses adjust the dialog, opens it, then calls okPressed or
   * cancelPressed based on the return code. Exceptions are printed, not rethrown.
   */
  public void run() {
    try {
      IWizard wizard = createWizard();

      if (wizard == null) {
        // no wizard could be created, so there is nothing to show
        return;
      }
      // Display.getCurrent() is null off the UI thread, so run must be called on the UI thread.
      Shell shell = Display.getCurrent().getActiveShell();

      WizardDialog dlg = new WizardDialog(shell, wizard);

      // have any subclasses take special action based on the constructed
      // wizard dialog.
      setUp(wizard, dlg);

      // If the wizard pages fail to build, run stops here without opening the dialog or calling
      // either hook.
      try {
        dlg.create();
      } catch (Exception e) {
        e.printStackTrace();
        return;
      }

      dlg.open();
      // Return codes other than OK and CANCEL call neither hook.
      switch (dlg.getReturnCode()) {
        case Window.OK:
          okPressed(wizard);
          break;
        case Window.CANCEL:
          cancelPressed(wizard);
          break;
      }

    } catch (Exception e) {
    	e.printStackTrace();
    }
  }

}
