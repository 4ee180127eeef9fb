/*
 * Stand-in for the portal server's user registry (com.ibm.wps.puma): finds the groups of the
 * registry (see Registry for where they come from).
 */
package com.ibm.wps.puma;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupManager {

    private static final GroupManager INSTANCE = new GroupManager();

    public static GroupManager instance() {
        return INSTANCE;
    }

    /** The groups whose name is the value ("*" matches any text). */
    public List findByAttribute(String value) {
        List result = new ArrayList();
        for (Iterator i = Registry.GROUPS.values().iterator(); i.hasNext();) {
            Group group = (Group) i.next();
            if (UserManager.matches(value, group.getName())) {
                result.add(group);
            }
        }
        return result;
    }

    public List findAll() {
        return new ArrayList(Registry.GROUPS.values());
    }
}
