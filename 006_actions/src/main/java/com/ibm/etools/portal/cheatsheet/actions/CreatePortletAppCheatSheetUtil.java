package com.ibm.etools.portal.cheatsheet.actions;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Static helpers that open modal selection dialogs and return the user's choice, or null.
 */
public class CreatePortletAppCheatSheetUtil {

  /**
   * Prompt the user, allowing them to select a Project in
   * the workspace.
   * 
   * @return a handle to the project which the user selected,
   * or null if none was selected
   */
  public static IProject getProjectContext() {
  	// Needs an active workbench window. getActiveWorkbenchWindow returns null off the UI thread or
  	// when no window is active.
  	Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
  	SelectProjectContextDialog dialog = new SelectProjectContextDialog(shell);
	
  	IProject retProject = null;
  	if (dialog != null) {
  		// SelectJavaFileDialog blocks on open, so the return code is read only after the user
  		// closes it.
  		dialog.open();
		// Any result other than OK, including closing the dialog, yields null.
		if (dialog.getReturnCode() == Window.OK) {
			retProject = dialog.getSelectedProject();
		}
  	}
  	return retProject;
  }
  
	/**
   * Prompt the user, allowing them to select a WebPage in
   * the workspace.
   * 
   * @return a handle to the WebPageFile which the user selected,
   * or null if none was selected
   */
  public static IFile getWebPageContext() {
  	Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
  	SelectWebPageDialog dialog = new SelectWebPageDialog(shell);
	
  	IFile retFile = null;
  	if (dialog != null) {
  		dialog.open();
		if (dialog.getReturnCode() == Window.OK) {
			retFile = dialog.getSelectedFile();
		}
  	}
  	return retFile;
  }

  /**
   * Prompt the user, allowing them to select a Java file in
   * the workspace.
   * 
   * @return a handle to the Java file which the user selected,
   * or null if none was selected
   */
  public static IFile getJavaFileContext() {
  	Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
  	SelectJavaFileDialog dialog = new SelectJavaFileDialog(shell);
	
  	IFile retFile = null;
  	if (dialog != null) {
  		dialog.open();
		if (dialog.getReturnCode() == Window.OK) {
			retFile = dialog.getSelectedFile();
		}
  	}
  	return retFile;
  }
}
