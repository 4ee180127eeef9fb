/*
 * Renders a view that includes one of two JSP pages, chosen by whether the server's local hour is
 * before noon. doView sets the HTML content type, then, when a session exists, builds the page
 * path under the JSP root and includes it. Otherwise it writes a plain notice.
 */
package com.ibm.pvctools.wpssamples.exphtml;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;

import javax.portlet.GenericPortlet;
import javax.portlet.PortletConfig;
import javax.portlet.PortletContext;
import javax.portlet.PortletException;
import javax.portlet.PortletSession;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.UnavailableException;

public class ExpiringHTML extends GenericPortlet {

	protected static final String			JSP_HTML_ROOT = "/jsp/html/";
	protected static final String			JSP_BEFORE = "ExpiringHTMLBefore.jsp";
	protected static final String 			JSP_AFTER = "ExpiringHTMLAfter.jsp";
	
	public void init(PortletConfig config) throws UnavailableException, PortletException {
		super.init(config);
	}

	public void doView(RenderRequest request, RenderResponse response) throws PortletException, IOException {
		PortletContext ctx = getPortletConfig().getPortletContext();
		PortletSession session = request.getPortletSession();
		
		
		// The content type must be set before getWriter is called, which throws under the portlet
		// API otherwise.
		response.setContentType("text/html");
		PrintWriter writer = response.getWriter();

		if (session != null) {
			String jspFileName = "";
			
			// Pick the page by whether the current hour is before noon
			Calendar currentTime = Calendar.getInstance();
			// HOUR_OF_DAY runs 0 to 23 in the default time zone, so 11:59 picks the before page
			// and 12:00 picks the after page.
			if (currentTime.get(Calendar.HOUR_OF_DAY) < 12) {
				jspFileName = JSP_BEFORE;
			} else {
				jspFileName = JSP_AFTER;
			}
			
			// Before noon this yields "/jsp/html/ExpiringHTMLBefore.jsp".
			jspFileName = new StringBuffer(JSP_HTML_ROOT).append(jspFileName).toString();
			ctx.getRequestDispatcher(jspFileName).include(request, response);
		} else {
			writer.println("<b>NO PORTLET SESSION YET</b>");
		}
	}
}
