/*
 * Stand-in for the application server's message catalog helper (com.ibm.ejs.sm.client.ui.NLS):
 * reads messages from a resource bundle for the default locale; a message the bundle lacks comes
 * from the caller's default.
 */
package com.ibm.ejs.sm.client.ui;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class NLS {

    private final ResourceBundle bundle;

    /** Throws MissingResourceException when there is no such bundle. */
    public NLS(String bundleName) {
        bundle = ResourceBundle.getBundle(bundleName);
    }

    /** Throws MissingResourceException when the bundle has no such key. */
    public String getString(String key) {
        return bundle.getString(key);
    }

    public String getString(String key, String defaultString) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return defaultString;
        }
    }

    /**
     * The message with {0}, {1}... replaced by the arguments; without the message, the default as
     * given (callers pass it already filled in).
     */
    public String getFormattedMessage(String key, Object[] args, String defaultString) {
        String pattern;
        try {
            pattern = bundle.getString(key);
        } catch (MissingResourceException e) {
            return defaultString;
        }
        return args == null ? pattern : MessageFormat.format(pattern, args);
    }
}
