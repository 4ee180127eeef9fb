/*
 * Stand-in for the application server's JRAS message logger (com.ibm.websphere.ras.WsJrasMessageLogger).
 * message() logs a keyed message from the message file, textMessage() logs literal text; both
 * print "A" (audit, 1), "W" (warning, 2), "E" (error, 4) or "I" records to System.out.
 */
package com.ibm.websphere.ras;

import com.ibm.ras.RASMessageLogger;

public class WsJrasMessageLogger extends RASMessageLogger {

    WsJrasMessageLogger(String name) {
        super(name);
    }

    public void message(long type, Object origin, String method, String key) {
        print(typeName(type), origin, method, getMessage(key, null), null);
    }

    public void message(long type, Object origin, String method, String key, Object parm) {
        print(typeName(type), origin, method, getMessage(key, parm), null);
    }

    public void message(long type, Object origin, String method, String key, Object parm1, Object parm2) {
        print(typeName(type), origin, method, getMessage(key, new Object[] {parm1, parm2}), null);
    }

    public void textMessage(long type, Object origin, String method, String text) {
        print(typeName(type), origin, method, text, null);
    }

    public void textMessage(long type, Object origin, String method, String text, Object parm) {
        print(typeName(type), origin, method, format(text, parm), null);
    }

    public void textMessage(long type, Object origin, String method, String text, Object parm1, Object parm2) {
        print(typeName(type), origin, method, format(text, new Object[] {parm1, parm2}), null);
    }

    private static String typeName(long type) {
        if ((type & 4) != 0) return "E";
        if ((type & 2) != 0) return "W";
        if ((type & 1) != 0) return "A";
        return "I";
    }
}
