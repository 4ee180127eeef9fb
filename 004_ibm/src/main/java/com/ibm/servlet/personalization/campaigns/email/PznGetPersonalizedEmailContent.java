/*
 * Serves loopback-only requests that preview personalized email content. It reads the recipient,
 * preview time and content URL from request parameters, stores the recipient in the HTTP session
 * and redirects the client to the content URL. GET and POST both go to performTask, which first
 * sets up the shared message bundle and trace component if that has not happened yet. Rejected
 * requests and requests without a content URL are logged and end with no redirect.
 */
package com.ibm.servlet.personalization.campaigns.email;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ejs.ras.TraceElement;
import com.ibm.ejs.sm.client.ui.NLS;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class returns content for an email.
 */
public class PznGetPersonalizedEmailContent extends HttpServlet
{

    /**
     * Shared by all instances and starts null; setUpLogAndTrace fills both on the first
     * performTask call. rb stays null if the bundle cannot be loaded.
     */
    static NLS rb;
    static TraceComponent tc;

    public static String RESOURCE = "resource";
    public static String PROPERTY = "property";
    public static String NAME = "name";
    public static String VALUE = "value";


    public static String TIMESTAMP_PATTERN_352 = "yyyy-MM-dd HH:mm";

    /**
     * Names of the request parameters that performTask reads.
     */
    public static final String emailContentUser =
        "PznGetPersonalizedEmailContentUserProfile";
    public static final String emailContentTime =
        "PznGetPersonalizedEmailContentTime";
    public static final String emailContentURL =
        "PznGetPersonalizedEmailContentURL";

    /**
     * Handle a GET request
     * @param req the request object containing request parameters
     * @param resp the response object for setting the response values
     * @exception ServletException
     * @exception IOException
     */
    public void doGet(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException {

        performTask(req, resp);
    }


    /**
     * Handle a POST request
     * @param req the request object containing request parameters
     * @param resp the response object for setting the response values
     * @exception ServletException
     * @exception IOException
     */
    public void doPost(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException {
        performTask(req, resp);
    }

    /**
     * Get the servlet info.
     * @return servlet info
     */
    public String getServletInfo() {
        return "";
    }

    /**
     * Get the message corresponding to the key from NLS, or the default
     * message if not found.
     * @param key the key
     * @param def the default message
     * @return the message
     */
    static String getString(String key, String def)
    {
        // A null bundle means loading failed, so every lookup falls back to the caller's default
        // text.
        if (rb == null)
            return def;
        else
            return rb.getString(key, def);
    }

    /**
     * Initialize the servlet
     * @param config the servlet config object
     */
    public void init(ServletConfig config) throws ServletException
    {
        super.init(config);
    }


    /*
     * Get the user, time, and URL parameters and redirect to the content URL
     */
    public void performTask(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException
    {

        // tc doubles as the set-up flag. It is assigned after rb, so once tc is non-null both are
        // ready and the trace calls below cannot hit a null component.
        if ( tc == null )
              setUpLogAndTrace();

        if (tc.isEntryEnabled()) Tr.entry(tc, "PznGetPersonalizedEmailContent.performTask");

	String errorString = null;

	// Only requests addressed to localhost from the local machine are served
	if (!req.getServerName().equals("localhost") || !isLoopbackRequest(req))
	  {
	    Tr.debug(tc,"Unauthorized access " + this.getClass().getName() + " by " +
	        req.getRemoteHost() + " using " + req.getRequestURI());

	    // Returns without writing anything to the response.
	    return;
	  } 
	else {

	  /*
	   * Process the request parameters
	   */

	  String previewTimeStamp  =
	    req.getParameter(emailContentTime);

	  if (tc.isDebugEnabled()) Tr.debug(tc,"PznGetPersonalizedEmailContent.performTask -- preview time: " + previewTimeStamp);

	  String emailRecipient =
	    req.getParameter(emailContentUser);

	  if (tc.isDebugEnabled()) Tr.debug(tc,"PznGetPersonalizedEmailContent.performTask -- email recipient: " + emailRecipient);

	  String contentURL =
	    req.getParameter(emailContentURL);

	  if (tc.isDebugEnabled()) Tr.debug(tc,"PznGetPersonalizedEmailContent.performTask -- content url: " + contentURL);

	  // Without a URL there is nowhere to redirect, so the request ends after the error is logged.
	  if ( contentURL == null )
	    {
	      Tr.error(tc, getString("NoEmailContentURL", "No url to preview") +
		       " PznGetPersonalizedEmailContent.performTask");
	      errorString = "<PreviewRC status=\"NoPreviewURL\"";

	    }

	  if( errorString == null )
	    {

	      // Set the userName in the session
	      req.getSession().setAttribute("pzn.userName",emailRecipient);

	      // Send a redirect to encoded url
	      resp.sendRedirect(resp.encodeRedirectURL(contentURL));
	    }
	}

     }

    /*
     * Determine whether the request was made over a loopback connection
     */
    private static boolean isLoopbackRequest(HttpServletRequest req)
    {
        String remoteAddr = req.getRemoteAddr();
        // With no address the connection cannot be shown to be local, so the request is refused.
        if (remoteAddr == null)
            return false;
        try {
            return InetAddress.getByName(remoteAddr).isLoopbackAddress();
        } catch (UnknownHostException e) {
            return false;
        }
    }

    /*
     * Set up the message bundle and the trace component
     */
    static void setUpLogAndTrace()
    {
        try {
            rb = new NLS("com.ibm.servlet.personalization.nls.persconfig");
        } catch (Throwable t) {
            rb = null;
        }

         // The Class object is looked up once and cached in emailContentClass. Its name is the key
         // under which the trace component registers.
         tc = Tr.register((emailContentClass == null ?
            (emailContentClass = classForName("com.ibm.servlet.personalization.campaigns.email.PznGetPersonalizedEmailContent")) :
            	 emailContentClass).getName(), "IBM WebSphere Portal content publishing",null);
    }


    static  Class emailContentClass;
    
    static  Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            // Rethrows as the unchecked NoClassDefFoundError, so setUpLogAndTrace declares no
            // exceptions.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
	

}
