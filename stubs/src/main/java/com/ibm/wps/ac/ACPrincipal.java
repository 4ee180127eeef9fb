/*
 * Stand-in for the portal server's access control (com.ibm.wps.ac): a principal (a user with its
 * groups) that permissions are checked for.
 */
package com.ibm.wps.ac;

public interface ACPrincipal {
}
