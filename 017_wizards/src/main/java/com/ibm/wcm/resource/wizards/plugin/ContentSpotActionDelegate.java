package com.ibm.wcm.resource.wizards.plugin;

import com.ibm.wcm.resource.wizards.contentspot.NewContentSpotCreationWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class ContentSpotActionDelegate implements IWorkbenchWindowActionDelegate {

    private IWorkbenchWindow workbenchWindow;
    private ISelection selection;

    /**
     * The constructor.
     */
    public ContentSpotActionDelegate() {
    }

    /**
     * The action has been activated. The argument of the method represents the
     * 'real' action sitting in the workbench UI.
     * 
     * @see IWorkbenchWindowActionDelegate#run
     */
    public void run(IAction action) {
        // init must have run first, since the shell and workbench come from the cached window.
        Shell shell = this.workbenchWindow.getShell();
        NewContentSpotCreationWizard csw = new NewContentSpotCreationWizard();

        // Non-structured selections are passed as null, so the wizard has to accept a null
        // selection.
        IStructuredSelection structuredSelection = null;
        if (this.selection instanceof IStructuredSelection) {
            structuredSelection = (IStructuredSelection) this.selection;
        }
        csw.init(this.workbenchWindow.getWorkbench(), structuredSelection);

        WizardDialog wd = new WizardDialog(shell, csw);
        // Blocks until the wizard closes; its result is ignored.
        wd.setBlockOnOpen(true);
        wd.open();
    }

    /**
     * Selection in the workbench has been changed. We can change the state of
     * the 'real' action here if we want, but this can only happen after the
     * delegate has been created.
     * 
     * @see IWorkbenchWindowActionDelegate#selectionChanged
     */
    public void selectionChanged(IAction action, ISelection selection) {
        this.selection = selection;
    }

    /**
     * We can use this method to dispose of any system resources we previously
     * allocated.
     * 
     * @see IWorkbenchWindowActionDelegate#dispose
     */
    public void dispose() {
    }

    /**
     * We will cache window object in order to be able to provide parent shell
     * for the wizard dialog.
     * 
     * @see IWorkbenchWindowActionDelegate#init
     */
    public void init(IWorkbenchWindow window) {
        // The window is kept only to provide the parent shell and workbench for the wizard dialog.
        this.workbenchWindow = window;
    }

}
