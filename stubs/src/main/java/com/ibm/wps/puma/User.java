/*
 * Stand-in for the portal server's user registry (com.ibm.wps.puma): a portal user.
 */
package com.ibm.wps.puma;

import java.util.List;
import java.util.Locale;

public interface User extends Principal {

    String getUserID();

    /** The user's name: its user id. */
    String getName();

    String getCommonName();

    String getFullName();

    String getMail();

    /** A user attribute ("uid", "cn", "mail", "userPassword", "preferredLanguage"...), or null. */
    Object get(String attribute);

    boolean verifyPassword(String password);

    /** The groups the user is a member of, directly or through other groups. */
    List getNestedGroups();

    Locale[] getPreferredLanguage();
}
