/*
 * Chooses the rule executor for a request: outside preview mode it creates a new
 * RuleExecutorRuntime on every call, and in preview mode it loads an executor class by name and
 * instantiates it.
 */
package com.ibm.websphere.personalization;

public class RuleMitigator {

	private final static String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

	public RuleMitigator() {
		super();
	}

	/**
	 * Static method called by edit-time and runtime interfaces which
	 * returns the appropriate rule engine (runtime or edit-time)
	 * @param  requestContext
	 * @exception  PersonalizationException
	 */
	public static AbstractRuleExecutor getInstance(RequestContext requestContext)
		throws PersonalizationException {

		AbstractRuleExecutor ruleInstance = null;

		try {
			// If the preview class cannot be found, accessed or instantiated, a
			// PersonalizationException carrying the cause is thrown.
			if ( !requestContext.isPreviewMode() ) {
				ruleInstance = new RuleExecutorRuntime();
			} else {
				ruleInstance =
					(AbstractRuleExecutor) Class
						.forName(
							"com.ibm.websphere.personalization.RuleExecutorAuthortime")
						.newInstance();
			}
		} catch (ClassNotFoundException cnfe) {
			throw new PersonalizationException("Preview rule executor class not found", cnfe);
		} catch (IllegalAccessException iae) {
			throw new PersonalizationException("Preview rule executor class not accessible", iae);
		} catch (InstantiationException ie) {
			throw new PersonalizationException("Preview rule executor could not be instantiated", ie);
		}

		return ruleInstance;
	}
}
