/*
 * Stand-in for the JRAS logger base class of the application server (com.ibm.ras.RASLogger): a
 * named logger that says whether a record type is loggable, and prints its records to System.out
 * as "[time] thread logger type origin.method text".
 */
package com.ibm.ras;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class RASLogger {

    private final String name;

    protected RASLogger(String name) {
        this.name = name;
    }

    /** True when a record of the given type (a mask of type bits) would be logged. */
    public abstract boolean isLoggable(long type);

    /** Prints one record; an Object[] of parameters is printed one per line. */
    protected void print(String type, Object origin, String method, String text, Object parms) {
        StringBuffer sb = new StringBuffer();
        sb.append('[').append(new SimpleDateFormat("yy/MM/dd HH:mm:ss:SSS").format(new Date())).append("] ");
        sb.append(Thread.currentThread().getName()).append(' ').append(name).append(' ').append(type).append(' ');
        if (origin != null) {
            sb.append(origin instanceof String ? (String) origin
                      : origin instanceof Class ? ((Class) origin).getName() : origin.getClass().getName());
            if (method != null) sb.append('.').append(method);
            sb.append(' ');
        } else if (method != null) {
            sb.append(method).append(' ');
        }
        sb.append(text);
        if (parms instanceof Object[]) {
            Object[] a = (Object[]) parms;
            for (int i = 0; i < a.length; i++) sb.append("\n                                 ").append(a[i]);
        } else if (parms != null) {
            sb.append("\n                                 ").append(parms);
        }
        System.out.println(sb.toString());
    }
}
