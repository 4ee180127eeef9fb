package com.ibm.etools.portal.sample;

import java.io.IOException;

import org.apache.jetspeed.portlet.DefaultPortletMessage;
import org.apache.jetspeed.portlet.PortletAdapter;
import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;
import org.apache.jetspeed.portlet.PortletURI;
import org.apache.jetspeed.portlet.event.ActionEvent;
import org.apache.jetspeed.portlet.event.ActionListener;

/**
 * A portlet that sends the submitted text as a portlet message.
 */
public class BasicPortletMessageSender extends PortletAdapter implements ActionListener
{
	// Constants (Action names)
	
	/**
	 * The action from this portlet.
	 */
	public static final String ACTION = "com.ibm.etools.portal.sample.BasicPortletMessageSenderAction";

	/**
	 * The request attribute holding the action URI.
	 */
	public static final String ACTION_URI = "com.ibm.etools.portal.sample.BasicPortletMessageSenderActionURI";

	/**
	 * The text for the message.
	 */
	public static final String TEXT = "com.ibm.etools.portal.sample.BasicPortletMessageSenderText";

	/**
	 * The same name corresponding to the push button in the JSP file.
	 */
	public static final String SUBMIT = "com.ibm.etools.portal.sample.BasicPortletMessageSenderSubmit";
	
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
		// Create the action for the URL.
		PortletURI messageActionURI = response.createURI();
		messageActionURI.addAction(ACTION);
		request.setAttribute(ACTION_URI, messageActionURI.toString());

		getPortletConfig().getContext().include("/com_ibm_etools_portal_sample/jsp/BasicPortletMessageSenderView.jsp", request, response);
	}
	
	// Public methods
	
	/**
	 * Action events.
	 * @param event ActionEvent fired by the requester.
	 * @exception PortletException
	 */
	public void actionPerformed(ActionEvent event) throws PortletException
	{
		// An action string identifies an event.
		if (ACTION.equals(event.getActionString()))
		{
			getPortletConfig().getContext().send(null, new DefaultPortletMessage(event.getRequest().getParameter(TEXT)));
		}
	}
}
