/*
 * Starts the workbench, creates a web project and checks the debug utility's three queries at
 * three points: before a portlet.xml exists under WebContent/WEB-INF, after it is created, and
 * after its root element changes. The same project and file carry through every step, so the order
 * of the assertions matters.
 */
package com.ibm.pvctools.wpsdebug.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;

import workbench.IdeLauncher;
import workbench.Jobs;

/** J18: the debug utility tells portlet projects and JSR 168 ones by their portlet.xml. */
class WPSDebugUtilTest {

	@Test
	void portletXmlDecidesTheProjectKind() throws Exception {
		IdeLauncher.start();
		IProject p = Jobs.webProject("DebugUtilProject", true);
		// Until the file exists, getPortletXml gives null and the project is no portlet project.
		assertNull(WPSDebugUtil.getPortletXml(p));
		assertFalse(WPSDebugUtil.isPortletProject(p));
		IFile xml = p.getFile("WebContent/WEB-INF/portlet.xml");
		xml.create(new ByteArrayInputStream("<portlet-app-def/>".getBytes()), true, null);
		assertEquals(xml, WPSDebugUtil.getPortletXml(p));
		assertTrue(WPSDebugUtil.isPortletProject(p));
		assertFalse(WPSDebugUtil.isJSRPortletProject(p));
		// Rewriting the same file with another root element flips the JSR check without recreating
		// the file.
		xml.setContents(new ByteArrayInputStream("<portlet-app/>".getBytes()), true, false, null);
		assertTrue(WPSDebugUtil.isJSRPortletProject(p));
	}
}
