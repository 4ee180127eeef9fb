package com.ibm.etools.portal.cheatsheet.actions;

import com.ibm.etools.b2b.gui.WorkbenchUtility;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;

/**
 * 
 * Prompt the user to select the Java File to open, then open the Java
 * File in the editor.
 * 
 */
public class OpenJavaEditorAction extends Action {

  /**
   * The user is prompted when the action is constructed, not when it runs. A null result means
   * nothing was chosen, and run then does nothing.
   */
  IFile javaFile = CreatePortletAppCheatSheetUtil.getJavaFileContext();
  
  public void run() {
    try {
      if(javaFile != null)
        WorkbenchUtility.openEditor(javaFile);
    }
    catch (Exception e) {
	 	CheatSheetActionsPlugin.log(CheatSheetActionsPlugin.getResourceString("%OpenJavaEditorAction"), e); //$NON-NLS-1$   
    }
  }
}
