/*
 * Stand-in for the portal server's access control (com.ibm.wps.ac): a set of actions on protected
 * resources, all of which a check requires.
 */
package com.ibm.wps.ac;

import com.ibm.portal.ObjectID;

public interface PermissionCollection {

    void add(ObjectID resource, Action[] actions);

    void clear();
}
