package com.ibm.etools.portal.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

import workbench.IdeLauncher;
import workbench.Jobs;

/** J8: the portlet API property page moves a 5.x portlet project to 4.x. */
class PortletAPIPage1Test {

	@Test
	void choosing4xRewritesBuildPathTagLibraryAndJ2eeLevel() throws Exception {
		IdeLauncher.start();
		IProject p = IdeLauncher.ui(() -> Jobs.portletApiLevel(true));
		List<String> cp = new ArrayList<>();
		for (IClasspathEntry e : JavaCore.create(p).getRawClasspath())
			cp.add(e.getPath().toString());
		assertTrue(cp.containsAll(List.of("WPS_PLUGINDIR/portlet-api.jar", "WPS_PLUGINDIR/wpsportlets.jar", "WPS_PLUGINDIR/wps.jar")), cp.toString());
		assertFalse(cp.contains("WPS_V5_PLUGINDIR/portlet-api.jar"), cp.toString());
		// the 5.x project started with its variable bound, as the portlet wizard binds it (4.x binds WPS_PLUGINDIR)
		assertEquals("com.ibm.wps_v5", JavaCore.getClasspathVariable("WPS_V5_PLUGINDIR").lastSegment());
		J2EEWebNatureRuntime nature = J2EEWebNatureRuntime.getRuntime(p);
		assertEquals("Servlet 2.2", nature.getServletLevel());
		try (InputStream in = p.getFile("WebContent/WEB-INF/tld/portlet.tld").getContents()) {
			assertTrue(new String(in.readAllBytes()).contains("<uri>/WEB-INF/tld/portlet.tld</uri>"));
		}
		// the build marks the 4.x jars the stand-in portal has not (wps.jar): the Problems view
		// shows the errors with the IDE's images, and no error dialog opens
		Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
		assertTrue(p.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE).length > 0);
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
	}
}
