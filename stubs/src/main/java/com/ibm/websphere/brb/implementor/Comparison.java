/*
 * Common part of the stand-ins for the rule-bean engine's comparator rules
 * (com.ibm.websphere.brb.implementor): fire compares its firing parameters and returns a
 * ConstraintReturn. Two numbers compare by value, a number and a text that reads as a number
 * likewise, two dates by time, two values of one Comparable class by compareTo, anything else by
 * its text. A missing operand makes the comparison false.
 */
package com.ibm.websphere.brb.implementor;

import com.ibm.websphere.brb.BusinessRuleBeansException;
import com.ibm.websphere.brb.ConstraintReturn;
import com.ibm.websphere.brb.RuleImplementor;
import com.ibm.websphere.brb.TriggerPoint;
import com.ibm.websphere.brb.mgmt.IRuleCopy;

import java.util.Date;

abstract class Comparison implements RuleImplementor {

    public void init(Object[] initParams, String[] dependentRules, String userDefinedData, IRuleCopy rule) {
    }

    public Object fire(TriggerPoint tp, Object target, IRuleCopy rule, Object[] firingParams)
            throws BusinessRuleBeansException {
        if (firingParams == null) {
            throw new BusinessRuleBeansException("no operands");
        }
        for (int i = 0; i < firingParams.length; i++) {
            if (firingParams[i] == null) {
                return new ConstraintReturn(false);
            }
        }
        return new ConstraintReturn(test(firingParams));
    }

    protected abstract boolean test(Object[] p);

    protected static int compare(Object a, Object b) {
        if (a instanceof Number || b instanceof Number) {
            Double x = number(a);
            Double y = number(b);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
        }
        if (a instanceof Date && b instanceof Date) {
            long x = ((Date) a).getTime();
            long y = ((Date) b).getTime();
            return x < y ? -1 : x == y ? 0 : 1;
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    private static Double number(Object o) {
        if (o instanceof Number) {
            return new Double(((Number) o).doubleValue());
        }
        try {
            return Double.valueOf(o.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
