/*
 * Stand-in for the JRAS message logger of the application server (com.ibm.ras.RASMessageLogger):
 * messages are given as keys into a message file (a resource bundle) set by setMessageFile.
 * Messages are always loggable. When the bundle or a key is missing, the key itself is the text.
 */
package com.ibm.ras;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class RASMessageLogger extends RASLogger {

    private String messageFile;
    private ResourceBundle bundle;
    private boolean bundleLoaded;

    protected RASMessageLogger(String name) {
        super(name);
    }

    public boolean isLoggable(long type) {
        return true;
    }

    /** Names the resource bundle that message keys are resolved against; it is loaded on first use. */
    public synchronized void setMessageFile(String name) {
        messageFile = name;
        bundle = null;
        bundleLoaded = false;
    }

    /** The text of a message key, formatted with the parameters (none, one Object or an Object[]). */
    protected synchronized String getMessage(String key, Object parms) {
        if (!bundleLoaded) {
            bundleLoaded = true;
            try {
                bundle = messageFile == null ? null : ResourceBundle.getBundle(messageFile);
            } catch (MissingResourceException e) {
                bundle = null;
            }
        }
        String text = null;
        if (bundle != null && key != null) {
            try {
                text = bundle.getString(key);
            } catch (MissingResourceException e) {
                text = null;
            }
        }
        if (text == null) {
            // unresolved: the key and its parameters are printed as they are
            return key + (parms == null ? "" : " " + toList(parms));
        }
        return format(text, parms);
    }

    /** Substitutes {0}, {1}... when parameters are given; text without parameters is kept as it is. */
    protected static String format(String text, Object parms) {
        if (parms == null) return text;
        Object[] args = parms instanceof Object[] ? (Object[]) parms : new Object[] {parms};
        return MessageFormat.format(text, args);
    }

    private static String toList(Object parms) {
        if (!(parms instanceof Object[])) return String.valueOf(parms);
        Object[] a = (Object[]) parms;
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0; i < a.length; i++) sb.append(i == 0 ? "" : ", ").append(a[i]);
        return sb.append(']').toString();
    }
}
