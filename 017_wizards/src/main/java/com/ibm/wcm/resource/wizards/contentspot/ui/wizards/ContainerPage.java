package com.ibm.wcm.resource.wizards.contentspot.ui.wizards;

import com.ibm.wcm.resource.wizards.contentspot.ui.dialogs.StatusInfo;
import com.ibm.wcm.resource.wizards.contentspot.ui.dialogs.StatusUtil;
import com.ibm.wcm.resource.wizards.contentspot.ui.util.JavaModelUtil;
import com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.DialogField;
import com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.IDialogFieldListener;
import com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.IStringButtonAdapter;
import com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.LayoutUtil;
import com.ibm.wcm.resource.wizards.contentspot.ui.wizards.dialogfields.StringButtonStatusDialogField;
import com.ibm.wcm.resource.wizards.plugin.PluginMessages;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.ContainerSelectionDialog;

/**
 * First part of a wizard page that makes a Java class: the source folder (package fragment root)
 * the class goes into, typed as "project/folder" or chosen with a button. Subclasses add their
 * fields, hear of changes in handleFieldChanged (the container field's name is
 * "ContainerPage.container") and show the most severe status with updateStatus.
 */
public abstract class ContainerPage extends WizardPage {

	protected static final String CONTAINER = "ContainerPage.container"; //$NON-NLS-1$

	/** The status of the container field. */
	protected IStatus fContainerStatus;

	private StringButtonStatusDialogField fContainerDialogField;
	private IPackageFragmentRoot fCurrRoot;
	private IWorkspaceRoot fWorkspaceRoot;

	public ContainerPage(String name, IWorkspaceRoot root) {
		super(name);
		fWorkspaceRoot = root;
		ContainerFieldAdapter adapter = new ContainerFieldAdapter();
		fContainerDialogField = new StringButtonStatusDialogField(adapter);
		fContainerDialogField.setDialogFieldListener(adapter);
		fContainerDialogField.setLabelText(PluginMessages.getString("ContainerPage.container.label")); //$NON-NLS-1$
		fContainerDialogField.setButtonLabel(PluginMessages.getString("ContainerPage.container.button")); //$NON-NLS-1$
		fContainerStatus = new StatusInfo();
	}

	private class ContainerFieldAdapter implements IStringButtonAdapter, IDialogFieldListener {
		public void changeControlPressed(DialogField field) {
			IPath path = chooseContainer();
			if (path != null)
				fContainerDialogField.setText(path.makeRelative().toString());
		}

		public void dialogFieldChanged(DialogField field) {
			fContainerStatus = containerChanged();
			handleFieldChanged(CONTAINER);
		}
	}

	/**
	 * The Java element to start from: the selected element itself, or the Java element of the
	 * selected resource (or of its project).
	 */
	protected IJavaElement getInitialJavaElement(IStructuredSelection selection) {
		if (selection == null || selection.isEmpty())
			return null;
		Object selected = selection.getFirstElement();
		if (selected instanceof IJavaElement)
			return (IJavaElement) selected;
		if (selected instanceof IAdaptable) {
			IJavaElement element = (IJavaElement) ((IAdaptable) selected).getAdapter(IJavaElement.class);
			if (element != null)
				return element;
			IResource resource = (IResource) ((IAdaptable) selected).getAdapter(IResource.class);
			while (resource != null && resource.getType() != IResource.ROOT) {
				element = JavaCore.create(resource);
				if (element != null && element.exists())
					return element;
				resource = resource.getParent();
			}
		}
		return null;
	}

	/**
	 * Starts with the source folder of the element, or the first source folder of its project.
	 */
	protected void initContainerPage(IJavaElement elem) {
		IPackageFragmentRoot initRoot = null;
		if (elem != null) {
			initRoot = (IPackageFragmentRoot) JavaModelUtil.findElementOfKind(elem, IJavaElement.PACKAGE_FRAGMENT_ROOT);
			try {
				if (initRoot == null || initRoot.getKind() != IPackageFragmentRoot.K_SOURCE) {
					initRoot = null;
					IJavaProject jproject = elem.getJavaProject();
					if (jproject != null && jproject.exists()) {
						IPackageFragmentRoot[] roots = jproject.getPackageFragmentRoots();
						for (int i = 0; i < roots.length && initRoot == null; i++)
							if (roots[i].getKind() == IPackageFragmentRoot.K_SOURCE)
								initRoot = roots[i];
						if (initRoot == null)
							initRoot = jproject.getPackageFragmentRoot(jproject.getResource());
					}
				}
			} catch (JavaModelException e) {
				initRoot = null;
			}
		}
		setPackageFragmentRoot(initRoot, true);
	}

