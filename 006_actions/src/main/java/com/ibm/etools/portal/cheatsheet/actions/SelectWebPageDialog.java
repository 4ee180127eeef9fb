/*
 * Shows a modal dialog for choosing one web page file from a web project in the workspace. The
 * tree takes its content from SelectWebPageListContentProvider, which lists web projects, their
 * folders and page files. As the user selects, selectionChanged stores the first selected element
 * when it is a file and enables OK, otherwise clears it and disables OK. The caller opens the
 * dialog, which blocks, then reads getSelectedFile.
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

public class SelectWebPageDialog extends Dialog implements ISelectionChangedListener {

	/**
	 * Chosen file, or null until a file element is the first selected item in the tree.
	 */
	private IFile selection;
	private TreeViewer treeViewer;
	protected ITreeContentProvider contentProvider;
	
	public SelectWebPageDialog(Shell parentShell) {
		super(parentShell);
		setBlockOnOpen(true);
	}
	
	protected Control createDialogArea(Composite parent) {

		getShell().setText(getTitleText());
		
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		composite.setLayout(layout);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.widthHint = 400;
		data.heightHint = 300;
		composite.setLayoutData(data);
		
		Label label = new Label(composite, SWT.WRAP);
		label.setText(getLabelText());
		
		treeViewer = createTreeViewer(composite);
		
		data = new GridData(GridData.FILL_BOTH);
		treeViewer.getTree().setLayoutData(data);
		
		return composite;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// OK stays disabled until a file is chosen.
		getButton(IDialogConstants.OK_ID).setEnabled(selection != null);
	}

	/**
	 * Created lazily, once per dialog; subclasses supply a different tree through
	 * createContentProvider.
	 */
	private ITreeContentProvider getContentProvider() {
		if (contentProvider == null) {
			contentProvider = createContentProvider();
		}
		return contentProvider;
	}

	protected String getLabelText() {
		return ResourceHandler.getString("cheatsheet.webpageSelect.text"); //$NON-NLS-1$
	}

	protected String getTitleText() {
		return ResourceHandler.getString("cheatsheet.webpageSelect.title"); //$NON-NLS-1$
	}

	protected ITreeContentProvider createContentProvider() {
		return new SelectWebPageListContentProvider();
	}

	protected TreeViewer createTreeViewer(Composite composite) {
		TreeViewer tViewer = new TreeViewer(composite);
		tViewer.setContentProvider(getContentProvider());
		tViewer.setLabelProvider(new WorkbenchLabelProvider());
		// Using the workspace root as input makes the provider's getElements produce the top-level
		// projects.
		tViewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
		IProject project = CreatePortletAppCheatSheetContextManager.getProjectContext();
		if(project != null){
			// The context project is only highlighted; it is not stored in selection, since a
			// project is not a page file.
			tViewer.setSelection(new StructuredSelection(project));
		}
		// Added after the preselection, so that initial setSelection event never reaches
		// selectionChanged and selection stays null, keeping OK disabled as
		// createButtonsForButtonBar sets it.
		tViewer.addSelectionChangedListener(this);
		return tViewer;
	}
	
	/**
	 * @see ISelectionChangedListener#selectionChanged
	 */
	public void selectionChanged(SelectionChangedEvent event) {
			ISelection sel = event.getSelection();
			if (sel instanceof IStructuredSelection) {
				// Only the first element counts; a project or folder clears the selection and
				// disables OK.
				Object selected = ((IStructuredSelection) sel).getFirstElement();
				if (selected instanceof IFile) {
					setValidSelection((IFile) selected);
				} else {
					setInvalidSelection();
				}
			}
	}
		
	private void setValidSelection(IFile selection) {
		this.selection = selection;
		getButton(IDialogConstants.OK_ID).setEnabled(true);
	}

	private void setInvalidSelection() {
		this.selection = null;
		getButton(IDialogConstants.OK_ID).setEnabled(false);
	}
	
	/**
	 * Returns the last valid file picked, or null; it does not tell whether OK or Cancel closed
	 * the dialog.
	 */
	public IFile getSelectedFile(){
		return this.selection;
	}
	
}
