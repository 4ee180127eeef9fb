/*
 * Stand-in for the portal server's administration portlets (com.ibm.wps.portlets.admin.shared):
 * the portal user of a request (its remote user or principal, found in the user registry).
 */
package com.ibm.wps.portlets.admin.shared;

import com.ibm.wps.puma.User;
import com.ibm.wps.puma.UserManager;

import java.util.Iterator;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class ContextUtil {

    /** The signed-in user of the request, or null. */
    public static User getUser(ServletRequest request) {
        if (!(request instanceof HttpServletRequest)) {
            return null;
        }
        HttpServletRequest http = (HttpServletRequest) request;
        String name = http.getRemoteUser();
        if (name == null && http.getUserPrincipal() != null) {
            name = http.getUserPrincipal().getName();
        }
        if (name == null) {
            return null;
        }
        for (Iterator i = UserManager.instance().findByAttribute(name).iterator(); i.hasNext();) {
            User user = (User) i.next();
            if (name.equals(user.getUserID())) {
                return user;
            }
        }
        return null;
    }
}
