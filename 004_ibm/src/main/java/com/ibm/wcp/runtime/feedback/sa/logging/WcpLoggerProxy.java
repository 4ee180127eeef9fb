/*
 * Routes the trace of the feedback mart's Logger to the product's one trace facility, the static
 * com.ibm.wcm.utils.Logger, so both kinds of trace go to the same place under the same switches.
 */
package com.ibm.wcp.runtime.feedback.sa.logging;

/**
 * Trace access for the feedback mart classes.
 */
public class WcpLoggerProxy
{
    /**
     * Returns true if the specified trace level is loggable.
     * @param trcLvl trace level to check
     */
    public static boolean isTraceEnabled(long trcLvl)
    {
        return com.ibm.wcm.utils.Logger.isTraceEnabled(trcLvl);
    }

    /**
     * Traces a message at the default trace level.
     * @param msg trace message
     */
    public static void trace(String msg)
    {
        com.ibm.wcm.utils.Logger.trace(msg);
    }
}
