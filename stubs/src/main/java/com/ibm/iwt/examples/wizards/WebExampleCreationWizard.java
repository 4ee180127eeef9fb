/*
 * Stand-in for the vendor IDE's web examples wizard: makes a web project from example zips of
 * the contributing plug-in (wizard element children <example zip="examples/x.zip" name="Default"/>),
 * each unzipped into the web module or the project folder its folder attribute names, then lets
 * the subclass finish it.
 */
package com.ibm.iwt.examples.wizards;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.iwt.webproject.WebProjectCreationOperation;
import com.ibm.iwt.webproject.WebProjectInfo;

public abstract class WebExampleCreationWizard extends BasicNewResourceWizard implements IExecutableExtension {

	protected IConfigurationElement config;

	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
		this.config = config;
	}

	/** The project the example goes into. */
	protected abstract IProject getExampleProject();

	/** Called once the project and its example files exist. */
	protected abstract void exampleCreated(IProject project) throws CoreException;

	/** Build path entries added after the web project's own. */
	protected abstract IClasspathEntry[] getExampleClasspath();

	public boolean performFinish() {
		final IProject project = getExampleProject();
		WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
			protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
				createExample(project, monitor);
			}
		};
		try {
			getContainer().run(false, true, op);
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			com.ibm.iwt.webtools.WTLogger.log(e.getTargetException());
			MessageDialog.openError(getShell(), "Example", String.valueOf(e.getTargetException()));
			return false;
		}
		return true;
	}

	/** Makes the web project, unzips the example into its web module and finishes it. */
	public void createExample(IProject project, IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
		WebProjectInfo info = new WebProjectInfo();
		info.setProject(project);
		new WebProjectCreationOperation(info).run(monitor);
		IFolder web = project.getFolder(J2EEWebNatureRuntime.getRuntime(project).getBasicWebModulePath());
		IConfigurationElement[] examples = config == null ? new IConfigurationElement[0] : config.getChildren("example");
		for (int i = 0; i < examples.length; i++) {
			URL zip = Platform.getBundle(config.getNamespaceIdentifier()).getEntry(examples[i].getAttribute("zip"));
			String folder = examples[i].getAttribute("folder");
			if (zip != null)
				unzip(zip, folder == null ? web : project.getFolder(folder));
		}
		IJavaProject java = JavaCore.create(project);
		IClasspathEntry[] old = java.getRawClasspath();
		IClasspathEntry[] extra = getExampleClasspath();
		IClasspathEntry[] all = new IClasspathEntry[old.length + extra.length];
		System.arraycopy(old, 0, all, 0, old.length);
		System.arraycopy(extra, 0, all, old.length, extra.length);
		java.setRawClasspath(all, monitor);
		exampleCreated(project);
	}

	private void unzip(URL zip, IFolder target) throws CoreException {
		try {
			ZipInputStream in = new ZipInputStream(zip.openStream());
			try {
				for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
					if (e.isDirectory()) {
						IFolder f = target.getFolder(e.getName());
						if (!f.exists())
							f.create(true, true, null);
						continue;
					}
					IFile f = target.getFile(e.getName());
					new org.eclipse.ui.dialogs.ContainerGenerator(f.getParent().getFullPath()).generateContainer(null);
					byte[] bytes = in.readAllBytes();
					if (f.exists())
						f.setContents(new java.io.ByteArrayInputStream(bytes), true, false, null);
					else
						f.create(new java.io.ByteArrayInputStream(bytes), true, null);
				}
			} finally {
				in.close();
			}
		} catch (java.io.IOException e) {
			throw new CoreException(new org.eclipse.core.runtime.Status(4, "com.ibm.etools.webtools", 0, e.toString(), e));
		}
	}
}
