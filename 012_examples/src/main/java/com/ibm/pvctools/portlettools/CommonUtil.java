package com.ibm.pvctools.portlettools;

import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.ui.dialogs.ContainerGenerator;

/**
 * Helpers shared by the portlet tools.
 */
public class CommonUtil
{
	// Variable of the application server plug-in folder, whose lib holds the J2EE classes
	static final String WAS_PLUGINDIR_VARIABLE = "WAS_50_PLUGINDIR";

	/**
	 * Creates (or replaces) the workspace file at the full path with the stream's contents,
	 * creating missing folders first.
	 */
	public static void createFile(IPath path, InputStream in) throws CoreException
	{
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
		if (file.exists()) {
			file.setContents(in, true, true, null);
		} else {
			new ContainerGenerator(path.removeLastSegments(1)).generateContainer(null);
			file.create(in, true, null);
		}
	}

	/**
	 * The build path entries every portlet project needs: the J2EE jar of the application server.
	 */
	public static IClasspathEntry[] getExtraJavaClasspath()
	{
		return new IClasspathEntry[] {
			JavaCore.newVariableEntry(new Path(WAS_PLUGINDIR_VARIABLE + "/lib/j2ee.jar"), null, null)
		};
	}
}
