/*
 * Stand-in for the portal server's administration search (com.ibm.wps.portlets.admin.search): the
 * condition "title contains", one field: the text.
 */
package com.ibm.wps.portlets.admin.search;

public class ConditionTitleContains extends Condition {

    public ConditionTitleContains() {
        super(new String[] { "title" });
    }
}
