package com.ibm.etools.portal.sample;

import java.io.IOException;

import org.apache.jetspeed.portlet.DefaultPortletMessage;
import org.apache.jetspeed.portlet.PortletAdapter;
import org.apache.jetspeed.portlet.PortletConfig;
import org.apache.jetspeed.portlet.PortletData;
import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.PortletMessage;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;
import org.apache.jetspeed.portlet.PortletSession;
import org.apache.jetspeed.portlet.PortletSettings;
import org.apache.jetspeed.portlet.PortletURI;
import org.apache.jetspeed.portlet.UnavailableException;
import org.apache.jetspeed.portlet.event.ActionEvent;
import org.apache.jetspeed.portlet.event.ActionListener;
import org.apache.jetspeed.portlet.event.Event;
import org.apache.jetspeed.portlet.event.MessageEvent;
import org.apache.jetspeed.portlet.event.MessageListener;

public class BasicPortlet extends PortletAdapter implements ActionListener, MessageListener
{
    // Constants (JSP and JavaBean name prefixes).

    // The name of the JSP for portlet view as segment.
    public static final String VIEW_JSP = "/com_ibm_etools_portal_sample/jsp/BasicPortletView.";

    // The name of the JSP for portlet edit mode.
    public static final String EDIT_JSP = "/com_ibm_etools_portal_sample/jsp/BasicPortletEdit.";

    // The name of the JSP for portlet help mode.
    public static final String HELP_JSP = "/com_ibm_etools_portal_sample/jsp/BasicPortletHelp.";

    // The name of the JSP for portlet configure mode.
    public static final String CONFIG_JSP = "/com_ibm_etools_portal_sample/jsp/BasicPortletConfig.";

    // The name of the bean for portlet view mode.
    public static final String VIEW_BEAN = "com.ibm.etools.portal.sample.BasicPortletViewBean";

    // The name of the bean for portlet edit mode.
    public static final String EDIT_BEAN = "com.ibm.etools.portal.sample.BasicPortletEditBean";

    // The name of the bean for portlet help mode.
    public static final String HELP_BEAN = "com.ibm.etools.portal.sample.BasicPortletHelpBean";

    // The name of the bean for portlet configure mode.
    public static final String CONFIG_BEAN = "com.ibm.etools.portal.sample.BasicPortletConfigBean";

    // The name of the session-scope bean for the portlet.
    public static final String SESSION_BEAN = "com.ibm.etools.portal.sample.BasicPortletSessionBean";

    // The name of the form action from the FORM.
    public static final String FORM_ACTION = "com.ibm.etools.portal.sample.BasicPortletFormAction";

    // The name of the form action from the EDIT mode for the maximum number of events.
    public static final String MAX_EVENT_ACTION = "com.ibm.etools.portal.sample.BasicPortletMaxEventAction";

    // The data key for portlet data.
    public static final String MAX_EVENT_DATA = "com.ibm.etools.portal.sample.BasicPortletMaxEventData";

    // The name of the form action from the EDIT mode for putting userid and password.
    public static final String USER_ACTION = "com.ibm.etools.portal.sample.BasicPortletUserAction";

    // The name of UserId field from EDIT mode.
    public static final String USERID = "com.ibm.etools.portal.sample.BasicPortletUserId";

    // The name of Password field from EDIT mode.
    public static final String PASSWORD = "com.ibm.etools.portal.sample.BasicPortletPassword";

    // General constants.

    // The name of the form field from the FORM.
    public static final String TEXT = "com.ibm.etools.portal.sample.BasicPortletText";

    // The name of the form push button.
    public static final String SUBMIT = "com.ibm.etools.portal.sample.BasicPortletSubmit";

    // The name of the form push button for Cancel.
    public static final String CANCEL = "com.ibm.etools.portal.sample.BasicPortletCancel";

    // Public methods.

    /*
     * Initialize this portlet.
     * NOTE: This should only be executed by Jetspeed core while portlet is being initialized.
     */
    public void init(PortletConfig conf) throws UnavailableException
    {
	super.init(conf);
    }

