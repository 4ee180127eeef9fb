/*
 * Stand-in for the rule-bean engine's comparator rule RuleLessThanEqual (com.ibm.websphere.brb.implementor.RuleLessThanEqual):
 * fired with {left, right}, it returns a ConstraintReturn whose result is left less than or equal to right.
 */
package com.ibm.websphere.brb.implementor;

public class RuleLessThanEqual extends Comparison {

    protected boolean test(Object[] p) {
        return compare(p[0], p[1]) <= 0;
    }
}
