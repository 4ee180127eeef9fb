/*
 * Stand-in for the rule-bean engine's comparator rule RuleRangeNonInclusive (com.ibm.websphere.brb.implementor.RuleRangeNonInclusive):
 * fired with {low, value, high}, it returns a ConstraintReturn whose result is low < value < high.
 */
package com.ibm.websphere.brb.implementor;

public class RuleRangeNonInclusive extends Comparison {

    protected boolean test(Object[] p) {
        return compare(p[0], p[1]) < 0 && compare(p[1], p[2]) < 0;
    }
}
