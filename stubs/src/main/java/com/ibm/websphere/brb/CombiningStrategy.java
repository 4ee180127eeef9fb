/*
 * Stand-in for the rule-bean engine's combining strategies (com.ibm.websphere.brb.CombiningStrategy):
 * how a trigger point turns the results of the rules it fired into one result.
 */
package com.ibm.websphere.brb;

public abstract class CombiningStrategy {

    /** The result of the last rule fired; null when none fired. */
    public static final CombiningStrategy RETURN_LAST = new CombiningStrategy() {
        public Object combine(Object[] results) {
            return results.length == 0 ? null : results[results.length - 1];
        }
    };

    public abstract Object combine(Object[] results);
}
