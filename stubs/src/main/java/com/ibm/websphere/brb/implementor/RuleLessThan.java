/*
 * Stand-in for the rule-bean engine's comparator rule RuleLessThan (com.ibm.websphere.brb.implementor.RuleLessThan):
 * fired with {left, right}, it returns a ConstraintReturn whose result is left less than right.
 */
package com.ibm.websphere.brb.implementor;

public class RuleLessThan extends Comparison {

    protected boolean test(Object[] p) {
        return compare(p[0], p[1]) < 0;
    }
}
