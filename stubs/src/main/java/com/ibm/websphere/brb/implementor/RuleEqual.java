/*
 * Stand-in for the rule-bean engine's comparator rule RuleEqual (com.ibm.websphere.brb.implementor.RuleEqual):
 * fired with {left, right}, it returns a ConstraintReturn whose result is left equal to right.
 */
package com.ibm.websphere.brb.implementor;

public class RuleEqual extends Comparison {

    protected boolean test(Object[] p) {
        return compare(p[0], p[1]) == 0;
    }
}
