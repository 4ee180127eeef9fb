/*
 * Shows a modal dialog in which the user picks one web project from the workspace, preselecting
 * the project held by CreatePortletAppCheatSheetContextManager. createDialogArea builds a label
 * and a tree whose content comes from an overridable content-provider factory. The tree reports
 * selection changes back to this dialog, which keeps the chosen project in the selection field and
 * enables OK only while a project is selected. After open returns, the caller reads the result
 * through getSelectedProject. A separate helper tests whether a project holds portlet.xml under
 * its web content folder.
 */
package com.ibm.etools.portal.cheatsheet.actions;

import com.ibm.etools.portal.cheatsheet.actions.nls.ResourceHandler;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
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

public class SelectProjectContextDialog extends Dialog implements ISelectionChangedListener {	

	/**
	 * Chosen project, or null while the tree's first selected element is not a project; it drives
	 * the OK button state.
	 */
	private IProject selection;
	private TreeViewer treeViewer;
	protected ITreeContentProvider contentProvider;
	
	public SelectProjectContextDialog(Shell parentShell) {
		super(parentShell);
		// Makes open() wait until the dialog closes, so getSelectedProject can be read right after
		// it returns.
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

	/**
	 * Created lazily, once per dialog; subclasses change the tree's content by overriding
	 * createContentProvider.
	 */
	private ITreeContentProvider getContentProvider() {
		if (contentProvider == null) {
			contentProvider = createContentProvider();
		}
		return contentProvider;
	}

	protected String getLabelText() {
		return ResourceHandler.getString("cheatsheet.projectSelect.text"); //$NON-NLS-1$
	}

	protected String getTitleText() {
		return ResourceHandler.getString("cheatsheet.projectSelect.title"); //$NON-NLS-1$
	}

	protected ITreeContentProvider createContentProvider() {
		return new SelectProjectListContentProvider();
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// Dialog builds the dialog area before the button bar, so any preselection from
		// createTreeViewer is already in selection here and OK starts enabled only when the
		// context supplied a project.
		getButton(IDialogConstants.OK_ID).setEnabled(this.selection != null);
	}

	protected TreeViewer createTreeViewer(Composite composite) {
		TreeViewer tViewer = new TreeViewer(composite);
		tViewer.setContentProvider(getContentProvider());
		tViewer.setLabelProvider(new WorkbenchLabelProvider());
		// The workspace root is the input, so the provider's getElements decides which projects
		// appear at the top level.
		tViewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
		IProject project = CreatePortletAppCheatSheetContextManager.getProjectContext();
		if(project != null){
			tViewer.setSelection(new StructuredSelection(project));
			this.selection = project;
		}
		// Added after the preselection, so that setSelection does not reach selectionChanged,
		// which calls getButton, before the button bar exists.
		tViewer.addSelectionChangedListener(this);
		return tViewer;
	}
	
	/**
	 * @see ISelectionChangedListener#selectionChanged
	 */
	public void selectionChanged(SelectionChangedEvent event) {
			ISelection sel = event.getSelection();
			if (sel instanceof IStructuredSelection) {
				// Only the first selected element counts; picking a folder or file clears the
				// selection and disables OK.
				Object selected = ((IStructuredSelection) sel).getFirstElement();
				if (selected instanceof IProject) {
					setValidSelection((IProject) selected);
				} else {
					setInvalidSelection();
				}
			}
	}
		
	private void setValidSelection(IProject selection) {
		this.selection = selection;
		getButton(IDialogConstants.OK_ID).setEnabled(true);
	}

	private void setInvalidSelection() {
		this.selection = null;
		getButton(IDialogConstants.OK_ID).setEnabled(false);
	}
	
	/**
	 * Returns the last valid project picked, or null; it does not reflect whether OK or Cancel
	 * closed the dialog.
	 */
	public IProject getSelectedProject(){
		return this.selection;
	}
	
	/**
	 * Returns true only when a member named portlet.xml exists in the project's Web
	 * Content/WEB-INF folder; a null project gives false, and a CoreException is printed and also
	 * gives false.
	 */
	public boolean isAPortletProject(IProject project) {
        if (project == null) return false;
	    try {
            project.getNature("com.ibm.etools.j2ee.WebNature"); //$NON-NLS-1$
	        IContainer metainfFolder = project.getFolder("Web Content/WEB-INF"); //$NON-NLS-1$
            if (metainfFolder != null) {
	            IResource portletXMLResource = metainfFolder.findMember("portlet.xml"); //$NON-NLS-1$
	            if (portletXMLResource != null) {
	                return true;
	            }
            }
        } catch (CoreException e) {
            e.printStackTrace();
        }
        return false;
    }
	
}
