/*
 * Generates portlet content into a web project as a workspace modification, driven by the template
 * handed over by the feature. For each template generator whose condition evaluates true, it
 * registers new variables, adds classpath variable entries, then copies the generator's zip
 * entries into the project's Java source folder or web module. Text files are passed through the
 * template's string replacement and macros, and existing files are merged or kept according to
 * per-entry attributes. The project, web nature and workspace are resolved lazily from the wizard
 * info's project name and cached, so setWebProjectInfo must be called before execute. The progress
 * monitor is kept in a field so the helper methods can reach it.
 */
package com.ibm.etools.portal.feature;

import com.ibm.etools.java.plugin.IJavaMOFNature;
import com.ibm.etools.java.plugin.ProjectUtilities;
import com.ibm.etools.portal.feature.template.PortletProjectGenerator;
import com.ibm.etools.portal.feature.template.PortletTemplate;
import com.ibm.etools.portal.feature.utilities.FileUtility;
import com.ibm.etools.portal.feature.utilities.XmlMergeUtility;
import com.ibm.etools.portal.project.wizard.PortletProjectWizard;
import com.ibm.etools.webtools.webproject.IWebProjectFeatureOperation;
import com.ibm.itp.wt.nature.IBaseWebNature;
import com.ibm.itp.wt.nature.IJ2EEWebNature;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.iwt.webproject.IWebProjectWizardInfo;
import com.ibm.iwt.webproject.WebProjectInfo;
import com.ibm.sed.contentproperty.ContentSettings;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipFile;

import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.internal.WorkbenchPlugin;

public class PortletProjectOperation extends WorkspaceModifyOperation implements IWebProjectFeatureOperation {

	protected IProgressMonitor progressMonitor = null;
	protected IWebProjectWizardInfo info = null;
	protected PortletTemplate template = null;
	protected IProject project = null;
	protected IJ2EEWebNature nature = null;
	protected Workspace workspace = null;
	/**
	 * Entries under this prefix go to the Java source folder with the prefix removed; all other
	 * entries go under the web module path.
	 */
	private static final String SOURCE_PREFIX = "WEB-INF/source/";

	protected PortletProjectOperation(PortletTemplate template) {
		super();

		this.template = template;
	}

	protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
		setProgressMonitor(monitor);
		try {
			// The total work is unknown up front, since it depends on which generators apply and
			// how many files they copy.
			getProgressMonitor().beginTask("Generating Portlet...", IProgressMonitor.UNKNOWN);
			ProjectUtilities.forceClasspathReload(getProject());
			int index;

			PortletProjectGenerator[] generators = template.getGenerators();
			for (index = 0; index < generators.length; index++) {
				// Generators run in template order; a false condition skips variables, classpath
				// entries and file copies for that generator.
				if (template.evaluateBooleanValue(generators[index].getCondition())) {

					PortletProjectWizard.addVariables(generators[index].getNewVariableList());
					addClasspathEntries(generators[index].getNewClasspathList());
					extractZipFile(generators[index]);

				}
			}

		} finally {
			monitor.done();
		}
		// This is reached only on normal completion; if an exception is thrown, the field keeps
		// the monitor that was just marked done.
		setProgressMonitor(null);
	}

	//void setShell(Shell shell)
	//Provides the shell to use to help this feature operation with its user interface.
	public void setShell(Shell shell) {
		//nothing to do here.
	}

	//void setWebProjectInfo(IWebProjectWizardInfo info)
	//Provides the aggregated data from the previous steps of the Web project wizard.
	public void setWebProjectInfo(IWebProjectWizardInfo info) {
		this.info = info;
	}
	private WebProjectInfo getWebProjectInfo() {
		// This assumes the wizard info passed in is a WebProjectInfo; any other implementation
		// causes a ClassCastException here.
		return (WebProjectInfo) info;
	}

	private void setProgressMonitor(IProgressMonitor progressMonitor) {
		this.progressMonitor = progressMonitor;
	}
	private IProgressMonitor getProgressMonitor() {
		// A null monitor is substituted so that helpers called outside execute still have a
		// monitor to pass to the classpath update.
		if (progressMonitor == null) {
			progressMonitor = new NullProgressMonitor();
		}
		return progressMonitor;
	}

	private IJ2EEWebNature getWebNature() {
		if (nature == null) {
			nature = J2EEWebNatureRuntime.getRuntime(getProject());
		}
		return nature;
	}

	private IProject getProject() {
		if (project == null) {
			String name = getWebProjectInfo().getProjectName();
			project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		}
		return project;
	}

	private Workspace getWorkspace() {
		if (workspace == null) {
			workspace = (Workspace) getProject().getWorkspace();
		}
		return workspace;
	}

	/**
	 * Each path becomes a classpath variable entry with no source attachment. A failure on one
	 * path is swallowed so the remaining paths are still processed.
	 */
	private void addClasspathEntries(String[] paths) {
		IJavaProject javaProject = JavaCore.create(getProject());
		for (int i = 0; i < paths.length; i++) {
			try {
				IClasspathEntry clsEntry = JavaCore.newVariableEntry(new Path(paths[i]), null, null);
				addClassPathEntryIfNecessary(javaProject, clsEntry);
			} catch (Exception ex) {
				//continue for other items
			}
		}
	}

	private boolean addClassPathEntryIfNecessary(IJavaProject javaProject, IClasspathEntry classPathEntry) throws JavaModelException {
		// Entries are matched by path only. For example, with raw classpath [A, B], a new entry
		// with B's path but different settings replaces B in place, while a new path C gives [A,
		// B, C]. The method returns true only when the classpath is written.
		int entryPos = -1;
		IClasspathEntry[] classPathEntryArray = javaProject.getRawClasspath();
		for (int i = 0; i < classPathEntryArray.length; i++) {
			IClasspathEntry e = classPathEntryArray[i];
			if (e.getPath() != null && e.getPath().equals(classPathEntry.getPath())) {
				entryPos = i;
				break;
			}
		}
		// If entryPos is less than 0, this entry does not exist, add it
		if (entryPos < 0) {
			IClasspathEntry[] newClassPathEntryArray = new IClasspathEntry[classPathEntryArray.length + 1];

			for (int i = 0; i < classPathEntryArray.length; i++) {
				newClassPathEntryArray[i] = classPathEntryArray[i];
			}
			newClassPathEntryArray[classPathEntryArray.length] = classPathEntry;
			javaProject.setRawClasspath(newClassPathEntryArray, getProgressMonitor());
			return true;
		} else if (!classPathEntryArray[entryPos].equals(classPathEntry)) {
			classPathEntryArray[entryPos] = classPathEntry;
			javaProject.setRawClasspath(classPathEntryArray, getProgressMonitor());
			return true;
		}
		return false;
	}

	public void extractZipFile(PortletProjectGenerator generator) {
		IJ2EEWebNature webnature = getWebNature();
		// If the zip cannot be opened, nothing is copied for this generator and no message is
		// printed.
		ZipFile zip = FileUtility.zipOpen(generator.getZipFilePath());
		if (zip != null) {
			// Keys are destination entry paths, and each value holds that entry's attributes, such
			// as use, alt, transform, overwrite, encoding and doctype.
			HashMap map = generator.getCopyFileMap();
			Set keys = map.keySet();
			for (Iterator it = keys.iterator(); it.hasNext();) {
				String entryPath = (String) it.next();
				HashMap attrs = (HashMap) map.get(entryPath);
				InputStream in = null;
				// Without "use", the lookup order is: the entry itself in the zip, then "alt" in
				// the zip, then "alt" as an evaluated file system path. A missing zip entry makes
				// getEntry return null, and getInputStream then throws, which triggers the
				// fallback.
				String temp = (String) attrs.get("use");
				if (temp == null) {
					//try to get from original plugin.zip first
					try {
						in = zip.getInputStream(zip.getEntry(entryPath));
					} catch (Exception e) {
						String altPath = (String) attrs.get("alt");
						//try to get from alternate plugin.zip, then from the file system
						if (altPath != null) {
							try {
								in = zip.getInputStream(zip.getEntry(altPath));
							} catch (Exception ex) {
								altPath = template.evaluateStringValue(altPath);
								try {
									in = new FileInputStream(altPath);
								} catch (Exception eee) {
									in = null;
								}
							}
						}
					}
				} else {
					//try to get from zip file first
					try {
						in = zip.getInputStream(zip.getEntry(temp));
					} catch (Exception e) {
						//otherwise, it should be a file system path
						String tmppath = temp;
						// A "use" value that is not a zip entry is treated as a file path after
						// the template evaluates it.
						tmppath = template.evaluateStringValue(tmppath);
						try {
							in = new FileInputStream(tmppath);
						} catch (Exception ex) {
							in = null;
						}
					}
				}
				//copy the file
				if (in != null) {
					// Entries with no readable source are reported on standard error and skipped,
					// so the loop goes on with the remaining entries.
					copyFile(entryPath, attrs, in, webnature);
				} else {
					// log the error
					System.err.println(entryPath + " could not be loaded");
				}

			} //next element of CopyList
			FileUtility.zipClose(zip);
		}
	}

	private void copyFile(String entryPath, HashMap attrs, InputStream in, IJ2EEWebNature webnature) {
		boolean sourceFlag = entryPath.startsWith(SOURCE_PREFIX);
		String sTransform = (String) attrs.get("transform");
		String sOverwrite = (String) attrs.get("overwrite");
		String sEncoding = (String) attrs.get("encoding");

		// Transform and overwrite default to true unless set to "no". When transform is absent,
		// .jar, .class and .tld entries are copied unchanged; for example "lib/x.jar" is copied
		// byte for byte, while "index.jsp" is transformed.
		boolean transform = !"no".equals(sTransform);
		boolean overwrite = !"no".equals(sOverwrite);
		if (sTransform == null) {
			transform = !entryPath.endsWith(".jar") && !entryPath.endsWith(".class") && !entryPath.endsWith(".tld");
		}
		// XML files default to UTF-8; other files keep a null encoding, which is passed as-is to
		// the read and write helpers.
		if (sEncoding == null && entryPath.endsWith(".xml")) {
			sEncoding = "UTF-8";
		}

		//Determine destination parent path and filepath.
		int preflen = sourceFlag ? SOURCE_PREFIX.length() : 0;
		// For example, "WEB-INF/source/com/Foo.java" becomes "com/Foo.java" under the source
		// folder's full path, while "index.jsp" lands directly under the web module path.
		String filepath = entryPath.substring(preflen);
		IPath parent = sourceFlag ? ((IJavaMOFNature) webnature).getSourceFolder().getFullPath() : ((IBaseWebNature) webnature).getWebModulePath();

		//Adjust destination filepath by replacing template strings
		filepath = template.replaceStrings(filepath);
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(parent.append(filepath));
		boolean exist = file.exists();
		// An existing file is left alone when overwrite is "no"; otherwise it is replaced or
		// merged.
		if (!exist || overwrite) {
			if (transform) {
				String str = FileUtility.readFile(in, sEncoding);
				str = template.replaceStrings(str);
				str = template.applyMacros(str);
				// When the target already exists, the transformed text is first offered to the XML
				// merge; if the merge handles the file, nothing is written and no doctype is set.
				if (exist && XmlMergeUtility.mergeSpecialFiles(file, str, webnature)) {
					return;
				}
				in = FileUtility.createInputStream(str, sEncoding);
			}

			FileUtility.createFile(file, in);
			// The doctype is applied only if it is non-empty both before and after the template
			// evaluates it.
			String doctype = (String) attrs.get("doctype");
			if (doctype != null && doctype.length() > 0) {
				doctype = template.evaluateStringValue(doctype);
				if (doctype != null && doctype.length() > 0) {
					ContentSettings.getInstance().setProperty(file, "html-document-type", doctype);
				}
			}
		} else {
			try {
				// The skipped file's source stream was never read, so it is closed here instead.
				in.close();
			} catch (IOException e) {
				// the existing file is kept; nothing more to do
			}
		}
	}
}
