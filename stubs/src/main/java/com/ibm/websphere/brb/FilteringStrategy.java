/*
 * Stand-in for the rule-bean engine's filtering strategies (com.ibm.websphere.brb.FilteringStrategy):
 * which of the rules found for a trigger are fired.
 */
package com.ibm.websphere.brb;

import java.util.List;

public abstract class FilteringStrategy {

    /** Fires every rule found. */
    public static final FilteringStrategy ACCEPT_ANY = new FilteringStrategy() {
        public List filter(List rules) {
            return rules;
        }
    };

    public abstract List filter(List rules);
}
