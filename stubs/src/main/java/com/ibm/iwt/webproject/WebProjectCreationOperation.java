/*
 * Stand-in for the vendor IDE's web-project tools: makes a web project: Java and web natures, the source
 * folder JavaSource, the web module WebContent with WEB-INF/web.xml (J2EE 1.2 or 1.3), the build
 * path (JRE, the project's variable jars) and the settings file.
 */
package com.ibm.iwt.webproject;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

public class WebProjectCreationOperation extends WorkspaceModifyOperation {

	private final WebProjectInfo info;

	public WebProjectCreationOperation(WebProjectInfo info) {
		this.info = info;
	}

	protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
		IProject project = info.getProject();
		if (!project.exists()) {
			IProjectDescription desc = project.getWorkspace().newProjectDescription(project.getName());
			if (info.getProjectLocation() != null && !info.getProjectLocation().equals(project.getWorkspace().getRoot().getLocation().append(project.getName())))
				desc.setLocation(info.getProjectLocation());
			project.create(desc, monitor);
		}
		project.open(monitor);
		Properties p = new Properties();
		p.setProperty("context-root", info.getContextRoot() == null ? project.getName() : info.getContextRoot());
		p.setProperty("jsp-level", info.getJSPLevel());
		p.setProperty("servlet-level", info.getServletLevel());
		p.setProperty("web-content", "WebContent");
		p.setProperty("source", "JavaSource");
		J2EEWebNatureRuntime.writeSettings(project, p);
		IFolder web = project.getFolder("WebContent");
		create(web);
		create(web.getFolder("WEB-INF"));
		create(web.getFolder("WEB-INF").getFolder("lib"));
		create(project.getFolder("JavaSource"));
		writeWebXmlDoctype(project, info.isJ2EE13());
		IProjectDescription desc = project.getDescription();
		List natures = new ArrayList(Arrays.asList(desc.getNatureIds()));
		if (!natures.contains(JavaCore.NATURE_ID))
			natures.add(JavaCore.NATURE_ID);
		if (!natures.contains(J2EEWebNatureRuntime.NATURE_ID))
			natures.add(J2EEWebNatureRuntime.NATURE_ID);
		desc.setNatureIds((String[]) natures.toArray(new String[natures.size()]));
		project.setDescription(desc, monitor);
		IJavaProject java = JavaCore.create(project);
		List entries = new ArrayList();
		entries.add(JavaCore.newSourceEntry(project.getFolder("JavaSource").getFullPath()));
		entries.add(JavaCore.newContainerEntry(new Path("org.eclipse.jdt.launching.JRE_CONTAINER")));
		entries.addAll(Arrays.asList(info.getClasspathEntries()));
		java.setRawClasspath((IClasspathEntry[]) entries.toArray(new IClasspathEntry[entries.size()]),
				web.getFolder("WEB-INF").getFolder("classes").getFullPath(), monitor);
	}

	private static void create(IFolder folder) throws CoreException {
		if (!folder.exists())
			folder.create(true, true, null);
	}

	/** Writes web.xml with the 2.2 or 2.3 document type, keeping the body of an existing one. */
	static void writeWebXmlDoctype(IProject project, boolean j2ee13) throws CoreException {
		J2EEWebNatureRuntime nature = J2EEWebNatureRuntime.getRuntime(project);
		IFile file = project.getFolder(nature == null ? new Path("WebContent/WEB-INF") : nature.getWEBINFPath()).getFile("web.xml");
		String body = "<web-app id=\"WebApp\">\n\t<display-name>" + project.getName() + "</display-name>\n</web-app>\n";
		if (file.exists()) {
			try {
				String old = new String(file.getContents(true).readAllBytes(), "UTF-8");
				int at = old.indexOf("<web-app");
				if (at >= 0)
					body = old.substring(at);
			} catch (java.io.IOException e) {
			}
		}
		String version = j2ee13 ? "2.3" : "2.2";
		String text = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application "
				+ version + "//EN\" \"http://java.sun.com/" + (j2ee13 ? "dtd/web-app_2_3.dtd" : "j2ee/dtds/web-app_2_2.dtd") + "\">\n" + body;
		ByteArrayInputStream in = new ByteArrayInputStream(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		if (file.exists())
			file.setContents(in, true, false, null);
		else
			file.create(in, true, null);
	}
}
