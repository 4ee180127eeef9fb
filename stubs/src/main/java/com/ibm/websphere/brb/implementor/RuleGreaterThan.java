/*
 * Stand-in for the rule-bean engine's comparator rule RuleGreaterThan (com.ibm.websphere.brb.implementor.RuleGreaterThan):
 * fired with {left, right}, it returns a ConstraintReturn whose result is left greater than right.
 */
package com.ibm.websphere.brb.implementor;

public class RuleGreaterThan extends Comparison {

    protected boolean test(Object[] p) {
        return compare(p[0], p[1]) > 0;
    }
}
