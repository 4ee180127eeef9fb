/*
 * Fires a named business rule through one trigger point that each instance builds and configures
 * in its constructor. fire checks its input, sets the base folder from the scope id in the first
 * input element and then triggers the rule. A static block registers the trace component used for
 * entry tracing.
 */
package com.ibm.websphere.personalization;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.brb.BusinessRuleBeansException;
import com.ibm.websphere.brb.CombiningStrategy;
import com.ibm.websphere.brb.FilteringStrategy;
import com.ibm.websphere.brb.TriggerPoint;

import java.util.Arrays;
import java.util.Map;

public class RuleExecutorRuntime extends AbstractRuleExecutor {

	private final static String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

	static Class ruleExecutorRuntimeClass;
	protected static TraceComponent tc;
		static {
		Class logClass;
		// The class is loaded by name once and cached in the static field; loadClass turns a
		// missing class into NoClassDefFoundError.
		if (ruleExecutorRuntimeClass == null) {
			ruleExecutorRuntimeClass = logClass =
				loadClass("com.ibm.websphere.personalization.RuleExecutorRuntime");}
		else {
			logClass = ruleExecutorRuntimeClass;
		}
		tc =
			Tr.register(
				logClass.getName(),
				"IBM WebSphere Portal content publishing",
				null);
	}
		
	protected TriggerPoint tp;

	public RuleExecutorRuntime() {
		super();
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "RuleExecutorRuntime()");
		}
		try {
			// If a configuration call throws, the stack trace is printed and construction
			// continues; if the TriggerPoint itself could not be built, tp stays null and fire
			// rejects every call.
			tp = new TriggerPoint();
			tp.enableCaching();
			tp.setCombiningStrategy(CombiningStrategy.RETURN_LAST, 2);
			tp.setNoRulesFilteringStrategy(FilteringStrategy.ACCEPT_ANY, 2);
			tp.setOneRuleFilteringStrategy(FilteringStrategy.ACCEPT_ANY, 2);
			tp.setMultipleRulesFilteringStrategy(FilteringStrategy.ACCEPT_ANY, 2);			

		} catch (BusinessRuleBeansException brbe) {
			brbe.printStackTrace();
		}

	}

	/**
	 * Fires the named rule through the trigger point.
	 * @param  requestContext
	 * @param  ruleInput
	 * @param  ruleName
	 * @exception  Exception
	 */
	public Object fire(
		RequestContext requestContext,
		Object[] ruleInput,
		String ruleName)
		throws Exception {

		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "RuleExecutorRuntime.fire - " + "requestContext=" + requestContext + " ruleInput=" + (ruleInput == null ? null : Arrays.asList(ruleInput)) + " ruleName=" + ruleName);
		}

		Object results = null;

		// Needs a non-empty input whose first element is a Map and a built trigger point; any
		// other input throws PersonalizationException listing the arguments.
		if (ruleInput != null && ruleInput.length > 0 && ruleInput[0] instanceof Map && tp != null) {
			// The base folder is set on the instance's trigger point before every trigger, so each
			// call uses the scope of its own input.
			String scopeId = (String)((Map)ruleInput[0]).get("scopeId");
			// the ibm-wcp scope is used as is, any other scope is placed below ibm-wcp
			if ( scopeId.equals("ibm-wcp") ) {
				tp.setBaseFolder(scopeId);
			} else {
				// For example, a scopeId of "news" becomes the base folder "ibm-wcp/news".
				tp.setBaseFolder("ibm-wcp/"+scopeId);
			}
			results = tp.trigger(requestContext, ruleInput, ruleName);
		} else {
			throw new PersonalizationException("RuleExecutorRuntime.fire invalid params " + 
				"- requestContext=" + requestContext + 
				" ruleInput=" + (ruleInput == null ? null : Arrays.asList(ruleInput)) + 
				" ruleName=" + ruleName + 
				" tp=" + tp);
		}
		
		return results;	 
		
	
		
	}
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
