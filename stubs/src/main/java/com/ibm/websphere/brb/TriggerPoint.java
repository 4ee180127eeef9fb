/*
 * Stand-in for the rule-bean engine's trigger point (com.ibm.websphere.brb.TriggerPoint): trigger
 * finds the rules of the given name in the base folder of the stand-in's registry (see
 * mgmt.RuleMgmtHelper), filters them by the strategy for no, one or several rules, initialises each
 * rule's implementor with the rule's init parameters and user-defined data, fires it with the
 * target and the firing parameters, and combines the results with the combining strategy. With
 * caching enabled an implementor is initialised once per version of its rule file.
 */
package com.ibm.websphere.brb;

import com.ibm.websphere.brb.mgmt.IRuleFolder;
import com.ibm.websphere.brb.mgmt.RuleMgmtHelper;
import com.ibm.ws.brb.RuleCopy;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TriggerPoint {

    private static final Map CACHE = Collections.synchronizedMap(new HashMap());

    private boolean caching;
    private String baseFolder = "";
    private CombiningStrategy combining = CombiningStrategy.RETURN_LAST;
    private FilteringStrategy noRules = FilteringStrategy.ACCEPT_ANY;
    private FilteringStrategy oneRule = FilteringStrategy.ACCEPT_ANY;
    private FilteringStrategy multipleRules = FilteringStrategy.ACCEPT_ANY;

    public TriggerPoint() {
    }

    public void enableCaching() {
        caching = true;
    }

    public void setBaseFolder(String folder) {
        baseFolder = folder == null ? "" : folder;
    }

    /** The level argument is accepted for the caller's sake; the stand-in has one level. */
    public void setCombiningStrategy(CombiningStrategy strategy, int level) throws BusinessRuleBeansException {
        combining = (CombiningStrategy) check(strategy);
    }

    public void setNoRulesFilteringStrategy(FilteringStrategy strategy, int level) throws BusinessRuleBeansException {
        noRules = (FilteringStrategy) check(strategy);
    }

    public void setOneRuleFilteringStrategy(FilteringStrategy strategy, int level) throws BusinessRuleBeansException {
        oneRule = (FilteringStrategy) check(strategy);
    }

    public void setMultipleRulesFilteringStrategy(FilteringStrategy strategy, int level) throws BusinessRuleBeansException {
        multipleRules = (FilteringStrategy) check(strategy);
    }

    private static Object check(Object strategy) throws BusinessRuleBeansException {
        if (strategy == null) {
            throw new BusinessRuleBeansException("strategy is null");
        }
        return strategy;
    }

    public Object trigger(Object target, Object[] firingParams, String ruleName) throws BusinessRuleBeansException {
        List rules;
        try {
            IRuleFolder folder = RuleMgmtHelper.getRootFolder();
            if (baseFolder.length() > 0) {
                folder = folder.getSubFolder(baseFolder);
            }
            rules = new ArrayList(folder.findRulesByName(ruleName, false, 0));
        } catch (RemoteException e) {
            throw new BusinessRuleBeansException("cannot read rule " + ruleName, e);
        }
        FilteringStrategy filter = rules.isEmpty() ? noRules : rules.size() == 1 ? oneRule : multipleRules;
        rules = filter.filter(rules);
        Object[] results = new Object[rules.size()];
        for (int i = 0; i < results.length; i++) {
            RuleCopy rule = (RuleCopy) rules.get(i);
            results[i] = implementor(rule).fire(this, target, rule, firingParams);
        }
        return combining.combine(results);
    }

    private RuleImplementor implementor(RuleCopy rule) throws BusinessRuleBeansException {
        RuleImplementor impl = caching ? (RuleImplementor) CACHE.get(rule.getKey()) : null;
        if (impl == null) {
            try {
                ClassLoader loader = Thread.currentThread().getContextClassLoader();
                impl = (RuleImplementor) Class.forName(rule.getImplementor(), true,
                        loader != null ? loader : TriggerPoint.class.getClassLoader()).newInstance();
            } catch (Exception e) {
                throw new BusinessRuleBeansException("cannot create implementor " + rule.getImplementor()
                        + " of rule " + rule.getName(), e);
            }
            impl.init(rule.getInitParameters(), null, rule.getUserDefinedData(), rule);
            if (caching) {
                CACHE.put(rule.getKey(), impl);
            }
        }
        return impl;
    }
}
