package com.ibm.etools.portal.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

import workbench.IdeLauncher;
import workbench.Jobs;

/**
 * J8: the portlet API property page moves a portlet wizard's project to 4.x (Apply), then to 5.x
 * (Apply); at each level the project builds: no build path errors, its portlet class is built.
 */
class PortletAPIPage1Test {

	@Test
	void choosing4xThen5xRewritesBuildPathTagLibraryAndJ2eeLevelAndBuilds() throws Exception {
		IdeLauncher.start();
		IProject p = IdeLauncher.ui(() -> Jobs.newPortletProject("ApiLevelProject", "com.acme.level", true));
		Shell shell = IdeLauncher.ui(() -> Jobs.openApiLevelPage(p));
		// the wizard's project starts at 5.x, its variable bound as the wizard binds it
		assertEquals("com.ibm.wps_v5", JavaCore.getClasspathVariable("WPS_V5_PLUGINDIR").lastSegment());
		// with the tld each Apply replaces (without it the page stops at a dialog that waits on the user)
		assertTrue(p.getFile("WebContent/WEB-INF/tld/portlet.tld").exists());

		long built = age(p);
		IdeLauncher.ui(() -> {
			Jobs.applyApiLevel(shell, 0);
			return null;
		});
		List<String> cp = classpath(p);
		assertTrue(cp.containsAll(List.of("WPS_PLUGINDIR/portlet-api.jar", "WPS_PLUGINDIR/wpsportlets.jar", "WPS_PLUGINDIR/wps.jar")), cp.toString());
		assertFalse(cp.contains("WPS_V5_PLUGINDIR/portlet-api.jar"), cp.toString());
		assertEquals("Servlet 2.2", J2EEWebNatureRuntime.getRuntime(p).getServletLevel());
		assertTrue(tld(p).contains("<uri>/WEB-INF/tld/portlet.tld</uri>"));
		assertBuilt(p, "4.x", built);

		built = age(p);
		IdeLauncher.ui(() -> {
			Jobs.applyApiLevel(shell, 1);
			return null;
		});
		cp = classpath(p);
		assertTrue(cp.containsAll(List.of("WPS_V5_PLUGINDIR/portlet-api.jar", "WPS_V5_PLUGINDIR/wpsportlets.jar", "WPS_V5_PLUGINDIR/wps.jar",
				"WAS_50_PLUGINDIR/lib/dynacache.jar")), cp.toString());
		assertFalse(cp.contains("WPS_PLUGINDIR/wps.jar"), cp.toString());
		assertEquals("Servlet 2.3", J2EEWebNatureRuntime.getRuntime(p).getServletLevel());
		assertBuilt(p, "5.x", built);

		// no error dialog opens
		String dialog = IdeLauncher.ui(() -> {
			Display d = IdeLauncher.display();
			for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end;)
				if (!d.readAndDispatch())
					Thread.sleep(20);
			for (Shell s : d.getShells())
				if (s.isVisible() && s.getData() instanceof ErrorDialog)
					return s.getText();
			return null;
		});
		assertNull(dialog);
		IdeLauncher.ui(() -> {
			shell.close();
			return null;
		});
	}

	/**
	 * The level's build (Apply builds the project) left no error, and built the project's portlet
	 * class again (a build stopped by a build path error leaves the class of an earlier build).
	 */
	private static void assertBuilt(IProject p, String level, long before) throws Exception {
		Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
		// a jar the level names that the plug-in folder has not is a build path error ("missing
		// required library", "The project cannot be built until build path errors are resolved")
		assertEquals(List.of(), Jobs.errors(p), level);
		IFile portlet = portletClass(p);
		assertTrue(portlet.exists(), level + ": " + portlet);
		assertTrue(portlet.getLocalTimeStamp() > before, level + ": " + portlet + " not built again");
	}

	/**
	 * Once the workspace's own build is done, dates the portlet class (if built yet) back to an old
	 * time stamp, so that a class written by the next build is told from this one; returns that time.
	 */
	private static long age(IProject p) throws Exception {
		Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
		long old = 1000000000000L;
		if (portletClass(p).exists())
			portletClass(p).setLocalTimeStamp(old);
		return old;
	}

	/** The built class of the project's portlet (JavaSource/com/acme/level/BasicSamplePortlet.java). */
	private static IFile portletClass(IProject p) throws Exception {
		IJavaProject java = JavaCore.create(p);
		return p.getWorkspace().getRoot().getFolder(java.getOutputLocation()).getFile("com/acme/level/BasicSamplePortlet.class");
	}

	private static List<String> classpath(IProject p) throws Exception {
		List<String> cp = new ArrayList<>();
		for (IClasspathEntry e : JavaCore.create(p).getRawClasspath())
			cp.add(e.getPath().toString());
		return cp;
	}

	private static String tld(IProject p) throws Exception {
		try (InputStream in = p.getFile("WebContent/WEB-INF/tld/portlet.tld").getContents()) {
			return new String(in.readAllBytes());
		}
	}
}
