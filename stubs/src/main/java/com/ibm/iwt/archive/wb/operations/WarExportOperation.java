/*
 * Stand-in for the vendor IDE's archive tools: builds a web project and exports its module folder as a WAR
 * (a zip of the web module, WEB-INF/classes from the Java output folder).
 */
package com.ibm.iwt.archive.wb.operations;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

import com.ibm.etools.j2ee.operations.IHeadlessRunnableWithProgress;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

public class WarExportOperation implements IHeadlessRunnableWithProgress {

	private final IProject project;
	private final IPath destination;

	public WarExportOperation(IProject project, IPath destination) {
		this.project = project;
		this.destination = destination;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		J2EEWebNatureRuntime nature = J2EEWebNatureRuntime.getRuntime(project);
		if (nature == null)
			throw new InvocationTargetException(new IllegalStateException(project.getName() + " is not a web project"));
		File war = destination.toFile();
		war.getParentFile().mkdirs();
		try {
			// built first, so that WEB-INF/classes holds the project's classes
			project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, monitor);
			ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(war));
			try {
				IContainer module = project.getFolder(nature.getBasicWebModulePath());
				add(zip, module, "");
				IJavaProject java = JavaCore.create(project);
				if (java != null && java.exists()) {
					IContainer out = project.getWorkspace().getRoot().getFolder(java.getOutputLocation());
					// an output folder inside the module (WEB-INF/classes) is in the WAR already
					if (out.exists() && !module.getFullPath().isPrefixOf(out.getFullPath()))
						add(zip, out, "WEB-INF/classes/");
				}
			} finally {
				zip.close();
			}
		} catch (IOException e) {
			throw new InvocationTargetException(e);
		} catch (CoreException e) {
			throw new InvocationTargetException(e);
		}
	}

	private void add(ZipOutputStream zip, IContainer folder, String prefix) throws CoreException, IOException {
		IResource[] members = folder.members();
		for (int i = 0; i < members.length; i++) {
			if (members[i] instanceof IContainer) {
				add(zip, (IContainer) members[i], prefix + members[i].getName() + "/");
			} else {
				zip.putNextEntry(new ZipEntry(prefix + members[i].getName()));
				InputStream in = ((IFile) members[i]).getContents(true);
				try {
					in.transferTo(zip);
				} finally {
					in.close();
				}
				zip.closeEntry();
			}
		}
	}
}
