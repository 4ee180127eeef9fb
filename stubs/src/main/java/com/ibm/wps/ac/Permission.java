/*
 * Stand-in for the portal server's access control (com.ibm.wps.ac): one action on one protected
 * resource.
 */
package com.ibm.wps.ac;

public interface Permission {
}
