/*
 * Stand-in for the rule-bean engine's comparator rule RuleGreaterThanEqual (com.ibm.websphere.brb.implementor.RuleGreaterThanEqual):
 * fired with {left, right}, it returns a ConstraintReturn whose result is left greater than or equal to right.
 */
package com.ibm.websphere.brb.implementor;

public class RuleGreaterThanEqual extends Comparison {

    protected boolean test(Object[] p) {
        return compare(p[0], p[1]) >= 0;
    }
}
