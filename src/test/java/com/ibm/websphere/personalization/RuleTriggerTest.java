/*
 * Registers profiler, action and binding rules, a collection of two stories, a campaign and a rule
 * mapping, then triggers a content spot. It checks the campaign the spot chose and the one story
 * it returned. The rules chain: the profiler puts interest=sports in profile Sporty, the binding
 * sends Sporty to the action rule, and the action selects stories whose category is sports. A
 * second test sets a spot's content directly to check profile matching. A third fetches the
 * example page over HTTP and polls the feedback database until its view is logged.
 */
package com.ibm.websphere.personalization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;

import javax.naming.InitialContext;
import javax.sql.DataSource;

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
 * A content spot picks the rule its campaign maps to it, and the binding rule runs the
 * action rule of the profile the request is in, which returns resources of a collection.
 */
class RuleTriggerTest {

	/** A content spot as authoring generates them. */
	public static class NewsSpot extends ActionTrigger {
	}

	/** A profiler rule: the profile Sporty for a request with interest=sports, else Other. */
	private static final String INTERESTS = "<rule type=\"ProfilerRule\" contextId=\"Interests\">"
			+ "<profilerParams><profilerParamsStatement profile=\"Sporty\"><profilerStatements operation=\"and\">"
			+ "<profilerCondition><operands arithmetic=\"none\"><value propertyType=\"requestParameter\""
			+ " propertyName=\"interest\" propertyTypeJava=\"java.lang.String\"/></operands><operation operation=\"equal\"/>"
			+ "<operands arithmetic=\"none\"><value>sports</value></operands></profilerCondition>"
			+ "</profilerStatements></profilerParamsStatement><otherwiseProfilerParamsStatement profile=\"Other\"/>"
			+ "</profilerParams></rule>";

