/*
 * Stand-in for the portal server's administration search (com.ibm.wps.portlets.admin.search): a
 * search condition the administrator picks from a searchable's list and fills in, its fields in
 * order.
 */
package com.ibm.wps.portlets.admin.search;

import java.util.ArrayList;
import java.util.List;

public abstract class Condition {

    private final List inputEntry = new ArrayList();

    protected Condition(String[] fieldNames) {
        for (int i = 0; i < fieldNames.length; i++) {
            inputEntry.add(new InputEntry(fieldNames[i]));
        }
    }

    /** The fields (InputEntry), in order. */
    public List getInputEntry() {
        return inputEntry;
    }
}
