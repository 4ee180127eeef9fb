/*
 * Runs a workbench object action that equips the project owning the selected resource with extra
 * natures and classpath entries. The workbench calls selectionChanged and setActivePart to cache
 * the selection and part, and run reads both later. run resolves the selected resource's project
 * and executes AddNatureRunnable inside a progress dialog parented to the part's shell. Exceptions
 * that escape the runnable are logged and reported in an error dialog.
 */
package com.ibm.wcm.resource.wizards.plugin;

import com.ibm.wcm.resource.wizards.WizardEnvironment;

import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchSite;

public class AddNatureObjectActionDelegate implements IObjectActionDelegate {

    private static final String copyright = "Licensed Materials - Property of Example Corp\n\n" //$NON-NLS-1$
            + "5724-B88\n\n" + //$NON-NLS-1$
            "\u00a9 Copyright Example Corp.  2001, 2002"; //$NON-NLS-1$

    /** ResourceBundle for externalized strings */
    private final ResourceBundle messages = WCMPlugin.getDefault().getDescriptor().getResourceBundle();
    
    private IWorkbenchPart workbenchPart;
    private ISelection selection;
    
    public AddNatureObjectActionDelegate() {
        super();
    }

    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
        this.workbenchPart = targetPart;
    }

    public void run(IAction action) {
        WizardEnvironment.traceEntry(AddNatureObjectActionDelegate.class, "run"); //$NON-NLS-1$
        IWorkspaceSelectionContext context = new PersSelectionWrapper(this.selection);
        IResource resource = context.getResource();
        if (resource != null) {
            IProject project = resource.getProject();
            // The part cached by setActivePart must be non-null here, otherwise calling getSite
            // throws a NullPointerException.
            Shell shell = ((IWorkbenchSite) this.workbenchPart.getSite()).getShell();
            // Passing false suppresses only the final success dialog; the runnable still uses this
            // shell for its migration question and error dialogs.
            AddNatureRunnable anr = new AddNatureRunnable(project, shell, false);
            ProgressMonitorDialog pmd = new ProgressMonitorDialog(shell);
            try {
                // Because fork is false, the runnable runs on the UI thread, which lets it open
                // its own dialogs directly; because cancelable is false, the user cannot cancel
                // it.
                pmd.run(false, false, anr);
            } catch (InterruptedException ie) {
            } catch (InvocationTargetException e) {
                // Any exception thrown out of the runnable arrives wrapped in this exception; the
                // runnable handles CoreException itself, so it never lands here.
                WizardEnvironment.handleThrowable(e);
                MessageDialog.openError(shell, this.messages.getString("FAILED_TO_ADD_WCP_NATURE"), //$NON-NLS-1$
                        e.getLocalizedMessage());
            }
        } else {
            // When the selection has no resource, nothing is changed and only a severe trace
            // records it.
            WizardEnvironment.trace("resource is null from context", WizardEnvironment.TRACE_LEVEL_SEVERE); //$NON-NLS-1$
        }
        WizardEnvironment.traceExit(AddNatureObjectActionDelegate.class, "run"); //$NON-NLS-1$
    }

    public void selectionChanged(IAction action, ISelection selection) {
        this.selection = selection;
    }

}
