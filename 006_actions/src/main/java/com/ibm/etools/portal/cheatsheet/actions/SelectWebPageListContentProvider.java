/*
 * Feeds the web page selection tree. Its root-level elements are the open, accessible workspace
 * projects carrying a fixed web nature id. Each container's children are its folders plus files
 * whose extension matches any of three configured page extensions. No state is kept, so each call
 * queries the workspace again.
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

public class SelectWebPageListContentProvider implements ITreeContentProvider {

	public Object[] getChildren(Object element) {
		if (element instanceof IContainer) {
			IContainer container = (IContainer) element;
			if (container.isAccessible()) {
				try {
					ArrayList elements = new ArrayList();
					IResource[] members = container.members();
					for (int i = 0; i < members.length; i++) {
						IResource resource = members[i];
						if (resource.getType() == IResource.FILE) {
							String ext = ((IFile) resource).getFileExtension();
							// A file with no dot in its name has a null extension and is skipped;
							// otherwise it is kept when its extension equals any of the three
							// configured strings, ignoring case.
							if (ext != null && (ext.equalsIgnoreCase(ResourceHandler.getString("cheatsheet.HTML_EXT")) || ext.equalsIgnoreCase(ResourceHandler.getString("cheatsheet.HTM_EXT")) || ext.equalsIgnoreCase(ResourceHandler.getString("cheatsheet.JSP_EXT")))) { //$NON-NLS-1$
								elements.add(resource);
							}
						}
						else {
							// Folders are kept unfiltered so the user can browse into them, even
							// when they hold no page file.
							elements.add(resource);						
						}
					}	
					return elements.toArray();
				} catch (CoreException e) {
					// The stack trace is printed and control falls through to the empty array, so
					// the container shows no children.
					e.printStackTrace();
				}
			}
		}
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
						// A project without this nature yields null and is omitted; one whose
						// lookup throws is skipped silently.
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
		// Runs the full filtered listing, so a folder holding only a readme.txt reports no
		// children and shows no expand arrow.
		return getChildren(element).length > 0;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

}
