/*
 * Tests ServletInvokerPortlet by rendering its view through a portal host aimed at the shared
 * server. The checks cover the page included from the configured url, what happens when no url is
 * set, and the message shown when the servlet does not exist. The host's log lines are checked as
 * well.
 */
package com.ibm.wps.portlets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import portalhost.ServletInvokerExample;
import server.SharedServer;

/** The portlet's view includes the page of the servlet its url setting names. */
class ServletInvokerPortletTest {

	@Test
	void viewIncludesTheServletOfItsUrlSetting() throws Exception {
		ServletInvokerExample portal = new ServletInvokerExample(SharedServer.serverUrl(""));
		// The url setting names a servlet path on the server, and the view includes that servlet's
		// page.
		portal.settings.put("url", "/wps/wcp/servlet/PersConfigure");
		String markup = portal.renderView(new ServletInvokerPortlet());
		assertTrue(markup.contains("<h2>Configuration Page</h2>"), markup);
		assertEquals("debug ServletInvokerPortlet: Rendering Servlet /wps/wcp/servlet/PersConfigure", portal.log.get(0));
	}

	@Test
	void missingUrlRendersNothingAndAFailedIncludeIsReported() throws Exception {
		ServletInvokerExample portal = new ServletInvokerExample(SharedServer.serverUrl(""));
		assertEquals("", portal.renderView(new ServletInvokerPortlet()));
		// The error is read from index 1, so it is the log's second entry.
		assertEquals("error ServletInvokerPortlet: No servlet url given!", portal.log.get(1));

		portal.settings.put("url", "/wps/wcp/servlet/NoSuchServlet");
		String markup = portal.renderView(new ServletInvokerPortlet());
		// When the include fails, the markup shows a problem message that repeats the url it
		// tried.
		assertTrue(markup.contains("A PROBLEM OCCURED - the given url<br>  /wps/wcp/servlet/NoSuchServlet"), markup);
	}
}
