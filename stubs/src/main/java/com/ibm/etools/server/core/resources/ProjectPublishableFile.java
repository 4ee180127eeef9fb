/*
 * Stand-in for the vendor IDE's server tools (com.ibm.etools.server.core.resources): a workspace file of a project being published.
 */
package com.ibm.etools.server.core.resources;

import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class ProjectPublishableFile implements IPublishableResource {

	private final IFile file;

	public ProjectPublishableFile(IFile file) {
		this.file = file;
	}

	public IResource getResource() {
		return file;
	}

	public InputStream getContents() throws CoreException {
		return file.getContents();
	}
}
