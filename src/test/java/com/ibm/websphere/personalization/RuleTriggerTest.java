package com.ibm.websphere.personalization;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

import com.ibm.servlet.personalization.campaigns.CampaignValue;
import com.ibm.servlet.personalization.campaigns.web.RuleMappingValue;
import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceCollection;
import com.ibm.wcm.resources.Rsschannelitem;
import com.ibm.wcm.resources.RsschannelitemManager;
import com.ibm.wcp.runtime.campaigns.CampaignManager;
import com.ibm.websphere.personalization.resources.Resource;

import server.Rules;
import server.SharedServer;

/**
 * Job 1: a content spot picks the rule its campaign maps to it, and the binding rule runs the
 * action rule of the profile the request is in, which returns resources of a collection.
 */
class RuleTriggerTest {

	/** A content spot as authoring generates them. */
	public static class NewsSpot extends ActionTrigger {
	}

	@Test
	void contentSpotReturnsTheResourcesOfTheMappedRule() throws Exception {
		String condition = "<profilerCondition><operands arithmetic=\"none\"><value propertyType=\"requestParameter\""
				+ " propertyName=\"interest\" propertyTypeJava=\"java.lang.String\"/></operands><operation operation=\"equal\"/>"
				+ "<operands arithmetic=\"none\"><value>sports</value></operands></profilerCondition>";
		Rules.add("ibm-wcp/news", "Interests", "PznXMLProfilerInterpreter", "<rule type=\"ProfilerRule\" contextId=\"Interests\">"
				+ "<profilerParams><profilerParamsStatement profile=\"Sporty\"><profilerStatements operation=\"and\">" + condition
				+ "</profilerStatements></profilerParamsStatement><otherwiseProfilerParamsStatement profile=\"Other\"/>"
				+ "</profilerParams></rule>");
		Rules.add("ibm-wcp/news", "SportsStories", "PznXMLActionInterpreter", "<rule type=\"SelectAction\" contextId=\"SportsStories\">"
				+ "<selectActionParams resourceCollection=\"Stories\"><actionStatements operation=\"and\"><actionCondition>"
				+ "<actionOperands arithmetic=\"none\"><resource propertyName=\"CATEGORY\" propertyTypeJava=\"java.lang.String\"/>"
				+ "</actionOperands><operation operation=\"equal\"/><operands arithmetic=\"none\"><value>sports</value></operands>"
				+ "</actionCondition></actionStatements></selectActionParams></rule>");
		Rules.add("ibm-wcp/news", "NewsBinding", "PznXMLBindingInterpreter", "<rule type=\"BindingRule\" contextId=\"NewsBinding\">"
				+ "<bindingParams><profiler name=\"Interests\"><binding><profiles operation=\"or\"><profile name=\"Sporty\"/></profiles>"
				+ "<actions><actionRef name=\"SportsStories\"/></actions></binding></profiler></bindingParams></rule>");

		SharedServer.inWebApp(() -> {
			RequestContext context = PersonalizationContext.getRequestContext();
			new RsschannelitemManager().init(context);
			String manager = RsschannelitemManager.class.getName();
			PersonalizationContext.getNameSpace().addNewCollection(new ResourceCollection("Stories",
					ResourceCollection.CONTENT_RESOURCE_TYPE, Rsschannelitem.class.getName(), manager, manager, manager));
			Rsschannelitem derby = new Rsschannelitem("Derby win");
			derby.setLINK("http://localhost/derby");
			derby.setCATEGORY(new String[] {"sports"});
			Rsschannelitem sun = new Rsschannelitem("Sunny week");
			sun.setLINK("http://localhost/sun");
			sun.setCATEGORY(new String[] {"weather"});
			RsschannelitemManager stories = new RsschannelitemManager();
			stories.add(derby, context);
			stories.add(sun, context);

			long now = System.currentTimeMillis();
			Timestamp start = new Timestamp(now - 3600000);
			Timestamp stop = new Timestamp(now + 3600000);
			CampaignManager.getInstance().addCampaign(new CampaignValue("Summer", "news", 1, 100, start, stop));
			CampaignManager.getInstance().addRuleMapping(new RuleMappingValue("summer-news", "Summer", "news",
					NewsSpot.class.getName(), "NewsBinding", 100, start, stop));

			PznRequestObjectImplementor request = new PznRequestObjectImplementor();
			request.setSessionAttribute("wcp.scopeId", "news");
			request.setRequestParameter("interest", "sports");
			NewsSpot spot = new NewsSpot();
			spot.setRequest(request);
			try {
				spot.trigger();
			} catch (Throwable t) {
				throw new AssertionError(t);
			}

			assertEquals("Summer", spot.getCampaignName());
			Object[] content = spot.getContent();
			assertEquals(1, content.length);
			assertEquals("Derby win", ((Resource) content[0]).getId());
			return null;
		});
	}
}
