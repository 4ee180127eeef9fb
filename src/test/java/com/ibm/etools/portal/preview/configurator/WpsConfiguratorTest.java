/*
 * Tests the preview configurator against an in-process HTTP server on a loopback port that plays
 * the portal's /wps/config endpoint, recording each posted body and its Authorization header. The
 * server answers a body containing an export action with a package list and anything else with an
 * ok status, so one configurator can first read the configuration and then reset it. The modules
 * helper serves a fixed reply for a chosen document version and returns what getConfiguration
 * parses from it.
 */
package com.ibm.etools.portal.preview.configurator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.junit.jupiter.api.Test;

import com.ibm.etools.portal.preview.ResetPortletPreviewActionDelegate;
import com.sun.net.httpserver.HttpServer;

/** J10: resetting the portlet preview on a portal; a loopback server stands in for its XML Access servlet. */
class WpsConfiguratorTest {

	@Test
	void resetDeletesThePreviewersWebModulesAndPage() throws Exception {
		List<String> requests = new ArrayList<>();
		List<String> auth = new ArrayList<>();
		// Port 0 lets the system pick a free port, read back through getAddress when the base URL
		// is built; a backlog of 0 takes the default.
		HttpServer portal = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		portal.createContext("/wps/config", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			requests.add(body);
			auth.add(ex.getRequestHeaders().getFirst("Authorization"));
			// The first package's WAR is named after the login user passed to the configurator
			// below and the second's after another user; the assertions expect only g1 to be
			// listed and reset.
			String reply = body.contains("\"export\"")
					? "<request><portal><package globalid='g1'><url>http://h/Export/alice.P1.war</url></package>"
						+ "<package globalid='g2'><url>http://h/Export/bob.P2.war</url></package></portal></request>"
					: "<status result='ok'/>";
			byte[] b = reply.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			try (OutputStream o = ex.getResponseBody()) {
				o.write(b);
			}
		});
		portal.start();
		try {
			// The document version is a static setting, so each test that talks to the portal sets
			// it before building its configurator.
			WpsXmlAccessDocumentFactory.setWpsVersion(1);
			WpsConfigurator c = new WpsConfigurator("http://127.0.0.1:" + portal.getAddress().getPort() + "/wps",
					"admin", "secret", "alice", "pw", null);
			List modules = c.getConfiguration();
			assertEquals(List.of("g1"), modules);
			assertTrue(c.resetConfiguration(modules, "PortletPreview"));
		} finally {
			portal.stop(0);
		}
		// One request comes from getConfiguration and one from resetConfiguration; the reset body
		// must delete g1 only and carry HTTP basic auth built from the admin user and password,
		// not the login user's.
		assertEquals(2, requests.size());
		String reset = requests.get(1);
		assertTrue(reset.contains("<package action=\"delete\" globalid=\"g1\"/>"), reset);
		assertTrue(!reset.contains("g2"), reset);
		assertEquals("Basic " + Base64.getEncoder().encodeToString("admin:secret".getBytes()), auth.get(1));
	}

	@Test
	void modulesAfterOneWithoutUrlAreStillFound() throws Exception {
		assertEquals(List.of("g1"), modules(1, "<request><portal><package globalid='g0'/>"
				+ "<package globalid='g1'><url>http://h/Export/alice.P1.war</url></package></portal></request>"));
		assertEquals(List.of("u1"), modules(2, "<response><web-app uid='u0'/>"
				+ "<web-app uid='u1'><url>http://h/Export/alice.P1.war</url></web-app></response>"));
	}

	@Test
	void resetWithNothingSelectedCompletes() {
		// Runs the reset action with nothing selected; the test passes as long as run returns
		// without throwing.
		new ResetPortletPreviewActionDelegate().run(new Action() {
		});
	}

	/**
	 * Drains the request body, answers every request with reply and returns the module ids
	 * getConfiguration parses from it; version 1 replies list package elements by globalid,
	 * version 2 list web-app elements by uid.
	 */
	private static List modules(int version, String reply) throws Exception {
		HttpServer portal = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		portal.createContext("/wps/config", ex -> {
			ex.getRequestBody().readAllBytes();
			byte[] b = reply.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			try (OutputStream o = ex.getResponseBody()) {
				o.write(b);
			}
		});
		portal.start();
		try {
			WpsXmlAccessDocumentFactory.setWpsVersion(version);
			return new WpsConfigurator("http://127.0.0.1:" + portal.getAddress().getPort() + "/wps", "admin", "secret", "alice", "pw", null)
					.getConfiguration();
		} finally {
			portal.stop(0);
		}
	}
}
