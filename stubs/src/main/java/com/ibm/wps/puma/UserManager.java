/*
 * Stand-in for the portal server's user registry (com.ibm.wps.puma): finds the users of the
 * registry (see Registry for where they come from).
 */
package com.ibm.wps.puma;

import com.ibm.portal.ObjectID;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    public static UserManager instance() {
        return INSTANCE;
    }

    /** The users whose user id, common name or mail address is the value ("*" matches any text). */
    public List findByAttribute(String value) {
        List result = new ArrayList();
        for (Iterator i = Registry.USERS.values().iterator(); i.hasNext();) {
            User user = (User) i.next();
            if (matches(value, user.getUserID()) || matches(value, user.getCommonName()) || matches(value, user.getMail())) {
                result.add(user);
            }
        }
        return result;
    }

    /** The user of the given object id, or null. */
    public User findById(ObjectID id) {
        for (Iterator i = Registry.USERS.values().iterator(); i.hasNext();) {
            Registry.UserImpl user = (Registry.UserImpl) i.next();
            if (user.oid.equals(id)) {
                return user;
            }
        }
        return null;
    }

    public List findAll() {
        return new ArrayList(Registry.USERS.values());
    }

    static boolean matches(String pattern, String value) {
        if (pattern == null || value == null) {
            return false;
        }
        String regex = java.util.regex.Pattern.quote(pattern).replace("*", "\\E.*\\Q");
        return value.matches(regex);
    }
}
