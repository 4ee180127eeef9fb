/*
 * Saves a profiler rule through the rule manager in the signed-in user's project, then fires it
 * twice through the author-time executor with different request parameters. The rule maps
 * interest=sports to the profile Sporty and any other value to Other, so each call expects exactly
 * one profile.
 */
package com.ibm.websphere.personalization;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.websphere.personalization.common.RuleManager;
import com.ibm.websphere.personalization.resources.CTARule;
import com.ibm.websphere.personalization.rules.PznXMLInterpreter;
import com.ibm.websphere.personalization.rules.model.ProfilerRule;

import server.SharedServer;
import server.SignedIn;

/**
 * A rule authored in a project (stored as a CTARule by the rule manager) is fired at
 * author time, in preview, by its implementation class, against a request.
 */
class RuleExecutorAuthortimeTest {

	/**
	 * The condition compares the request parameter interest with the literal sports; the otherwise
	 * statement supplies Other for every other value.
	 */
	private static final String PROFILER = "<rule type=\"ProfilerRule\" contextId=\"Interests\"><profilerParams>"
			+ "<profilerParamsStatement profile=\"Sporty\"><profilerStatements operation=\"and\"><profilerCondition>"
			+ "<operands arithmetic=\"none\"><value beanName=\"javax.servlet.http.HttpServletRequest\" propertyType=\"requestParameter\" propertyName=\"interest\""
			+ " propertyTypeJava=\"java.lang.String\"/></operands><operation operation=\"equal\"/>"
			+ "<operands arithmetic=\"none\"><value>sports</value></operands></profilerCondition></profilerStatements>"
			+ "</profilerParamsStatement><otherwiseProfilerParamsStatement profile=\"Other\"/></profilerParams></rule>";

	@Test
	void authoredRuleFiresAtAuthorTime() throws Exception {
		SharedServer.inWebApp(() -> {
			Cmcontext context = CMUtility.getCmcontext(SignedIn.request("wpsadmin"));
			CTARule resource = new CTARule("Interests");
			resource.setRuleType(RuleManager.PROFILE_RULETYPE);
			// The implementation class is looked up by the rule type, so the stored rule names the
			// same class the manager uses for profile rules.
			resource.setRuleImpl(RuleManager.getRuleTypeImplClassName(RuleManager.PROFILE_RULETYPE));
			resource.setRuleBody(PROFILER);
			RuleManager.getInstance().saveRule("Interests", new ProfilerRule(resource), context);

			assertArrayEquals(new Object[] {"Sporty"}, fire("sports", context));
			assertArrayEquals(new Object[] {"Other"}, fire("music", context));
			return null;
		});
	}

	/**
	 * Builds a request carrying only the interest parameter and ties its request context to the
	 * project's context, so the rule is found in that project. The executor travels in a map under
	 * RULE_EXECUTOR_KEY, and that map is the single argument of fire; the result is cast to an
	 * array of profile names.
	 */
	private static Object[] fire(String interest, Cmcontext context) throws Exception {
		PznRequestObjectImplementor request = new PznRequestObjectImplementor();
		request.setRequestParameter("interest", interest);
		RequestContext requestContext = PersonalizationContext.getRequestContext(request);
		requestContext.setResourceContext(context);
		Map params = new HashMap();
		params.put(PznXMLInterpreter.RULE_EXECUTOR_KEY, new RuleExecutorAuthortime());
		return (Object[]) new RuleExecutorAuthortime().fire(requestContext, new Object[] {params}, "Interests");
	}
}
