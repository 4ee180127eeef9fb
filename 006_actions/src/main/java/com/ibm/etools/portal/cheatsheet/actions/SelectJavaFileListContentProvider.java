/*
 * Supplies a JFace tree with a workspace view for picking a Java source file. getElements turns
 * the workspace root into its open, accessible projects that carry a fixed web nature id.
 * getChildren then lists each container's folders, plus only those files whose extension matches
 * the configured Java extension. No state is held, so each call reads the workspace afresh.
 */
package com.ibm.etools.portal.cheatsheet.actions;

import com.ibm.etools.portal.cheatsheet.actions.nls.ResourceHandler;

import java.util.ArrayList;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class SelectJavaFileListContentProvider implements ITreeContentProvider {

	public Object[] getChildren(Object element) {
		if (element instanceof IContainer) {
			IContainer container = (IContainer) element;
			if (container.isAccessible()) {
				try {
					// Every member that is not a file, such as a folder, is kept unfiltered so the
					// user can drill down, even when that folder holds no matching file.
					ArrayList elements = new ArrayList();
					IResource[] members = container.members();
					for (int i = 0; i < members.length; i++) {
						IResource resource = members[i];
						if (resource.getType() == IResource.FILE) {
							String ext = ((IFile) resource).getFileExtension();
							// getFileExtension gives null for a name with no dot, so that case is
							// skipped before comparing; the compare ignores case, so extensions
							// differing only in letter case match alike.
							if (ext != null && ext.equalsIgnoreCase(ResourceHandler.getString("cheatsheet.JAVA_EXT"))) { //$NON-NLS-1$
								elements.add(resource);
							}
						}
						else {
							elements.add(resource);						
						}
					}	
					return elements.toArray();
				} catch (CoreException e) {
				}
			}
		}
		// Reached for non-containers, inaccessible containers, or when members() threw a
		// CoreException (swallowed above), so an unreadable folder simply shows no children.
		return new Object[0];
	}

	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof IWorkspaceRoot) {
			IProject[] projects = ((IWorkspaceRoot) inputElement).getProjects();
			if (projects == null || projects.length == 0) {
				return new Object[0];
			}
			ArrayList elements = new ArrayList();
			for (int i = 0; i < projects.length; i++) {
				IProject project = projects[i];
				if (project.isAccessible() && project.isOpen()) {
					try {
						// A project lacking the nature yields null and is left out; one whose
						// lookup throws is skipped silently by the empty catch.
						Object ours = project.getNature("com.ibm.etools.j2ee.WebNature"); //$NON-NLS-1$
						if (ours != null) {
							elements.add(project);
						}
					}
					catch (CoreException e) {}
				}
			}
			if (!elements.isEmpty()) {
				return elements.toArray();
			}
		}
		return new Object[0];
	}

	public Object getParent(Object element) {
		// Parents are not tracked; the viewer gets null for every element.
		return null;
	}

	public boolean hasChildren(Object element) {
		// Runs the full filtered listing, so a folder whose only file is notes.txt reports no
		// children and shows no expand arrow.
		return getChildren(element).length > 0;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
