package com.ibm.wcp.analysis.util;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.event.LogListener;
import com.ibm.wcp.analysis.event.LogManager;

import javax.naming.NamingException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A servlet for handling feedback configuration changes.
 */
public class FeedbackServlet extends HttpServlet {
    private static String CLASSNAME = null;

    private static final String METHOD_INIT="init";
    private static final String METHOD_DO_GET="doGet";
    private static final String METHOD_DO_POST="doPost";
    private static final String METHOD_PROCESS_REQUEST="processRequest";
    private static final String METHOD_LOAD_PROPERTIES="loadProperties";
    private static final String METHOD_DESTROY="destroy";

    private final static String DEBUG_PROP_VALUE =
        "Value of property {0} is {1}.";
    private final static String DEBUG_INVALID_PARM =
        "Value of {0} parameter, {1}, is invalid; default value {2} used.";
    private final static String DEBUG_CLASS_ERROR =
        "Unable to load custom listener class {0}.";

    /**
     * Initializes the servlet and marks reporting as not installed when the
     * feedback data source cannot be looked up.
     * @param   config  The ServletConfig object that contains configuration
     *                  information for this servlet.
     * @exception   ServletException    If an exception occurs that
     *                                  interferes with the servlet's normal
     *                                  operation.
     */
    public void init(ServletConfig config) throws ServletException {
        super.init(config);

        // Get the name of the class - debug purposes
        if ( CLASSNAME == null ) {
            CLASSNAME = this.getClass().getName();
        }
        if ( Logger.isTraceEnabled(Logger.ENTRY) ) {
            Logger.traceEntry(CLASSNAME, METHOD_INIT);
        }

        // Figure out if the representative schema's data source exists.  If
        // not then reporting is not installed.
        try {
            LogSettings.getInstance().getSSDataSource();
        } catch ( NamingException ne ) {
            LogSettings.getInstance().setReportingInstalled(false);
        }

        if ( Logger.isTraceEnabled(Logger.EXIT) ) {
            Logger.traceExit(CLASSNAME, METHOD_INIT);
        }
    }

    /**
     * Handle GET requests
     * @param   request The HTTP request
     * @param   response    The server's response to the client
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) {
        if ( Logger.isTraceEnabled(Logger.ENTRY) ) {
            Logger.traceEntry(CLASSNAME, METHOD_DO_GET);
        }

        processRequest(request, response);

        if ( Logger.isTraceEnabled(Logger.EXIT) ) {
            Logger.traceExit(CLASSNAME, METHOD_DO_GET);
        }
    }

    /**
     * Handle POST requests
     * @param   request The HTTP request
     * @param   response    The server's response to the client
     */
    public void doPost(HttpServletRequest request, HttpServletResponse
            response) {
        if ( Logger.isTraceEnabled(Logger.ENTRY) ) {
            Logger.traceEntry(CLASSNAME, METHOD_DO_POST);
        }

        processRequest(request, response);

        if ( Logger.isTraceEnabled(Logger.EXIT) ) {
            Logger.traceExit(CLASSNAME, METHOD_DO_POST);
        }
    }

    /**
     * Performs the processing that is the same for GET and POST requests
     * @param   request The HTTP request
     * @param   response    The HTTP response
     */
    protected void processRequest(HttpServletRequest request, HttpServletResponse
            response) {
        if ( Logger.isTraceEnabled(Logger.ENTRY) ) {
            Logger.traceEntry(CLASSNAME, METHOD_PROCESS_REQUEST);
        }

        try {
            // Update the event logging state
            LogSettings settings = LogSettings.getInstance();
            boolean enableLogging = false;
            String parmString = null;

            // Event gathering
            parmString = request.getParameter(LogConstants.CONFIG_ENABLE);
            if ( parmString != null ) {
                enableLogging = true;
            }

            settings.setLoggingEnabled(enableLogging);
        } catch ( Exception e ) {
            // Something has gone wrong
            if ( Logger.isTraceEnabled(Logger.ENTRYEXIT) ) {
                Logger.trace(Logger.ENTRYEXIT, CLASSNAME,
                    METHOD_PROCESS_REQUEST, e.getMessage());
            }

        } finally {
            // Return "No Content"
            try {
                response.setStatus(response.SC_NO_CONTENT);
            } catch ( Exception e1 ) {
                // Ignored
            }
        }

        if ( Logger.isTraceEnabled(Logger.EXIT) ) {
            Logger.traceExit(CLASSNAME, METHOD_PROCESS_REQUEST);
        }
    }

    /**
     * Called by the servlet engine when it is unloading the servlet.
     * Removes all registered log listeners.
     */
    public void destroy() {
        if ( Logger.isTraceEnabled(Logger.ENTRY) ) {
            Logger.traceEntry(CLASSNAME, METHOD_DESTROY);
        }

        LogListener[] listeners = LogManager.getInstance().getListeners();
        for (int i=0; i < listeners.length; i++) {
            LogManager.getInstance().removeListener(listeners[i]);
        }

        if ( Logger.isTraceEnabled(Logger.EXIT) ) {
            Logger.traceExit(CLASSNAME, METHOD_DESTROY);
        }
    }

//------------------------Internally required static variables ------------//
    private static final String COPYRIGHT =
          "Licensed Materials - Property of Example Vendor\n\n"
        + "5724-B88\n\n"
        + "\u00a9 Copyright Example Vendor Corp.  2001, 2002";
}