    /*
     * Initialize this portlet.
     * NOTE: This should only be executed by Jetspeed core while portlet is being initialized.
     */
    public void initConcrete(PortletSettings settings) throws UnavailableException
    {
	super.initConcrete(settings);
	try
	{
	    BasicPortletSecretManager.init(getPortletConfig());
	}
	catch (Exception e)
	{
	    if (getPortletLog().isErrorEnabled())
	    {
		getPortletLog().error(new StringBuffer("Error on BasicPortletSecretManager.init(): ").append(e.getMessage()).toString());
	    }
	}
    }

    /*
     * Portlet's view mode
     *
     * @param request Portlet request.
     * @param response Portlet response.
     * @exception PortletException
     * @exception IOException
     */
    public void doView(PortletRequest request, PortletResponse response) throws PortletException, IOException
    {
	BasicPortletSessionBean sessionBean = getSessionBean(request);
	if (sessionBean == null)
	{
	    response.getWriter().println("<b>NO PORTLET SESSION YET</b>");
	    return;
	}

	// Get the bean for the portlet view mode.
	BasicPortletViewBean viewBean = new BasicPortletViewBean();
	request.setAttribute(VIEW_BEAN, viewBean);

	// Create the form action for the URL.
	PortletURI formActionURI = response.createURI();
	formActionURI.addAction(FORM_ACTION);
	viewBean.setFormActionURI(formActionURI.toString());

	// Get user name and password.
	StringBuffer userId = new StringBuffer("");
	StringBuffer password = new StringBuffer("");
	try
	{
	    BasicPortletSecretManager.getCredential(request, sessionBean, userId, password);
	}
	catch (Exception e)
	{
	    if (getPortletLog().isWarnEnabled())
	    {
		getPortletLog().warn(new StringBuffer("Warning on BasicPortletSecretManager.getCredential(): ").append(e.getMessage()).toString());
	    }
	}
	viewBean.setUserId(userId.toString());
	viewBean.setPassword(password.toString());

	// Forward to the JSP.
	getPortletConfig().getContext().include(new StringBuffer(VIEW_JSP).append(getJspExtension(request)).toString(), request, response);
    }

    /*
     * Portlet's edit mode
     *
     * @param request Portlet request.
     * @param response Portlet response.
     * @exception PortletException
     * @exception IOException
     */
    public void doEdit(PortletRequest request, PortletResponse response) throws PortletException, IOException
    {
	BasicPortletSessionBean sessionBean = getSessionBean(request);
	if (sessionBean == null)
	{
	    response.getWriter().println("<b>NO PORTLET SESSION YET</b>");
	    return;
	}

	// Get the bean for the portlet edit mode.
	BasicPortletEditBean editBean = new BasicPortletEditBean();
	request.setAttribute(EDIT_BEAN, editBean);

	// Set the portlet name.
	editBean.setPortletName("BasicPortlet");

	// Create the action for the edit button for maximum number of events.
	PortletURI maxEventActionURI = response.createReturnURI();
	maxEventActionURI.addAction(MAX_EVENT_ACTION);
	editBean.setMaxEventActionURI(maxEventActionURI.toString());

	if (BasicPortletSecretManager.isWritable(sessionBean))
	{
	    // Create the action for the edit button.
	    PortletURI userActionURI = response.createReturnURI();
	    userActionURI.addAction(USER_ACTION);
	    editBean.setUserActionURI(userActionURI.toString());

	    // Get user name and password.
	    StringBuffer userId = new StringBuffer("");
	    StringBuffer password = new StringBuffer("");
	    try
	    {
		BasicPortletSecretManager.getCredential(request, sessionBean, userId, password);
	    }
	    catch (Exception e)
	    {
		if (getPortletLog().isWarnEnabled())
		{
		    getPortletLog().warn(new StringBuffer("Warning on BasicPortletSecretManager.getCredential(): ").append(e.getMessage()).toString());
		}
	    }
	    editBean.setUserId(userId.toString());
	    editBean.setPassword(password.toString());
	}

	// Forward to the JSP.
	getPortletConfig().getContext().include(new StringBuffer(EDIT_JSP).append(getJspExtension(request)).toString(), request, response);
    }

