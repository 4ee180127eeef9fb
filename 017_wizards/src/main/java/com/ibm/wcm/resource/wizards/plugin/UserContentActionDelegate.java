/*
 * Workbench window action that opens the new resource wizard in a modal dialog, seeded with the
 * selection the workbench last reported. init must be called before run, since run reads the
 * window's shell and workbench.
 */
package com.ibm.wcm.resource.wizards.plugin;

import com.ibm.wcm.resource.wizards.NewResourceWizard;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class UserContentActionDelegate implements IWorkbenchWindowActionDelegate {

	private IWorkbenchWindow workbenchWindow;

	public UserContentActionDelegate() {
		super();
	}

	/**
	 * @see IWorkbenchWindowActionDelegate#dispose
	 */
	public void dispose() {
	}

	/**
	 * @see IWorkbenchWindowActionDelegate#init
	 */
	public void init(IWorkbenchWindow workbenchWindow) {
		this.workbenchWindow = workbenchWindow;
	}
	private IFile file = null;
	/**
	 * Latest selection from selectionChanged; null until the first call.
	 */
	private ISelection selection;
	/**
	 * @see IActionDelegate#run
	 */
	public void run(IAction action) {
		Shell shell = workbenchWindow.getShell();

		NewResourceWizard wizard = new NewResourceWizard();
		IStructuredSelection structuredSelection = null;
		// A non-structured selection, such as a text selection, reaches the wizard as null.
		if (selection instanceof IStructuredSelection)
			structuredSelection = (IStructuredSelection) selection;
		wizard.init(workbenchWindow.getWorkbench(), structuredSelection);

		WizardDialog wizardDialog = new WizardDialog(shell, wizard);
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
