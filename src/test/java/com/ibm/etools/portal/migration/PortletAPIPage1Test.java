package com.ibm.etools.portal.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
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
		J2EEWebNatureRuntime nature = J2EEWebNatureRuntime.getRuntime(p);
		assertEquals("Servlet 2.2", nature.getServletLevel());
		try (InputStream in = p.getFile("WebContent/WEB-INF/tld/portlet.tld").getContents()) {
			assertTrue(new String(in.readAllBytes()).contains("<uri>/WEB-INF/tld/portlet.tld</uri>"));
		}
	}
}
