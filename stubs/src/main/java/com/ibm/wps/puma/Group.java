/*
 * Stand-in for the portal server's user registry (com.ibm.wps.puma): a group of users.
 */
package com.ibm.wps.puma;

import java.util.List;

public interface Group extends Principal {

    String getName();

    String getCommonName();

    /** The users that are direct members. */
    List getMembers();

    /** The groups this group is a member of, directly or through other groups. */
    List getNestedGroups();

    /** The users that are members, directly or through member groups. */
    List getNestedMembers();
}
