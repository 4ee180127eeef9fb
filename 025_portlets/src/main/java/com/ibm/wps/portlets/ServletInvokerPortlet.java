/*
 * Renders the view by reading a servlet URL from the portlet settings and including that servlet's
 * output through the content access service taken from the portlet context. A missing or empty URL
 * is only logged, and any failure writes a short HTML error notice to the response.
 */
package com.ibm.wps.portlets;

import java.io.IOException;

import org.apache.jetspeed.portlet.PortletConfig;
import org.apache.jetspeed.portlet.PortletContext;
import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;
import org.apache.jetspeed.portlet.UnavailableException;
import org.apache.jetspeed.portlet.service.ContentAccessService;
import org.apache.jetspeed.portlets.AbstractPortlet;

public class ServletInvokerPortlet extends AbstractPortlet {

	private static final String COPYRIGHT =
		"Licensed Materials - Property of Sample Vendor, 5724-E76 and 5724-E77, (C) Copyright Sample Vendor Corp. 2001, 2003 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Corp.";

	/**
	 * Settings key for the URL to include; doView reads it twice, once for the debug message and
	 * once for the include.
	 */
	private static final String SERVLET_URL_TAG = "url";

	/**
	 * Includes the servlet whose URL is configured in the portlet settings.
	 */
	public void doView(PortletRequest request, PortletResponse response)
		throws PortletException, IOException {

		PortletContext context = getPortletConfig().getContext();		

		// the URL of the servlet
		String url = "";
		try {
			if (getPortletLog().isDebugEnabled()) {
				getPortletLog().debug(
					"ServletInvokerPortlet: Rendering Servlet " + request.getPortletSettings().getAttribute(SERVLET_URL_TAG));
			}			
			
			// get a ContentAccessService
			ContentAccessService cas 
				= (ContentAccessService)context.getService(ContentAccessService.class);

			url = request.getPortletSettings().getAttribute(SERVLET_URL_TAG);

			// An absent or empty URL ends rendering with only a log entry, so the portlet shows no
			// output.
			if (url == null || url.equals("")) {
				getPortletLog().error(
					"ServletInvokerPortlet: No servlet url given!");
				return;
			}
			
			cas.include(url, request, response);
		} catch (Throwable th) {
			// Any Throwable lands here; url is still empty if the failure came before it was read.
			response.getWriter().println("<br>A PROBLEM OCCURED - the given url<br>  "
						+ url + "<br>could not be included...<br>"
						+ "<br>(for more details see log files)");
			getPortletLog().error("ServletInvokerPortlet: exception occured: " + th);
		}

	}
	
	 /**
	  * Only delegates to the superclass; no extra setup.
	  */
	 public void init(PortletConfig portletConfig)
            throws UnavailableException {
        	super.init(portletConfig);
    	}

}
