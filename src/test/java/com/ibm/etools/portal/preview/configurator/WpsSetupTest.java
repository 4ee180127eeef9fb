/*
 * Generates a portlet project in the workbench, then has a configurator built on that project send
 * its setup request to a loopback HTTP server that records each body posted to /wps/config and
 * answers ok. The checks expect exactly one request, naming the exported WAR after the login user
 * and project, the portlet application uid from the generated portlet.xml, and the place name.
 */
package com.ibm.etools.portal.preview.configurator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import workbench.IdeLauncher;
import workbench.Jobs;

/** J9: the preview setup request for a generated portlet project, sent to a loopback portal. */
class WpsSetupTest {

	@Test
	void setupInstallsTheProjectsWarOnThePreviewPlace() throws Exception {
		IdeLauncher.start();
		IProject project = IdeLauncher.ui(() -> Jobs.newPortletProject("SetupProject", "com.acme.setup", true));
		List<String> requests = new ArrayList<>();
		HttpServer portal = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		portal.createContext("/wps/config", ex -> {
			requests.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] b = "<status result='ok'/>".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			try (OutputStream o = ex.getResponseBody()) {
				o.write(b);
			}
		});
		portal.start();
		try {
			WpsXmlAccessDocumentFactory.setWpsVersion(1);
			WpsConfigurator c = new WpsConfigurator("http://127.0.0.1:" + portal.getAddress().getPort() + "/wps", "wpsadmin", "secret",
					"alice", "pw", project);
			// The place name and ordinal are the same values the preference page test stores as
			// placeName and ordinal; setConfiguration must report success.
			assertTrue(c.setConfiguration("MyPreview", "30"));
		} finally {
			portal.stop(0);
		}
		assertEquals(1, requests.size());
		String setup = requests.get(0);
		assertTrue(setup.contains("/Export/alice.SetupProject.war</url>"), setup);
		// This is the uid the wizard writes into portlet.xml for package com.acme.setup, the form
		// PortletProjectWizardTest checks for its own package.
		assertTrue(setup.contains("com.acme.setup.BasicSample.0001"), setup);
		assertTrue(setup.contains("MyPreview"), setup);
	}
}
