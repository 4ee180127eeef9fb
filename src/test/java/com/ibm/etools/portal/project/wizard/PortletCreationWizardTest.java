package com.ibm.etools.portal.project.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;

import workbench.IdeLauncher;
import workbench.Jobs;

/** J13: the new portlet wizard adds a second portlet to a portlet project and merges portlet.xml. */
class PortletCreationWizardTest {

	@Test
	void secondPortletIsMergedIntoThePortletApplication() throws Exception {
		IdeLauncher.start();
		IProject p = IdeLauncher.ui(() -> Jobs.newPortlet(Jobs.newPortletProject("CreationProject", "com.acme.one", true), "com.acme.two", true));
		assertTrue(p.getFile("JavaSource/com/acme/two/BasicSamplePortlet.java").exists());
		String xml;
		try (InputStream in = p.getFile("WebContent/WEB-INF/portlet.xml").getContents()) {
			xml = new String(in.readAllBytes(), "UTF-8");
		}
		assertEquals(1, xml.split("<portlet-app ", -1).length - 1, xml);
		assertTrue(xml.contains("id=\"com.acme.one.BasicSamplePortlet\"") && xml.contains("id=\"com.acme.two.BasicSamplePortlet\""), xml);
		assertTrue(xml.contains("<concrete-portlet href=\"#com.acme.two.BasicSamplePortlet\">"), xml);
	}
}
