/*
 * Stand-in for the application server's JRAS trace logger (com.ibm.websphere.ras.WsJrasTraceLogger).
 * Whether a record type is loggable follows the trace specification of com.ibm.ejs.ras.Tr for
 * the logger's name or group: entry/exit records (type bit 4) need entryExit, type 2048 (L1)
 * needs event, and the finer types need debug. Loggable records are printed to System.out.
 */
package com.ibm.websphere.ras;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ras.RASLogger;

public class WsJrasTraceLogger extends RASLogger {

    private final String name;
    private TraceComponent tc;

    WsJrasTraceLogger(String name) {
        super(name);
        this.name = name;
        this.tc = Tr.register(name, null, null);
    }

    /** Joins the logger to a group, so that the trace specification can name the group. */
    void setGroup(String group) {
        tc = Tr.register(name, group, null);
    }

    public boolean isLoggable(long type) {
        if ((type & 4) != 0) return tc.isEntryEnabled();
        if ((type & ~2047L) == 2048L) return tc.isEventEnabled();
        return tc.isDebugEnabled();
    }

    public void trace(long type, Object origin, String method, String text) {
        if (isLoggable(type)) print("d", origin, method, text, null);
    }

    public void trace(long type, Object origin, String method, String text, Object parm) {
        if (isLoggable(type)) print("d", origin, method, text, parm);
    }

    public void trace(long type, Object origin, String method, String text, Object parm1, Object parm2) {
        if (isLoggable(type)) print("d", origin, method, text, new Object[] {parm1, parm2});
    }

    public void entry(long type, Object origin, String method) {
        if (isLoggable(type)) print(">", origin, method, "Entry", null);
    }

    public void entry(long type, Object origin, String method, Object parm) {
        if (isLoggable(type)) print(">", origin, method, "Entry", parm);
    }

    public void entry(long type, Object origin, String method, Object parm1, Object parm2) {
        if (isLoggable(type)) print(">", origin, method, "Entry", new Object[] {parm1, parm2});
    }

    public void exit(long type, Object origin, String method) {
        if (isLoggable(type)) print("<", origin, method, "Exit", null);
    }

    public void exit(long type, Object origin, String method, Object returnValue) {
        if (isLoggable(type)) print("<", origin, method, "Exit", returnValue);
    }
}