	protected void createContainerControls(Composite parent, int nColumns) {
		fContainerDialogField.doFillIntoGrid(parent, nColumns);
		LayoutUtil.setWidthHint(fContainerDialogField.getTextControl(null), getMaxFieldWidth());
	}

	/** The width of the page's text fields. */
	protected int getMaxFieldWidth() {
		return convertWidthInCharsToPixels(40);
	}

	/** Checks the container text: a source folder of a Java project. */
	protected IStatus containerChanged() {
		StatusInfo status = new StatusInfo();
		fCurrRoot = null;
		String str = getContainerText();
		if (str.length() == 0) {
			status.setError(PluginMessages.getString("ContainerPage.error.EnterContainerName")); //$NON-NLS-1$
			return status;
		}
		IPath path = new Path(str).makeAbsolute();
		IResource res = fWorkspaceRoot.findMember(path);
		if (res == null || res.getType() == IResource.ROOT) {
			status.setError(PluginMessages.getFormattedString("ContainerPage.error.ContainerDoesNotExist", str)); //$NON-NLS-1$
			return status;
		}
		IProject project = res.getProject();
		IJavaProject jproject = JavaCore.create(project);
		try {
			if (!project.isOpen() || !project.hasNature(JavaCore.NATURE_ID)) {
				status.setError(PluginMessages.getFormattedString("ContainerPage.error.NotAJavaProject", project.getName())); //$NON-NLS-1$
				return status;
			}
		} catch (org.eclipse.core.runtime.CoreException e) {
			status.setError(e.getMessage());
			return status;
		}
		IPackageFragmentRoot root = jproject.getPackageFragmentRoot(res);
		try {
			if (root == null || !root.exists() || root.getKind() != IPackageFragmentRoot.K_SOURCE) {
				status.setError(PluginMessages.getFormattedString("ContainerPage.error.ContainerDoesNotExist", str)); //$NON-NLS-1$
				return status;
			}
		} catch (JavaModelException e) {
			status.setError(e.getMessage());
			return status;
		}
		fCurrRoot = root;
		return status;
	}

	/** Subclasses hear of a changed field; the container field's name is CONTAINER. */
	protected void handleFieldChanged(String fieldName) {
	}

	public String getContainerText() {
		return fContainerDialogField.getText();
	}

	public IPackageFragmentRoot getPackageFragmentRoot() {
		return fCurrRoot;
	}

	public void setPackageFragmentRoot(IPackageFragmentRoot root, boolean canBeModified) {
		fCurrRoot = root;
		String str = (root == null) ? "" : root.getPath().makeRelative().toString(); //$NON-NLS-1$
		fContainerDialogField.setText(str);
		fContainerDialogField.setEnabled(canBeModified);
	}

	/** Shows the status on the page and lets the wizard finish only when it is not an error. */
	protected void updateStatus(IStatus status) {
		setPageComplete(!status.matches(IStatus.ERROR));
		StatusUtil.applyToStatusLine(this, status);
	}

	private IPath chooseContainer() {
		ContainerSelectionDialog dialog = new ContainerSelectionDialog(getShell(), fWorkspaceRoot, false,
				PluginMessages.getString("ContainerPage.ChooseSourceContainerDialog.description")); //$NON-NLS-1$
		dialog.setTitle(PluginMessages.getString("ContainerPage.ChooseSourceContainerDialog.title")); //$NON-NLS-1$
		if (dialog.open() == Window.OK) {
			Object[] result = dialog.getResult();
			if (result != null && result.length > 0)
				return (IPath) result[0];
		}
		return null;
	}
}