    /*
     * Portlet's help mode
     *
     * @param request Portlet request.
     * @param response Portlet response.
     * @exception PortletException
     * @exception IOException
     */
    public void doHelp(PortletRequest request, PortletResponse response) throws PortletException, IOException
    {
	// Get the bean for the portlet help mode.
	BasicPortletHelpBean helpBean = new BasicPortletHelpBean();
	request.setAttribute(HELP_BEAN, helpBean);

	// Set the portlet name.
	helpBean.setPortletName("BasicPortlet");

	// Forward to the JSP.
	getPortletConfig().getContext().include(new StringBuffer(HELP_JSP).append(getJspExtension(request)).toString(), request, response);
    }

    /*
     * Portlet's configure mode
     *
     * @param request Portlet request.
     * @param response Portlet response.
     * @exception PortletException
     * @exception IOException
     */
    public void doConfigure(PortletRequest request, PortletResponse response) throws PortletException, IOException
    {
	// Get the bean for the portlet configure mode.
	BasicPortletConfigBean configBean = new BasicPortletConfigBean();
	request.setAttribute(CONFIG_BEAN, configBean);

	// Set the portlet name.
	configBean.setPortletName("BasicPortlet");

	// Forward to the JSP.
	getPortletConfig().getContext().include(new StringBuffer(CONFIG_JSP).append(getJspExtension(request)).toString(), request, response);
    }

    /*
     * Action events.
     *
     * @param event ActionEvent fired by the requester.
     * @exception PortletException
     */
    public void actionPerformed(ActionEvent event) throws PortletException
    {
	if (getPortletLog().isDebugEnabled())
	{
	    getPortletLog().debug("ActionListener - actionPerformed called");
	}

	// An action string identifies an event.
	String actionString = event.getActionString();
	reportEvent(event, new StringBuffer("actionPerformed: [action='").append(actionString).append("']").toString());

	// Get the request.
	PortletRequest request = event.getRequest();

	// Get the session data object.
	BasicPortletSessionBean sessionBean = getSessionBean(request);

	// Dispatch on the form action key.
	if (FORM_ACTION.equals(actionString))
	{
	    // Keep the submitted text in the session bean.
	    sessionBean.setFormText(request.getParameter(TEXT));
	}

	// Dispatch on the form action for the maximum number of events.
	if (MAX_EVENT_ACTION.equals(actionString) &&
	    null != request.getParameter(SUBMIT))
	{
	    try
	    {
		int maxEvent = Integer.parseInt(request.getParameter(TEXT));
		if (0 < maxEvent)
		{
		    // Store the event count to the portlet instance data.
		    sessionBean.setMaxEvent(maxEvent);
		    PortletData data = request.getData();
		    data.setAttribute(MAX_EVENT_DATA, String.valueOf(maxEvent));
		    try
		    {
			data.store();
		    }
		    catch (IOException ioe)
		    {
			if (getPortletLog().isErrorEnabled())
			{
			    getPortletLog().error(new StringBuffer("Error on PortletData.store(): ").append(ioe.getMessage()).toString());
			}
		    }
		}
	    }
	    catch (NumberFormatException nfe)
	    {
		if (getPortletLog().isErrorEnabled())
		{
		    getPortletLog().error(new StringBuffer("Invalid maximum event count: ").append(nfe.getMessage()).toString());
		}
	    }
	}

	// Dispatch on the form action for putting user name and password.
	if (USER_ACTION.equals(actionString) &&
	    null != request.getParameter(SUBMIT))
	{
	    // Put the secret type and vault slot name.
	    String secretTypeValue = request.getParameter("SecretType");
	    String vaultSlotName = request.getParameter("VaultSlotName");
	    if (null != secretTypeValue &&
		null != vaultSlotName &&
		!secretTypeValue.trim().equals("") &&
		!vaultSlotName.trim().equals(""))
	    {
		sessionBean.setSecretType(Integer.parseInt(secretTypeValue));
		sessionBean.setVaultSlotName(vaultSlotName);
	    }
	    // Put the user name and password.
	    String userID = request.getParameter(USERID);
	    String password = request.getParameter(PASSWORD);
	    if (null != userID &&
		null != password &&
		!userID.trim().equals("") &&
		!password.trim().equals(""))
	    {
		try
		{
		    BasicPortletSecretManager.setCredential(request, sessionBean, userID, password);
		}
		catch (Exception e)
		{
		    if (getPortletLog().isErrorEnabled())
		    {
			getPortletLog().error(new StringBuffer("Error on BasicPortletSecretManager.setCredential(): ").append(e.getMessage()).toString());
		    }
		}
	    }
	}
    }

