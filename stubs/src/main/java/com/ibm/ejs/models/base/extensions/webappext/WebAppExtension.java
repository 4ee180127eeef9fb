/*
 * Stand-in for the application server's web module extensions (com.ibm.ejs.models.base.extensions.webappext): the
 * server-specific settings of a web application.
 */
package com.ibm.ejs.models.base.extensions.webappext;

public interface WebAppExtension {

    /** Whether changed classes of the application are reloaded. */
    boolean isReloadingEnabled();

    /** Seconds between the checks for changed classes. */
    int getReloadInterval();
}
