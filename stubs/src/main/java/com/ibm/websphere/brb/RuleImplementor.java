/*
 * Stand-in for the rule-bean engine's rule implementor contract (com.ibm.websphere.brb.RuleImplementor):
 * a rule's implementation is initialised with the rule's init parameters and then fired.
 */
package com.ibm.websphere.brb;

import com.ibm.websphere.brb.mgmt.IRuleCopy;

public interface RuleImplementor {

    void init(Object[] initParams, String[] dependentRules, String userDefinedData, IRuleCopy rule)
        throws BusinessRuleBeansException;

    Object fire(TriggerPoint tp, Object target, IRuleCopy rule, Object[] firingParams)
        throws BusinessRuleBeansException;
}
