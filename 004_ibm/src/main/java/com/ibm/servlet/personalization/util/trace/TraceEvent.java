/*
 * Tells a registered TraceAdaptor the trace state that TraceManager has just switched to.
 */
package com.ibm.servlet.personalization.util.trace;

/**
 * The notification passed to TraceAdaptor.traceSpecChanged.
 */
public class TraceEvent {

    private boolean traceEnabled;

    TraceEvent(boolean traceEnabled) {
        this.traceEnabled = traceEnabled;
    }

    /**
     *  Returns true if trace is now enabled.
     */
    public boolean isTraceEnabled() {
        return traceEnabled;
    }
}
