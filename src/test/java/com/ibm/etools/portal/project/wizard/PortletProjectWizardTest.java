/*
 * Runs the new portlet project wizard through the workbench and inspects the generated project:
 * the template-expanded Java source, portlet.xml, the merged web.xml, a JSP's document-type
 * property, the raw classpath and the result of a full build. One test picks the content
 * publishing feature and checks its nature and jar; another types an invalid name on the first
 * page and reads the error. The static text helper, also used by PortletCreationWizardTest, reads
 * a workspace file's contents as UTF-8.
 */
package com.ibm.etools.portal.project.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaModelMarker;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.wizard.IWizardPage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import workbench.IdeLauncher;
import workbench.Jobs;

/** J12 with J5-J7: the new portlet project wizard generates the project from the basic template. */
class PortletProjectWizardTest {

	@BeforeAll
	static void workbench() throws Exception {
		IdeLauncher.start();
	}

	/**
	 * Reads the whole file through the workspace rather than the disk, and try-with-resources
	 * closes the stream on every path.
	 */
	static String text(IFile f) throws Exception {
		try (InputStream in = f.getContents()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	@Test
	void wizardGeneratesThePortletFromTheTemplate() throws Exception {
		IProject p = IdeLauncher.ui(() -> Jobs.newPortletProject("WizardProject", "com.acme.hello", true));
		String java = text(p.getFile("JavaSource/com/acme/hello/BasicSamplePortlet.java"));
		assertTrue(java.startsWith("package com.acme.hello;"), java);
		// #replace(MODE=View,Help) wrote the method twice; #if(edit) left doEdit out
		assertTrue(java.contains("void doView(") && java.contains("void doHelp("), java);
		// No '#' may remain, so any template directive left unexpanded fails the test, not only
		// #if(edit).
		assertFalse(java.contains("doEdit") || java.contains("#"), java);
		String portletXml = text(p.getFile("WebContent/WEB-INF/portlet.xml"));
		assertTrue(portletXml.contains("<portlet-app uid=\"com.acme.hello.BasicSample.0001\""), portletXml);
		// web.xml existed: the template's servlet was merged into it
		String webXml = text(p.getFile("WebContent/WEB-INF/web.xml"));
		assertTrue(webXml.contains("<display-name>WizardProject</display-name>") && webXml.contains("com.acme.hello.BasicSamplePortlet"), webXml);
		// The JSP's document type is kept as a persistent resource property under the
		// com.ibm.sed.contentproperty qualifier, not in the file text.
		assertEquals("HTML 4.01 Transitional", p.getFile("WebContent/basic/jsp/BasicSampleView.jsp")
				.getPersistentProperty(new org.eclipse.core.runtime.QualifiedName("com.ibm.sed.contentproperty", "html-document-type")));
		List<String> cp = new ArrayList<>();
		for (IClasspathEntry e : JavaCore.create(p).getRawClasspath())
			cp.add(e.getPath().toString());
		// The portlet API jar is reached through the WPS_PLUGINDIR classpath variable, whose
		// resolved folder must be named com.ibm.wps.
		assertTrue(cp.contains("WPS_PLUGINDIR/portlet-api.jar"), cp.toString());
		assertEquals("com.ibm.wps", JavaCore.getClasspathVariable("WPS_PLUGINDIR").lastSegment());
		// the project builds: the portal plug-ins' portlet API jars and the JRE are there
		IdeLauncher.ui(() -> {
			p.build(IncrementalProjectBuilder.FULL_BUILD, null);
			return null;
		});
		List<String> errors = new ArrayList<>();
		// Collects error-severity problem markers, subtypes included, from the project and all its
		// members; a marker without a severity reads -1 and warnings are ignored.
		for (IMarker m : p.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE))
			if (m.getAttribute(IMarker.SEVERITY, -1) == IMarker.SEVERITY_ERROR)
				errors.add(m.getAttribute(IMarker.MESSAGE, ""));
		// Comparing with an empty list rather than counting makes a failure print every error
		// message.
		assertEquals(List.of(), errors);
		assertTrue(p.getFile("WebContent/WEB-INF/classes/com/acme/hello/BasicSamplePortlet.class").exists());
	}

	/** J21: the content publishing feature of 018, chosen on the features page, adds its nature. */
	@Test
	void contentPublishingFeatureAddsItsNature() throws Exception {
		IProject p = IdeLauncher.ui(() -> Jobs.newPortletProject("ContentWizardProject", "com.acme.content", true, "Add WPCP project nature"));
		assertTrue(p.hasNature("com.ibm.wcm.resource.wizards.wcpnature"));
		List<String> cp = new ArrayList<>();
		for (IClasspathEntry e : JavaCore.create(p).getRawClasspath())
			cp.add(e.getPath().toString());
		assertTrue(cp.contains("WCM_PLUGINDIR/lib/wpcpruntime.jar"), cp.toString());
		// the nature's jars (WCM_PLUGINDIR/lib, WAS_50_PLUGINDIR/lib) are there: the project builds
		IdeLauncher.ui(() -> {
			p.build(IncrementalProjectBuilder.FULL_BUILD, null);
			return null;
		});
		// Only build-path markers on the project itself are counted (depth zero, no subtypes), so
		// the class-file check below is what shows the sources compiled.
		assertEquals(0, p.findMarkers(IJavaModelMarker.BUILDPATH_PROBLEM_MARKER, false, IResource.DEPTH_ZERO).length);
		assertTrue(p.getFile("WebContent/WEB-INF/classes/com/acme/content/BasicSamplePortlet.class").exists());
	}

	/** A name the workspace refuses (a/b) leaves the first page incomplete with the reason. */
	@Test
	void badProjectNameIsRefused() throws Exception {
		// All dialog work runs inside IdeLauncher.ui, and only the message string leaves it; the
		// dialog is closed before returning so it does not stay open for later tests.
		String error = IdeLauncher.ui(() -> {
			IdeLauncher.Dialog dialog = IdeLauncher.openWizard(IdeLauncher.newWizard("PortletProjectCreation", null));
			IWizardPage first = dialog.getCurrentPage();
			IdeLauncher.type(first.getControl(), "", "bad/name");
			// An incomplete page yields its error message; a complete one yields null, which fails
			// the assertion below.
			String message = first.isPageComplete() ? null : first.getErrorMessage();
			dialog.close();
			return message;
		});
		assertTrue(error != null && error.contains("bad/name"), error);
	}
}
