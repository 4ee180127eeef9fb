package com.ibm.etools.portal.cheatsheet.actions;

import com.ibm.etools.b2b.gui.WorkbenchUtility;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;

/**
 *
 * Prompt the user to select the WebPageFile to open, then open the WebPageFile
 * in the editor.
 * 
 */
public class OpenWebPageFileAction extends Action {

	/**
	 * The user is prompted when the action is constructed, not when it runs. A null result means
	 * nothing was chosen, and run then does nothing.
	 */
	IFile webPage = CreatePortletAppCheatSheetUtil.getWebPageContext();
   

	public void run() {
		try {
			if(webPage != null)
				WorkbenchUtility.openEditor(webPage);
		}
		catch (Exception e) {
				CheatSheetActionsPlugin.log(CheatSheetActionsPlugin.getResourceString("%OpenWebPageFileAction_ERROR"), //$NON-NLS-1$   
					 e);
	    }
	}
}
