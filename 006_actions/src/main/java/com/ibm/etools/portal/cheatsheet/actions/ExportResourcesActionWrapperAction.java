/*
 * Opens the workbench export wizard for the active window. Any exception is logged with a message
 * looked up from the plugin's resource strings.
 */
package com.ibm.etools.portal.cheatsheet.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ExportResourcesAction;

public class ExportResourcesActionWrapperAction extends Action {

  protected ExportResourcesAction exportAction;

  public void run() {
	try {
	    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	    // A new delegate is built on every run, so the field holds only the most recent one.
	    exportAction = new ExportResourcesAction(window);
	    exportAction.run();
	}
    catch (Exception e) {
	    CheatSheetActionsPlugin.log(CheatSheetActionsPlugin.getResourceString("%ExportResourcesActionWrapperAction_ERROR"), //$NON-NLS-1$   
	       e);
  	}
  }
}
