package com.ibm.websphere.personalization;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.gen.CtarulesGen;
import com.ibm.websphere.personalization.resources.CTARule;
import com.ibm.websphere.personalization.resources.CTARuleManagerAuthor;

/**
 * RuleExecutorAuthortime executes the rule implementation of a CTARule if it is available at authoring time.
 */
public class RuleExecutorAuthortime extends AbstractRuleExecutor {

	private static final String copyright = "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";	

	/**
	 * Default constructor
	 */
	public RuleExecutorAuthortime() {}

	/**
	 * fire rule 
	 * This method will execute the rule corresponding to ruleContextId if the rule resource is available at authoring time
	 * @param requestContext {@link RequestContext} whose resource context must be a Cmcontext
	 * @param ruleInput Inputs to the rule
	 * @param ruleContextId rule resource ID
	 * @return Results of the rule execution if available
	 * @throws Exception
	 */
	public Object fire(RequestContext requestContext, Object[] ruleInput, String ruleContextId) throws Exception {
		if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
      com.ibm.wcm.utils.Logger.traceEntry(this, "fire", new Object[]{requestContext, ruleInput, ruleContextId});
		Object results = null;
		// Rules are only run against an authoring context; any other context is logged and yields
		// a null result.
		if (requestContext.getResourceContext() instanceof Cmcontext) {
			CTARuleManagerAuthor ruleManagerAuthor = new CTARuleManagerAuthor();
			// A rule id with no stored resource gives a null result rather than an error.
			CTARule ruleResource = (CTARule)ruleManagerAuthor.findById(ruleContextId, requestContext);
			if (ruleResource != null) {
				String ruleBody = ((CtarulesGen)ruleResource).getRuleBody();
				String ruleImplString = ((CtarulesGen)ruleResource).getRuleImpl();
				// The implementation class named in the rule resource is loaded by name and must
				// have a public no-argument constructor and be a PznXMLInterpreter, or an
				// exception is thrown to the caller.
				com.ibm.websphere.personalization.rules.PznXMLInterpreter ruleImpl = (com.ibm.websphere.personalization.rules.PznXMLInterpreter)Class.forName(ruleImplString).newInstance();
				// The interpreter must be initialised with the stored rule body before it fires,
				// and a fresh instance is made on every call.
				ruleImpl.init(ruleBody);
				results = ruleImpl.fire(requestContext, ruleInput);
			}
		} else {
            com.ibm.wcm.utils.Logger.log(com.ibm.wcm.utils.Logger.ERROR, this.getClass().getName(), "fire", "previewWithInvalidContext");
		}
		return results;
	}
}
