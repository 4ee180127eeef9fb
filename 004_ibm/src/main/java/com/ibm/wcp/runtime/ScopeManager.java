/*
 * Keeps one static table that maps a web application's context path to its application scope id,
 * shared by every caller in the class loader. The HttpServletRequest and RequestContext overloads
 * read and write the same table, so a scope set through one is seen through the other for the same
 * context path.
 */
package com.ibm.wcp.runtime;

import com.ibm.websphere.personalization.RequestContext;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * This class contains methods for setting the application scopeId for a web application, keyed by its context path.
 */

public class ScopeManager {

	private static final String copyright = "Licensed Materials - Property of Example Corp." + "\n" + "\n" +
                                            "0000-000" + "\n" + "\n" +
                                            "\u00a9 Copyright Example Corp.";

    /**
     * Hashtable synchronizes each call. It rejects a null scope with NullPointerException, and a
     * get for an unset path returns null.
     */
    private static Hashtable scopeTable = new Hashtable();

    // CTOR
    public ScopeManager () {
    }

    public static void setApplicationScope(String scope, HttpServletRequest request) {
      scopeTable.put(request.getContextPath(), scope);
    }

    public static String getApplicationScope(HttpServletRequest request) {
      return (String) scopeTable.get(request.getContextPath());
    }
    
    public static void setApplicationScope(String scope, RequestContext requestContext) {
      scopeTable.put(requestContext.getContextPath(), scope);
    }

    public static String getApplicationScope(RequestContext requestContext) {
      return (String) scopeTable.get(requestContext.getContextPath());
    }
}