    /*
     * Message events.
     *
     * @param event MessageEvent fired by the requester.
     * @exception PortletException
     */
    public void messageReceived(MessageEvent event) throws PortletException
    {
	if (getPortletLog().isDebugEnabled())
	{
	    getPortletLog().debug("MessageListener - messageReceived called");
	}

	// A message identifies an event.
	PortletMessage msg = event.getMessage();
	reportEvent(event, new StringBuffer("messageReceived: [").append(msg.toString()).append("]").toString());

	// Read the text of a default message.
	if (msg instanceof DefaultPortletMessage)
	{
	    ((DefaultPortletMessage)msg).getMessage();
	}
    }

    // Private methods.

    /*
     * Get the session data object.
     *
     * @param request Portlet request.
     * @return BasicPortletSessionBean The session data for the portlet.
     */
    private BasicPortletSessionBean getSessionBean(PortletRequest request)
    {
	PortletSession session = request.getPortletSession();
	if (null != session)
	{
	    BasicPortletSessionBean sessionBean = (BasicPortletSessionBean)session.getAttribute(SESSION_BEAN);
	    if (null == sessionBean)
	    {
		sessionBean = new BasicPortletSessionBean();
		session.setAttribute(SESSION_BEAN, sessionBean);

		// Restore the maximum number of events from the portlet instance data.
		try
		{
		    PortletData data = request.getData();
		    String eventCount = (String)data.getAttribute(MAX_EVENT_DATA);
		    int maxEvent = Integer.parseInt(eventCount);
		    if (0 < maxEvent)
		    {
			sessionBean.setMaxEvent(maxEvent);
		    }
		}
		catch (NumberFormatException nfe)
		{
		    if (getPortletLog().isErrorEnabled())
		    {
			getPortletLog().error(new StringBuffer("Invalid maximum event count: ").append(nfe.getMessage()).toString());
		    }
		}

		// Get the secret type from the portlet settings.
		String secretTypeValue = request.getPortletSettings().getAttribute("SecretType");
		if (null != secretTypeValue)
		{
		    try
		    {
			sessionBean.setSecretType(Integer.parseInt(secretTypeValue));
		    }
		    catch (NumberFormatException nfe)
		    {
			if (getPortletLog().isErrorEnabled())
			{
			    getPortletLog().error(new StringBuffer("Invalid secret type: ").append(nfe.getMessage()).toString());
			}
		    }
		}
		sessionBean.setVaultSlotName(request.getPortletSettings().getAttribute("VaultSlotName"));
	    }

	    return sessionBean;
	}
	else
	{
	    return null;
	}
    }

    /*
     * Utility method to add event report text to the session data.
     *
     * @param event        Triggering event.
     * @param eventMessage Text message.
     */
    private void reportEvent(Event event, String eventMessage)
    {
	BasicPortletSessionBean sessionBean = getSessionBean(event.getRequest());
	if (null != sessionBean)
	{
	    sessionBean.addEventText(eventMessage);
	}
    }

    /*
     * Get the extension of jsp files.
     *
     * @param request Portlet request.
     * @return "jsp" or "extension".
     */
    private static String getJspExtension(PortletRequest request)
    {
	String markupName = request.getClient().getMarkupName();
	if (markupName.equals("_markup_"))
	{
	    return "extension";
	}
	else
	{
	    return "jsp";
	}
    }
}
