/*
 * Stand-in for the application server's trace component (com.ibm.ejs.ras.TraceComponent), the
 * handle that Tr.register gives a class: its name, its group and the message bundle that
 * Tr.error/warning/fatal resolve message keys against.
 */
package com.ibm.ejs.ras;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class TraceComponent extends TraceElement {

    private final String group;
    private final String bundleName;
    private ResourceBundle bundle;
    private boolean bundleLoaded;

    TraceComponent(String name, String group, String bundleName) {
        super(name);
        this.group = group;
        this.bundleName = bundleName;
    }

    String getGroup() {
        return group;
    }

    /**
     * The text for a message key from the component's bundle, or null when the component has no
     * bundle or the bundle lacks the key (the key is then printed as it is).
     */
    synchronized String getMessage(String key) {
        if (!bundleLoaded) {
            bundleLoaded = true;
            if (bundleName != null) {
                try {
                    bundle = ResourceBundle.getBundle(bundleName);
                } catch (MissingResourceException e) {
                    bundle = null;
                }
            }
        }
        if (bundle == null || key == null) {
            return null;
        }
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
