/*
 * Creates a JSR 168 portlet example project. It copies the standard portlet tag library from the
 * WPS plugin's install directory into the web module. It also extends the Java build path with the
 * common entries plus a variable entry for portlet.jar. Both steps rely on getWpsPluginDir, and a
 * null result skips the copy and leaves out the portlet.jar entry.
 */
package com.ibm.pvctools.examples;

import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.iwt.examples.wizards.WebExampleCreationWizard;
import com.ibm.pvctools.portlettools.CommonUtil;

import java.io.FileInputStream;
import java.net.URL;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;

public class PortletExampleCreationWizaradForJSR168 extends PortletExampleCreationWizard
{
  private static final String copyright =
   "\n\nProduct #5724-C94, #5724-B88, (C) COPYRIGHT International Business " +
   "Machines Corp., 2003.\nAll Rights Reserved * Licensed Materials - Property of " +
   "IBM\nUS Government Users Restricted Rights - Use, duplication or disclosure " +
   "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  //Local Static definitions
  static final String WPS_PLUGINDIR_VARIABLE = "WPS_V5_PLUGINDIR";
  static final String WPS_PLUGIN_ID = "com.ibm.wps_v5";
  static final String stdPortletTLD = "std-portlet.tld";
  
	protected void copyTaglib()
	{
		J2EEWebNatureRuntime runtime = J2EEWebNatureRuntime.getRuntime(creationBasePage.getProjectHandle());
		
		// If getWpsPluginDir returns null there is no tag library to copy.
		IPath pluginDir = getWpsPluginDir();
		if (pluginDir == null)
			return;
		// The source is std-portlet.tld directly inside the resolved plugin directory.
		IPath source = pluginDir.append(stdPortletTLD);
		// The target is WEB-INF/tld/std-portlet.tld under the project's web module path.
		IPath dest = runtime.getWebModulePath().append("WEB-INF/tld/"+stdPortletTLD);
		// Any exception from opening or writing the file is caught and ignored, so the wizard goes
		// on without the tag library.
		try {
			CommonUtil.createFile(dest, new FileInputStream(source.toString()));
		} catch (Exception e) {
		}
		
	}
	
	//E Add to sample project Java Build path 
	protected IClasspathEntry[] computeExtraJavaClasspath() {
		// Add the common entries and portlet.jar to the Java build path
		IClasspathEntry wasJ2EEEntry[] = CommonUtil.getExtraJavaClasspath(); 
		IClasspathEntry portletaryEntry[] = getExtraJavaClasspath();
		
		// Common entries come first, then the portlet entry; for example, 3 common entries plus 1
		// gives a 4-element array.
		IClasspathEntry klist[] = new IClasspathEntry[wasJ2EEEntry.length + portletaryEntry.length];
				
		System.arraycopy(wasJ2EEEntry, 0, klist, 0, wasJ2EEEntry.length);
		System.arraycopy(portletaryEntry, 0, klist, wasJ2EEEntry.length, portletaryEntry.length);

		return klist;
	}
	
	public static IClasspathEntry[] getExtraJavaClasspath() {
	
		IPath eplugindir = getWpsPluginDir();
		if (eplugindir != null) {
			try {
				IPath eclassdir = JavaCore.getClasspathVariable(WPS_PLUGINDIR_VARIABLE);
				// The variable is reset only when it differs from the resolved directory, so it
				// follows the plugin's current location.
				if (eplugindir != null && !eplugindir.equals(eclassdir))
					JavaCore.setClasspathVariable(WPS_PLUGINDIR_VARIABLE, eplugindir, null);
		
				IClasspathEntry klist[] = new IClasspathEntry[1];
				// Relative to the variable, this entry resolves to portlet.jar inside the plugin
				// directory.
				klist[0] = JavaCore.newVariableEntry(new Path(WPS_PLUGINDIR_VARIABLE+"/portlet.jar"), null, null);
		
				return klist;
			} catch (Exception e) {
			}
		}
	
		// If there is no plugin directory or an exception occurred, the empty array leaves
		// computeExtraJavaClasspath with only the common entries.
		return new IClasspathEntry[0];
	}

	// Local file system directory of the WPS plugin, or null if it cannot be resolved
	public static IPath getWpsPluginDir()
	{
		Plugin plugin = Platform.getPlugin(WPS_PLUGIN_ID);
		try {
			IPath path = new Path(plugin.getDescriptor().getInstallURL().toExternalForm()).removeTrailingSeparator();
			// asLocalURL turns the platform install URL into a local file URL whose file part is a
			// file system path.
			URL url = Platform.asLocalURL(new URL(path.toString()));
			return new Path(url.getFile());
		}
		catch (Exception e) {
		}
		
		// Any exception during resolution ends here with null.
		return null;
	}
}
