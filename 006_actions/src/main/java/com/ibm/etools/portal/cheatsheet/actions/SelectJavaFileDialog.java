/*
 * Modal dialog that shows the workspace as a tree and lets the user pick one file, with OK enabled
 * only while a file is selected. createDialogArea builds a label and the tree. The tree starts on
 * the current project context, and the dialog listens to its own tree to track the chosen file.
 * After open returns, getSelectedFile gives that file, or null if the last selection was not a
 * file. The caller checks the return code to tell OK from cancel.
 */
package com.ibm.etools.portal.cheatsheet.actions;

import com.ibm.etools.portal.cheatsheet.actions.nls.ResourceHandler;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class SelectJavaFileDialog extends Dialog implements ISelectionChangedListener {
    
    protected ITreeContentProvider contentProvider;
    private TreeViewer treeViewer;
    private IFile selection;
    
    public SelectJavaFileDialog(Shell parentShell) {
        super(parentShell);
        // Blocking open makes open() return only after the dialog closes, so the caller can read
        // the return code and the selection right afterwards.
        setBlockOnOpen(true);
    }
    
    protected Control createDialogArea(Composite parent) {
        // The title is set here because the shell exists by the time the dialog area is built.
        this.getShell().setText(getTitleText());
        
        // create a composite for this dialog area which is parented
        // by the provided parent.
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout gLayout = new GridLayout();
        gLayout.marginWidth = 5;
        gLayout.marginHeight = 5;
        composite.setLayout(gLayout);
        GridData gData = new GridData(
        GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_FILL);
        // These hints ask for an initial area of about 400 by 300 pixels. FILL_BOTH lets the area
        // grow with the shell.
        gData.widthHint = 400;
        gData.heightHint = 300;
        composite.setLayoutData(gData);
        
        // create the label for the tree viewer
        Label remodelLabel = new Label(composite, SWT.WRAP);
        remodelLabel.setText(getLabelText());
        
        // create the treeviewer
        treeViewer = createTreeViewer(composite);
        treeViewer.getTree().setLayoutData(
        new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL
        | GridData.FILL_BOTH));
        return composite;
    }
    
    /**
     * The content provider is created once, on first use, and reused after that. Subclasses can
     * supply another one by overriding createContentProvider.
     */
    private ITreeContentProvider getContentProvider() {
        if (contentProvider == null) {
            contentProvider = createContentProvider();
        }
        return contentProvider;
    }
    
    protected String getLabelText() {
        return ResourceHandler
        .getString("cheatsheet.javafileSelect.text");
    }
    
    protected String getTitleText(){ 
    	return ResourceHandler
	    .getString("cheatsheet.javafileSelect.title");    	
    }
    
    protected ITreeContentProvider createContentProvider() {
        return new SelectJavaFileListContentProvider();
    }
    
    protected void createButtonsForButtonBar(Composite parent) {
        super.createButtonsForButtonBar(parent);
        // The buttons are built after the dialog area and nothing has been selected yet, so
        // selection is null here and OK starts disabled.
        getButton(IDialogConstants.OK_ID).setEnabled(selection != null);
    }
    
    protected TreeViewer createTreeViewer(Composite parent) {
        TreeViewer viewer = new TreeViewer(parent);
        viewer.setContentProvider(this.getContentProvider());
        viewer.setLabelProvider(new WorkbenchLabelProvider());
        //	Input is the Workspace
        viewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
        
        // If our context is valid set the initial selection appropriately
        IProject context = CreatePortletAppCheatSheetContextManager.getProjectContext();
        // A project, not a file, is preselected. The listener is added only afterwards, so this
        // initial selection neither records a choice nor calls getButton before the buttons exist.
        if (context != null) {
            viewer.setSelection(new StructuredSelection(context));
        }
        // listen for selection changes
        viewer.addSelectionChangedListener(this);
        return viewer;
    }
    

    public void selectionChanged(SelectionChangedEvent event) {
        ISelection seletion = event.getSelection();
        // Only the first selected element counts. Choosing a folder or a project clears the choice
        // and disables OK.
        if (seletion instanceof IStructuredSelection) {
            Object selectedObject = ((IStructuredSelection) seletion)
            .getFirstElement();
            
            if (selectedObject instanceof IFile) {
                // a valid file is selected
                this.setValidSelection((IFile) selectedObject);
            } else {
                // an invalid selection
                this.setInvalidSelection();
            }
        }
    }
    
    /**
     * The selection was not valid so disable the OK button
     */
    private void setInvalidSelection() {
        // Clearing the field together with disabling OK keeps the stored selection and the button
        // state in step.
        selection = null;
        (getButton(IDialogConstants.OK_ID)).setEnabled(false);
    }
    
    /**
     * A valid selection was made so allow the OK button to be clicked.
     * 
     * @param file
     *            the selected file
     */
    private void setValidSelection(IFile file) {
        selection = file;
        (getButton(IDialogConstants.OK_ID)).setEnabled(true);
    }
    
    /**
     * Holds the last file selected in the tree. It can be non-null even after cancel, so callers
     * read it only when the return code is OK.
     */
    public IFile getSelectedFile() {
        return selection;
    }
    
}
