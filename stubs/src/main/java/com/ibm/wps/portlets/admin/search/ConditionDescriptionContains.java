/*
 * Stand-in for the portal server's administration search (com.ibm.wps.portlets.admin.search): the
 * condition "description contains", one field: the text.
 */
package com.ibm.wps.portlets.admin.search;

public class ConditionDescriptionContains extends Condition {

    public ConditionDescriptionContains() {
        super(new String[] { "description" });
    }
}
