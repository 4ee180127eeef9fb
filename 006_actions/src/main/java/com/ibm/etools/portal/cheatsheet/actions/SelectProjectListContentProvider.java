/*
 * Supplies a flat list of the workspace's open, accessible projects that have the J2EE web nature,
 * for a tree viewer whose input is the workspace root.
 */
package com.ibm.etools.portal.cheatsheet.actions;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Tree content for picking a project: the open web projects of the workspace, with no children.
 */
public class SelectProjectListContentProvider implements ITreeContentProvider {

	/**
	 * No element has children, so the tree shows one level.
	 */
	public Object[] getChildren(Object element) {
		return new Object[0];
	}

	public Object[] getElements(Object inputElement) {
		// Any other input gives an empty list.
		if (inputElement instanceof IWorkspaceRoot) {
			IProject[] projects = ((IWorkspaceRoot) inputElement).getProjects();
			ArrayList elements = new ArrayList();
			for (int i = 0; i < projects.length; i++) {
				IProject project = projects[i];
				if (project.isAccessible() && project.isOpen()) {
					try {
						// A project whose nature cannot be read is left out rather than failing
						// the whole list.
						if (project.getNature("com.ibm.etools.j2ee.WebNature") != null) { //$NON-NLS-1$
							elements.add(project);
						}
					}
					catch (CoreException e) {}
				}
			}
			return elements.toArray();
		}
		return new Object[0];
	}

	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(Object element) {
		return false;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

}
