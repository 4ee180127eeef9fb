/*
 * Opens the workbench import wizard for the active window. Any exception is logged with a message
 * looked up from the plugin's resource strings.
 */
package com.ibm.etools.portal.cheatsheet.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ImportResourcesAction;

public class ImportResourcesActionWrapperAction extends Action{

  protected ImportResourcesAction importAction;
	
  public void run() {
  	try {
      IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
      // A new delegate is built on every run, so the field keeps only the most recent one.
      importAction = new ImportResourcesAction(window);
      importAction.run();
  	}
    catch (Exception e) {
      CheatSheetActionsPlugin.log(CheatSheetActionsPlugin.getResourceString("%ImportResourcesActionWrapperAction_ERROR"), //$NON-NLS-1$   
         e);
    }
  }
  
}
