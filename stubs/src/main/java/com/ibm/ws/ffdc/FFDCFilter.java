/*
 * Stand-in for the application server's first-failure data capture (com.ibm.ws.ffdc.FFDCFilter).
 * The first time an exception is reported at a source id and probe id, an incident line with the
 * exception and the reporting object's class is printed to System.err; later reports at the same
 * place are only counted.
 */
package com.ibm.ws.ffdc;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class FFDCFilter {

    /** Number of reports per "sourceId probeId". */
    private static final Hashtable incidents = new Hashtable();

    public static void processException(Throwable th, String sourceId, String probeId) {
        processException(th, sourceId, probeId, null);
    }

    public static void processException(Throwable th, String sourceId, String probeId, Object callerThis) {
        String key = sourceId + " " + probeId;
        int count;
        synchronized (incidents) {
            Integer seen = (Integer) incidents.get(key);
            count = seen == null ? 1 : seen.intValue() + 1;
            incidents.put(key, new Integer(count));
        }
        if (count == 1) {
            System.err.println("[" + new SimpleDateFormat("yy/MM/dd HH:mm:ss:SSS").format(new Date()) + "] FFDC incident "
                               + key + ": " + th
                               + (callerThis == null ? "" : " (in " + callerThis.getClass().getName() + ")"));
        }
    }
}
