/*
 * Stand-in for the rule-bean engine's constraint result (com.ibm.websphere.brb.ConstraintReturn):
 * what a comparator rule returns, with the outcome in the public field result.
 */
package com.ibm.websphere.brb;

public class ConstraintReturn {

    public boolean result;

    public ConstraintReturn(boolean result) {
        this.result = result;
    }
}
