/*
 * Stand-in for the portal server's administration search (com.ibm.wps.portlets.admin.search): the
 * base of a searchable resource type. The search portlet shows its conditions, sets the one the
 * administrator filled in and the administrator, calls search(request) and shows the results
 * (object ids of protected resources).
 */
package com.ibm.wps.portlets.admin.search;

import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.wps.ac.ACPrincipal;
import com.ibm.wps.ac.Action;
import com.ibm.wps.ac.impl.AccessControlImpl;
import com.ibm.wps.puma.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletRequest;

public abstract class SearchableImpl {

    private final List searchConditions = new ArrayList();
    private Condition currentCondition;
    private User user;
    private List results = new ArrayList();

    /** Runs the search for the current condition; the results are then set. */
    public abstract boolean search(ServletRequest request);

    /** The conditions this searchable offers (filled by the searchable). */
    public List getSearchConditions() {
        return searchConditions;
    }

    public Condition getCurrentCondition() {
        return currentCondition;
    }

    public void setCurrentCondition(Condition currentCondition) {
        this.currentCondition = currentCondition;
    }

    /** The administrator searching, or null (then the searchable finds it from the request). */
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List getResults() {
        return results;
    }

    protected void setResults(List results) {
        this.results = results;
    }

    /** The ids of the list that are of the type and that the principal may view. */
    protected Collection accessFilter(ACPrincipal principal, ResourceType type, List objectIds) {
        List allowed = new ArrayList();
        for (Iterator i = objectIds.iterator(); i.hasNext();) {
            ObjectID id = (ObjectID) i.next();
            if (id.getResourceType() == type && AccessControlImpl.INSTANCE.isAllowed(principal, Action.VIEW, id)) {
                allowed.add(id);
            }
        }
        return allowed;
    }
}
