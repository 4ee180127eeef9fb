/*
 * Stand-in for the portal server's user registry (com.ibm.wps.puma): a user or a group.
 */
package com.ibm.wps.puma;

public interface Principal {

    /** The name: a user's id, a group's name. */
    String getName();
}
