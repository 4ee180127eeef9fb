package com.ibm.etools.portal.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;

import workbench.IdeLauncher;
import workbench.Jobs;
import workbench.LoopbackPortal;

/** J9: Preview Portlet on a portlet project, against a loopback portal. */
class PreviewPortletActionDelegateTest {

	@Test
	void previewInstallsTheExportedWarAndLogsTheUserIn() throws Exception {
		IdeLauncher.start();
		LoopbackPortal portal = new LoopbackPortal();
		try {
			IdeLauncher.ui(() -> {
				Jobs.previewPreferences(Jobs.previewSettings(portal.url()), true);
				Jobs.preview(Jobs.newPortletProject("PreviewProject", "com.acme.preview", true));
				return null;
			});
		} finally {
			portal.stop();
		}
		assertEquals(2, portal.requests.size(), portal.requests.toString());
		assertTrue(portal.requests.get(0).startsWith("POST /wps/config\n"), portal.requests.get(0));
		assertEquals("GET /wps/portal/!ut/p/.cmd/LoginUserNoAuth?userid=alice&password=pw", portal.requests.get(1));
		// the portal fetches the WAR from the URL the setup request names
		Matcher war = Pattern.compile("<url>(http://[^<]*/Export/alice\\.PreviewProject\\.war)</url>").matcher(portal.requests.get(0));
		assertTrue(war.find(), portal.requests.get(0));
		List<String> entries = new ArrayList<>();
		try (InputStream in = new URL(war.group(1)).openStream(); ZipInputStream zip = new ZipInputStream(in)) {
			for (ZipEntry e; (e = zip.getNextEntry()) != null;)
				entries.add(e.getName());
		}
		assertTrue(entries.contains("WEB-INF/portlet.xml"), entries.toString());
		// the project built (portlet API and JRE on its build path): the WAR holds its portlet class
		assertTrue(entries.contains("WEB-INF/classes/com/acme/preview/BasicSamplePortlet.class"), entries.toString());
	}
}
