package com.ibm.etools.portal.sample;

import java.io.IOException;

import org.apache.jetspeed.portlet.PortletAdapter;
import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;

/**
 * A portlet that shows the C2A sender view.
 */
public class BasicPortletC2ASender extends PortletAdapter
{
	// Public methods
	
	/**
	 * Portlet's view mode.
	 * @param request portlet request
	 * @param response portlet response
	 * @exception PortletException
	 * @exception IOException
	 */
	public void doView(PortletRequest request, PortletResponse response)
	throws PortletException, IOException
	{
		getPortletConfig().getContext().include("/com_ibm_etools_portal_sample/jsp/BasicPortletC2ASenderView.jsp", request, response);
	}

}
