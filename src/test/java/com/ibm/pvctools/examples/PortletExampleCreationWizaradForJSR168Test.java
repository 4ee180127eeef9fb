/*
 * Runs the JSR 168 example wizard to create a project, then checks that it holds an example JSP
 * and the portlet tag library descriptor. It also checks that the raw classpath ends with the j2ee
 * and portlet jars reached through two classpath variables. Finally, a full build must leave no
 * build-path problem on the project and produce the example portlet's class file.
 */
package com.ibm.pvctools.examples;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaModelMarker;
import org.eclipse.jdt.core.JavaCore;
import org.junit.jupiter.api.Test;

import workbench.IdeLauncher;
import workbench.Jobs;

/** J16: the JSR 168 example wizard makes the example project with its portlet, tag library and portlet.jar. */
class PortletExampleCreationWizaradForJSR168Test {

	@Test
	void exampleProjectGetsTaglibAndPortletJar() throws Exception {
		IdeLauncher.start();
		IProject p = IdeLauncher.ui(() -> Jobs.example("ExampleProject", true));
		assertTrue(p.getFile("WebContent/jsp/html/ExpiringHTMLBefore.jsp").exists());
		assertTrue(p.getFile("WebContent/WEB-INF/tld/std-portlet.tld").exists());
		List<String> cp = new ArrayList<>();
		for (IClasspathEntry e : JavaCore.create(p).getRawClasspath())
			cp.add(e.getPath().toString());
		// Only the last two entries are compared, in this order; entries before them are not
		// checked.
		assertEquals(List.of("WAS_50_PLUGINDIR/lib/j2ee.jar", "WPS_V5_PLUGINDIR/portlet.jar"), cp.subList(cp.size() - 2, cp.size()));
		// The WPS_V5_PLUGINDIR variable must resolve to a folder named com.ibm.wps_v5.
		assertEquals("com.ibm.wps_v5", JavaCore.getClasspathVariable("WPS_V5_PLUGINDIR").lastSegment());
		// WAS_50_PLUGINDIR is bound (the application server plug-in's folder, lib/j2ee.jar): the project builds
		IdeLauncher.ui(() -> {
			p.build(IncrementalProjectBuilder.FULL_BUILD, null);
			return null;
		});
		// Depth zero without subtypes counts only build-path markers on the project resource; the
		// class-file check below confirms the sources compiled into WebContent/WEB-INF/classes.
		assertEquals(0, p.findMarkers(IJavaModelMarker.BUILDPATH_PROBLEM_MARKER, false, IResource.DEPTH_ZERO).length);
		assertTrue(p.getFile("WebContent/WEB-INF/classes/com/ibm/pvctools/wpssamples/exphtml/ExpiringHTML.class").exists());
	}
}
