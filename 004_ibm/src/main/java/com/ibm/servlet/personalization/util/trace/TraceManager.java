/*
 * Static trace facade of the personalization runtime. Trace goes through the WCM Logger: debug at
 * level L1, entry and exit at the entry/exit level, and error as a keyed error message, so it is
 * switched on and off with the Logger's trace settings. Classes that cache the trace state
 * register a TraceAdaptor under a name; whenever isTraceEnabled finds that the state differs from
 * the one last announced, every registered adaptor gets a TraceEvent with the new state, and a
 * newly registered adaptor is told the current state at once.
 */
package com.ibm.servlet.personalization.util.trace;

import com.ibm.wcm.utils.Logger;

import java.util.Vector;

/**
 * Trace entry point of the personalization runtime.
 */
public class TraceManager {

    private static final String CLASS_NAME = "com.ibm.servlet.personalization.util.trace.TraceManager";

    /**
     * Registered adaptors and the names they were registered under, at the same index.
     */
    private static Vector adaptors = new Vector();
    private static Vector adaptorNames = new Vector();

    /**
     * The trace state last announced to the adaptors.
     */
    private static boolean announcedState = false;

    /**
     * Registers an adaptor to be told when trace is switched on or off, and tells it the current
     * state.
     */
    public static void register(String name, TraceAdaptor adaptor) {
        boolean enabled = isTraceEnabled();
        synchronized (TraceManager.class) {
            adaptorNames.addElement(name);
            adaptors.addElement(adaptor);
        }
        adaptor.traceSpecChanged(new TraceEvent(enabled));
    }

    /**
     * Returns true if trace is enabled. A change since the last call is announced to every
     * registered adaptor.
     */
    public static boolean isTraceEnabled() {
        boolean enabled = Logger.isTraceEnabled(Logger.L1);
        if (enabled != announcedState) {
            announce(enabled);
        }
        return enabled;
    }

    private static void announce(boolean enabled) {
        Vector toTell;
        synchronized (TraceManager.class) {
            if (enabled == announcedState) {
                return;
            }
            announcedState = enabled;
            toTell = (Vector) adaptors.clone();
        }
        TraceEvent event = new TraceEvent(enabled);
        for (int i = 0; i < toTell.size(); i++) {
            ((TraceAdaptor) toTell.elementAt(i)).traceSpecChanged(event);
        }
    }

    /**
     *  Traces a message.
     */
    public static void debug(String message) {
        Logger.trace(message);
    }

    /**
     *  Traces the entry into a method named as "Class.method" (an argument list may follow).
     */
    public static void entry(String methodName) {
        int dot = classEnd(methodName);
        Logger.traceEntry(dot < 0 ? null : methodName.substring(0, dot), methodName.substring(dot + 1));
    }

    /**
     *  Traces the exit from a method named as in entry.
     */
    public static void exit(String methodName) {
        int dot = classEnd(methodName);
        Logger.traceExit(dot < 0 ? null : methodName.substring(0, dot), methodName.substring(dot + 1));
    }

    /**
     *  Logs an error message by its key, with the English text and the exception as parameters.
     */
    public static void error(Throwable t, String key, String message) {
        Logger.log(Logger.ERROR, CLASS_NAME, "error", key, message, t);
    }

    /**
     *  Logs an error message by its key, with the English text as parameter.
     */
    public static void error(String key, String message) {
        Logger.log(Logger.ERROR, CLASS_NAME, "error", key, message);
    }

    /**
     * Index of the dot that ends the class part of "Class.method(args)", or -1.
     */
    private static int classEnd(String methodName) {
        int paren = methodName.indexOf('(');
        return methodName.lastIndexOf('.', paren < 0 ? methodName.length() : paren);
    }
}
