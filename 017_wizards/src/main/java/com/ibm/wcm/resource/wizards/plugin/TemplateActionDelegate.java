/*
 * Workbench window action that opens the template generation wizard in a modal dialog, seeded with
 * the selection the workbench last reported. init must come before run, because run reads the
 * window's shell and workbench.
 */
package com.ibm.wcm.resource.wizards.plugin;

import com.ibm.wcm.resource.wizards.template.NewTemplateGenerationWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class TemplateActionDelegate implements IWorkbenchWindowActionDelegate {
  
  private IWorkbenchWindow workbenchWindow;
  /**
   * Latest selection from selectionChanged; null until the first call.
   */
  private ISelection selection;
  
  public TemplateActionDelegate() {
    super();
  }
  
  /**
   * @see IWorkbenchWindowActionDelegate#dispose
   */
  public void dispose() {}
  
  /**
   * @see IWorkbenchWindowActionDelegate#init
   */
  public void init(IWorkbenchWindow workbenchWindow) {
    this.workbenchWindow = workbenchWindow;
  }
  
  /**
   * @see IActionDelegate#run
   */
  public void run(IAction action) {
    Shell shell = workbenchWindow.getShell();
   
    NewTemplateGenerationWizard wizard = new NewTemplateGenerationWizard();
    IStructuredSelection structuredSelection = null;
    // Any non-structured selection, such as a text selection, reaches the wizard as null.
    if(selection instanceof IStructuredSelection)
  		structuredSelection = (IStructuredSelection)selection;	
    // The wizard is initialized before the dialog is built, so its pages can use the selection.
    wizard.init(workbenchWindow.getWorkbench(),structuredSelection );	
  
    WizardDialog wizardDialog = new WizardDialog(shell,wizard);
    // Makes open return only after the user closes the dialog.
    wizardDialog.setBlockOnOpen(true);
    wizardDialog.open();	 
  	}
  
  /**
   * @see IActionDelegate#selectionChanged
   */
  public void selectionChanged(IAction action, ISelection selection) {
  	this.selection = selection;	
  }
}