	@Test
	void contentSpotReturnsTheResourcesOfTheMappedRule() throws Exception {
		Rules.add("ibm-wcp/news", "Interests", "PznXMLProfilerInterpreter", INTERESTS);
		// Selects from the collection Stories the resources whose CATEGORY equals sports.
		Rules.add("ibm-wcp/news", "SportsStories", "PznXMLActionInterpreter", "<rule type=\"SelectAction\" contextId=\"SportsStories\">"
				+ "<selectActionParams resourceCollection=\"Stories\"><actionStatements operation=\"and\"><actionCondition>"
				+ "<actionOperands arithmetic=\"none\"><resource propertyName=\"CATEGORY\" propertyTypeJava=\"java.lang.String\"/>"
				+ "</actionOperands><operation operation=\"equal\"/><operands arithmetic=\"none\"><value>sports</value></operands>"
				+ "</actionCondition></actionStatements></selectActionParams></rule>");
		// Binds the profile Sporty of the profiler Interests to the action rule SportsStories.
		Rules.add("ibm-wcp/news", "NewsBinding", "PznXMLBindingInterpreter", "<rule type=\"BindingRule\" contextId=\"NewsBinding\">"
				+ "<bindingParams><profiler name=\"Interests\"><binding><profiles operation=\"or\"><profile name=\"Sporty\"/></profiles>"
				+ "<actions><actionRef name=\"SportsStories\"/></actions></binding></profiler></bindingParams></rule>");

		SharedServer.inWebApp(() -> {
			RequestContext context = PersonalizationContext.getRequestContext();
			new RsschannelitemManager().init(context);
			String manager = RsschannelitemManager.class.getName();
			// Registers Stories, the collection the action rule names, with RsschannelitemManager
			// as all three of its manager classes.
			PersonalizationContext.getNameSpace().addNewCollection(new ResourceCollection("Stories",
					ResourceCollection.CONTENT_RESOURCE_TYPE, Rsschannelitem.class.getName(), manager, manager, manager));
			Rsschannelitem derby = new Rsschannelitem("Derby win");
			derby.setLINK("http://localhost/derby");
			// Only this story has the category sports, so it is the one the action rule must
			// return; the other is there to be filtered out.
			derby.setCATEGORY(new String[] {"sports"});
			Rsschannelitem sun = new Rsschannelitem("Sunny week");
			sun.setLINK("http://localhost/sun");
			sun.setCATEGORY(new String[] {"weather"});
			RsschannelitemManager stories = new RsschannelitemManager();
			stories.add(derby, context);
			stories.add(sun, context);

			long now = System.currentTimeMillis();
			// The campaign and its mapping run from an hour before now to an hour after, so both
			// are active when the spot fires.
			Timestamp start = new Timestamp(now - 3600000);
			Timestamp stop = new Timestamp(now + 3600000);
			CampaignManager.getInstance().addCampaign(new CampaignValue("Summer", "news", 1, 100, start, stop));
			// The mapping names the spot by NewsSpot's class name in scope news and points it at
			// the binding rule.
			CampaignManager.getInstance().addRuleMapping(new RuleMappingValue("summer-news", "Summer", "news",
					NewsSpot.class.getName(), "NewsBinding", 100, start, stop));

			PznRequestObjectImplementor request = new PznRequestObjectImplementor();
			// This session attribute puts the request in scope news, the scope of the campaign and
			// the mapping.
			request.setSessionAttribute("wcp.scopeId", "news");
			request.setRequestParameter("interest", "sports");
			NewsSpot spot = new NewsSpot();
			spot.setRequest(request);
			try {
				// Any Throwable from trigger is rethrown as an AssertionError, so it fails the
				// test from inside the lambda.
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

	/** A request whose profiler rule returned two profiles is in all of them, and in no other. */
	@Test
	void spotIsProfiledAsAllTheProfilesItsRuleReturned() throws Throwable {
		NewsSpot spot = new NewsSpot();
		// The content field is set directly, as if the profiler rule had returned these two
		// profiles.
		spot.content = new Object[] {"Sporty", "Gold"};
		assertTrue(spot.isProfiledAsAll(new String[] {"Sporty", "Gold"}));
		// Other is not among the content, so the request is not in all of the given profiles.
		assertFalse(spot.isProfiledAsAll(new String[] {"Sporty", "Other"}));
	}

	/**
	 * From a browser: the example page of the application (a JSP of the container's
	 * engine) fires its content spot with a rule of the registry and shows what it returns; with
	 * logging on, its view becomes a hit of the Web Mart.
	 */
	@Test
	void examplePageShowsItsContentSpotAndLogsItsView() throws Exception {
		// Here the rule goes to scope ibm-wcp, where the example page looks it up by its rule
		// parameter.
		Rules.add("ibm-wcp", "Interests", "PznXMLProfilerInterpreter", INTERESTS);
		HttpClient client = HttpClient.newHttpClient();
		// This first request turns feedback logging on, so the page request below is recorded.
		client.send(HttpRequest.newBuilder(URI.create(SharedServer.url("/servlet/com.ibm.wcp.analysis.util.FeedbackServlet?logEnabled=1"))).build(),
				HttpResponse.BodyHandlers.discarding());
		String page = client.send(HttpRequest.newBuilder(URI.create(SharedServer.url("/example.jsp?rule=Interests&interest=sports"))).build(),
				HttpResponse.BodyHandlers.ofString()).body();
		assertTrue(page.contains("<li>Sporty</li>"), page);

		// Counts the hits whose resource name is the example page's path.
		String hits = "SELECT COUNT(*) FROM FEEDBACK.HIT_FACTS H JOIN FEEDBACK.RESOURCES R ON R.ID = H.RESOURCE_ID"
				+ " WHERE R.NAME = '/wps/wcp/example.jsp'";
		int count = 0;
		// the listener writes the request after the flush interval
		for (long end = System.currentTimeMillis() + 60000; count == 0 && System.currentTimeMillis() < end; Thread.sleep(500)) {
			// The query runs inside the web application so that the JNDI name of the feedback data
			// source resolves.
			count = SharedServer.inWebApp(() -> {
				DataSource feedback = (DataSource) new InitialContext().lookup("java:comp/env/jdbc/feedback");
				try (Connection connection = feedback.getConnection(); Statement statement = connection.createStatement();
						ResultSet rs = statement.executeQuery(hits)) {
					rs.next();
					return rs.getInt(1);
				}
			});
		}
		// Exactly one hit is expected, for the one page view.
		assertEquals(1, count);
	}
}
