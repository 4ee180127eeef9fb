/*
 * Stand-in for the application server's trace facility (com.ibm.ejs.ras.Tr). Classes register a
 * TraceComponent by name and group; entry, exit, debug and event records are printed to
 * System.out when the trace specification enables them for the component, while error, warning
 * and fatal messages are always printed.
 *
 * The trace specification is the system property com.ibm.ejs.ras.traceSpec, read again whenever
 * it changes: entries "pattern=level" separated by ':', where pattern is a component name, a group
 * name or "*" (a trailing '*' matches any suffix) and level is one of off, event, entryExit, debug
 * or all. A trailing "=enabled" or "=disabled" on an entry is accepted; "disabled" means off. The
 * last matching entry wins. Example: -Dcom.ibm.ejs.ras.traceSpec=com.ibm.wcm.*=all
 */
package com.ibm.ejs.ras;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class Tr {

    /** The system property that holds the trace specification. */
    static final String SPEC_PROPERTY = "com.ibm.ejs.ras.traceSpec";

    static final int OFF = 0;
    static final int EVENT = 1;
    static final int ENTRY_EXIT = 2;
    static final int DEBUG = 3;
    static final int ALL = 4;

    private static String parsedSpec = "";
    private static List patterns = new ArrayList();
    private static List levels = new ArrayList();

    // ------------------------------------------------------------------ registration

    public static TraceComponent register(String name, String group, String bundleName) {
        return new TraceComponent(name, group, bundleName);
    }

    public static TraceComponent register(String name, String group) {
        return register(name, group, null);
    }

    public static TraceComponent register(Class c, String group, String bundleName) {
        return register(c.getName(), group, bundleName);
    }

    public static TraceComponent register(Class c) {
        return register(c.getName(), null, null);
    }

    // ------------------------------------------------------------------ trace records

    public static void entry(TraceComponent tc, String methodName) {
        if (tc.isEntryEnabled()) print(tc, ">", "Entry " + methodName, null);
    }

    public static void entry(TraceComponent tc, String methodName, Object parms) {
        if (tc.isEntryEnabled()) print(tc, ">", "Entry " + methodName, parms);
    }

    public static void exit(TraceComponent tc, String methodName) {
        if (tc.isEntryEnabled()) print(tc, "<", "Exit " + methodName, null);
    }

    public static void exit(TraceComponent tc, String methodName, Object returnValue) {
        if (tc.isEntryEnabled()) print(tc, "<", "Exit " + methodName, returnValue);
    }

    public static void debug(TraceComponent tc, String text) {
        if (tc.isDebugEnabled()) print(tc, "d", text, null);
    }

    public static void debug(TraceComponent tc, String text, Object parms) {
        if (tc.isDebugEnabled()) print(tc, "d", text, parms);
    }

    public static void event(TraceComponent tc, String text) {
        if (tc.isEventEnabled()) print(tc, "1", text, null);
    }

    // ------------------------------------------------------------------ messages (always printed)

    public static void warning(TraceComponent tc, String msgKey) {
        message(tc, "W", msgKey, null);
    }

    public static void error(TraceComponent tc, String msgKey) {
        message(tc, "E", msgKey, null);
    }

    public static void error(TraceComponent tc, String msgKey, Object parms) {
        message(tc, "E", msgKey, parms);
    }

    public static void fatal(TraceComponent tc, String msgKey) {
        message(tc, "F", msgKey, null);
    }

    // ------------------------------------------------------------------ internals

    /** A key found in the component's bundle is replaced by its text, formatted with the parms. */
    private static void message(TraceComponent tc, String type, String msgKey, Object parms) {
        String text = tc.getMessage(msgKey);
        if (text != null) {
            Object[] args = parms instanceof Object[] ? (Object[]) parms : (parms == null ? new Object[0] : new Object[] {parms});
            print(tc, type, MessageFormat.format(text, args), null);
        } else {
            print(tc, type, msgKey, parms);
        }
    }

    private static void print(TraceElement te, String type, String text, Object parms) {
        StringBuffer sb = new StringBuffer();
        sb.append('[').append(new SimpleDateFormat("yy/MM/dd HH:mm:ss:SSS").format(new Date())).append("] ");
        sb.append(Thread.currentThread().getName()).append(' ');
        sb.append(te.getName()).append(' ').append(type).append(' ').append(text);
        if (parms instanceof Object[]) {
            Object[] a = (Object[]) parms;
            for (int i = 0; i < a.length; i++) sb.append("\n                                 ").append(a[i]);
        } else if (parms != null) {
            sb.append("\n                                 ").append(parms);
        }
        System.out.println(sb.toString());
    }

    /** The trace level the current specification gives the element. */
    static synchronized int level(TraceElement te) {
        String spec = System.getProperty(SPEC_PROPERTY, "");
        if (!spec.equals(parsedSpec)) parse(spec);
        int level = OFF;
        for (int i = 0; i < patterns.size(); i++) {
            String p = (String) patterns.get(i);
            if (matches(p, te.getName()) || matches(p, te.getGroup())) {
                level = ((Integer) levels.get(i)).intValue();
            }
        }
        return level;
    }

    private static boolean matches(String pattern, String name) {
        if (name == null) return false;
        if (pattern.endsWith("*")) return name.startsWith(pattern.substring(0, pattern.length() - 1));
        return pattern.equals(name);
    }

    private static void parse(String spec) {
        List p = new ArrayList();
        List l = new ArrayList();
        StringTokenizer entries = new StringTokenizer(spec, ":");
        while (entries.hasMoreTokens()) {
            String[] parts = entries.nextToken().trim().split("=");
            if (parts.length < 2 || parts[0].length() == 0) continue;
            String lvl = parts[1].trim();
            int level;
            if (lvl.equalsIgnoreCase("all")) level = ALL;
            else if (lvl.equalsIgnoreCase("debug")) level = DEBUG;
            else if (lvl.equalsIgnoreCase("entryExit")) level = ENTRY_EXIT;
            else if (lvl.equalsIgnoreCase("event")) level = EVENT;
            else level = OFF;
            if (parts.length > 2 && parts[2].trim().equalsIgnoreCase("disabled")) level = OFF;
            p.add(parts[0].trim());
            l.add(new Integer(level));
        }
        patterns = p;
        levels = l;
        parsedSpec = spec;
    }
}
