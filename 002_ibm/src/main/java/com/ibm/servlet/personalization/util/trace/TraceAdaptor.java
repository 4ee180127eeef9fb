package com.ibm.servlet.personalization.util.trace;

/**
 * The TraceListener which receives notifications to change the Trace-Spec
 * should extend this class to handle the change request.
 */
public class TraceAdaptor {

    private static final String copyright =
        "Licensed Materials - Property of IBM\n\n" +
        "5724-B88\n\n" +
        "© Copyright IBM Corp.  2001, 2002";

    /**
     *  Method that is called when trace spec changes. 
     */
    public void traceSpecChanged(TraceEvent e) {
    }
}
