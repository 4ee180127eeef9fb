/*
 * Stand-in for the vendor IDE's web-tools project nature (id com.ibm.etools.j2ee.WebNature). A
 * web project keeps its settings in a ".websettings" properties file at its root: context root,
 * JSP and servlet levels, the web module and Java source folders, and utility-jar projects.
 */
package com.ibm.itp.wt.nature;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

import com.ibm.etools.java.plugin.IJavaMOFNature;

/**
 * Reads each setting afresh from the project's .websettings properties on every getter call. When
 * a key or the file is missing or unreadable, it falls back to defaults such as WebContent, the
 * project name, JSP 1.2 and Servlet 2.3. writeSettings merges new values over the stored ones and
 * rewrites the file. Level checks compare only the version suffix, and lib-modules is a
 * comma-separated list of project names.
 */
public class J2EEWebNatureRuntime implements IProjectNature, IJ2EEWebNature, IJavaMOFNature {

	public static final String NATURE_ID = "com.ibm.etools.j2ee.WebNature";
	public static final String SETTINGS_FILE = ".websettings";

	private IProject project;

	/** The project's web nature, or null when the project is closed or has none. */
	public static J2EEWebNatureRuntime getRuntime(IProject project) {
		try {
			if (project != null && project.isAccessible())
				return (J2EEWebNatureRuntime) project.getNature(NATURE_ID);
		} catch (CoreException e) {
		}
		return null;
	}

	public void configure() throws CoreException {
	}

	public void deconfigure() throws CoreException {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}

	private Properties settings() {
		Properties p = new Properties();
		IFile f = project.getFile(SETTINGS_FILE);
		if (f.exists()) {
			try {
				InputStream in = f.getContents(true);
				try {
					p.load(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
			}
		}
		return p;
	}

	/** Writes the given settings into the project's settings file. */
	public static void writeSettings(IProject project, Properties values) throws CoreException {
		IFile f = project.getFile(SETTINGS_FILE);
		Properties p = new Properties();
		try {
			if (f.exists()) {
				InputStream in = f.getContents(true);
				p.load(in);
				in.close();
			}
			p.putAll(values);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			p.store(out, null);
			if (f.exists())
				f.setContents(new ByteArrayInputStream(out.toByteArray()), true, false, null);
			else
				f.create(new ByteArrayInputStream(out.toByteArray()), true, null);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public IPath getBasicWebModulePath() {
		return new Path(settings().getProperty("web-content", "WebContent"));
	}

	public IPath getWebModulePath() {
		return project.getFullPath().append(getBasicWebModulePath());
	}

	public IPath getWEBINFPath() {
		return getBasicWebModulePath().append("WEB-INF");
	}

	public String getContextRoot() {
		return settings().getProperty("context-root", project.getName());
	}

	public String getJSPLevel() {
		return settings().getProperty("jsp-level", "JSP 1.2");
	}

	public String getServletLevel() {
		return settings().getProperty("servlet-level", "Servlet 2.3");
	}

	public boolean isServlet2_3() {
		return getServletLevel().endsWith("2.3");
	}

	/** J2EE 1.3 web modules are those of Servlet 2.3. */
	public boolean isJ2EE1_3() {
		return isServlet2_3();
	}

	public boolean isJSP1_2() {
		return getJSPLevel().endsWith("1.2");
	}

	public IFolder getSourceFolder() {
		return project.getFolder(settings().getProperty("source", "JavaSource"));
	}

	public ILibModule[] getLibModules() {
		List modules = new ArrayList();
		StringTokenizer st = new StringTokenizer(settings().getProperty("lib-modules", ""), ",");
		while (st.hasMoreTokens()) {
			final IProject lib = project.getWorkspace().getRoot().getProject(st.nextToken().trim());
			modules.add(new ILibModule() {
				public IProject getProject() {
					return lib;
				}
			});
		}
		return (ILibModule[]) modules.toArray(new ILibModule[modules.size()]);
	}

	public WebEditModel getWebAppEditModelForWrite() {
		try {
			return new WebEditModel(project.getFolder(getWEBINFPath()).getFile("web.xml"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void releaseWebEditModel(WebEditModel model) {
		model.release();
	}
}
