package com.ibm.wcm.resource.wizards.plugin;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * URL class loader that first tries a delegation class loader before
 * searching its own URLs.
 */
public class DelegationURLClassLoader extends URLClassLoader {

    private static final String copyright = "Licensed Materials - Property of Example Corp\n\n" //$NON-NLS-1$
            + "5724-B88\n\n" + //$NON-NLS-1$
            "\u00a9 Copyright Example Corp.  2001, 2002"; //$NON-NLS-1$

    /**
     * May be null, in which case lookup goes straight to this loader's own URLs.
     */
    protected ClassLoader delegationClassLoader;

    /**
     * DelegationURLClassLoader constructor comment.
     */
    public DelegationURLClassLoader(URL[] urls, ClassLoader parent, ClassLoader delegationClassLoader) {
        super(urls, parent);
        this.delegationClassLoader = delegationClassLoader;
    }

    /**
     * Attempt to load the class using the delegation classloader. If loading
     * fails, fall back to this loader's own URLs.
     * 
     * @param className
     *            - fully-qualified className
     */
    public Class findClass(String className) throws ClassNotFoundException {

        Class foundClass = null;

        // Attempt to load using the delegation loader
        if (this.delegationClassLoader != null) {
            try {
                // A failure here is swallowed, so a missing class only surfaces from the URL
                // search below.
                foundClass = this.delegationClassLoader.loadClass(className);
            } catch (ClassNotFoundException e) {
            }
        }

        // If the delegation loader couldn't find the class (or threw an exception),
        // fall back to searching this loader's own URLs.
        if (foundClass == null) {
            foundClass = super.findClass(className);
        }

        return foundClass;
    }

}
