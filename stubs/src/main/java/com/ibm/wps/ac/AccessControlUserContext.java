/*
 * Stand-in for the portal server's access control (com.ibm.wps.ac): the principal of a series of
 * permission checks.
 */
package com.ibm.wps.ac;

public interface AccessControlUserContext {
}
