/*
 * Stand-in for the portal server's administration search (com.ibm.wps.portlets.admin.search): the
 * condition "last modified on", three fields: year (4 digits), month and day (2 digits each).
 */
package com.ibm.wps.portlets.admin.search;

public class ConditionLastModified extends Condition {

    public ConditionLastModified() {
        super(new String[] { "year", "month", "day" });
    }
}
