/*
 * setUp prepares shared state once for all tests. It starts an SMTP server on a free port and
 * points the mail properties at it, and registers the Interests and SportsItems rules. It also
 * adds an Items collection of four items, Ball and Racket in sports and Umbrella and Sunhat in
 * weather. Each test builds a request context with request, hands a rule's XML to its interpreter
 * through fire, and compares resource ids collected by ids. Expected sets such as Ball and Racket
 * follow from those four items. Some tests call the comparison and arithmetic helpers directly,
 * without the server.
 */
package com.ibm.websphere.personalization.rules;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceCollection;
import com.ibm.wcm.resources.Rsschannelitem;
import com.ibm.wcm.resources.RsschannelitemManager;
import com.ibm.wcp.analysis.likeminds.LmLogApi;
import com.ibm.wcp.analysis.likeminds.PznLmItem;
import com.ibm.wcp.analysis.likeminds.PznLmUser;
import com.ibm.websphere.personalization.PznRequestObjectImplementor;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.RuleMitigator;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.rules.manager.ProfilerManager;

import jakarta.mail.internet.MimeMessage;
import server.Rules;
import server.SharedServer;

/**
 * Each kind of XML rule is read by its interpreter (init) and evaluated (fire) against a
 * request context, with the rule executor of the runtime for the rules it refers to. Rules refer
 * to others in the rule registry folder ibm-wcp/shop.
 */
class XmlRulesTest {

	/**
	 * One scope name links the registry folder ibm-wcp/shop, the wcp.scopeId session attribute and
	 * the SCOPE_ID_KEY firing parameter, so all three stay consistent.
	 */
	private static final String SCOPE = "shop";
	/**
	 * Static because it is started once in setUp and stopped in tearDown.
	 */
	private static GreenMail smtp;

	/**
	 * Profiles a request as Sporty when its "interest" request parameter equals "sports", and as
	 * Other otherwise.
	 */
	private static final String PROFILER = "<rule type=\"ProfilerRule\" contextId=\"Interests\"><profilerParams>"
			+ "<profilerParamsStatement profile=\"Sporty\"><profilerStatements operation=\"and\"><profilerCondition>"
			+ "<operands arithmetic=\"none\"><value propertyType=\"requestParameter\" propertyName=\"interest\""
			+ " propertyTypeJava=\"java.lang.String\"/></operands><operation operation=\"equal\"/>"
			+ "<operands arithmetic=\"none\"><value>sports</value></operands></profilerCondition></profilerStatements>"
			+ "</profilerParamsStatement><otherwiseProfilerParamsStatement profile=\"Other\"/></profilerParams></rule>";

	/**
	 * Selects from Items every resource whose CATEGORY equals "sports", which with the data from
	 * setUp means Ball and Racket.
	 */
	private static final String ACTION = "<rule type=\"SelectAction\" contextId=\"SportsItems\">"
			+ "<selectActionParams resourceCollection=\"Items\"><actionStatements operation=\"and\"><actionCondition>"
			+ "<actionOperands arithmetic=\"none\"><resource propertyName=\"CATEGORY\" propertyTypeJava=\"java.lang.String\"/>"
			+ "</actionOperands><operation operation=\"equal\"/><operands arithmetic=\"none\"><value>sports</value></operands>"
			+ "</actionCondition></actionStatements></selectActionParams></rule>";

	private static final String BINDING = "<rule type=\"BindingRule\" contextId=\"ShopBinding\"><bindingParams>"
			+ "<profiler name=\"Interests\"><binding><profiles operation=\"or\"><profile name=\"Sporty\"/></profiles>"
			+ "<actions><actionRef name=\"SportsItems\"/></actions></binding></profiler></bindingParams></rule>";

	@BeforeAll
	static void setUp() throws Exception {
		smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
		// These properties point mail sent by the email rule at the local test server.
		System.setProperty("mail.host", "localhost");
		System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
		// The binding rule and ProfilerManager find these rules by name in ibm-wcp/shop, so they
		// are registered before any test runs.
		Rules.add("ibm-wcp/" + SCOPE, "Interests", "PznXMLProfilerInterpreter", PROFILER);
		Rules.add("ibm-wcp/" + SCOPE, "SportsItems", "PznXMLActionInterpreter", ACTION);
		SharedServer.inWebApp(() -> {
			RequestContext context = PersonalizationContext.getRequestContext();
			new RsschannelitemManager().init(context);
			String manager = RsschannelitemManager.class.getName();
			// Registering Items in the namespace lets the rules name it as their
			// resourceCollection.
			PersonalizationContext.getNameSpace().addNewCollection(new ResourceCollection("Items",
					ResourceCollection.CONTENT_RESOURCE_TYPE, Rsschannelitem.class.getName(), manager, manager, manager));
			RsschannelitemManager items = new RsschannelitemManager();
			items.add(item("Ball", "sports"), context);
			items.add(item("Racket", "sports"), context);
			items.add(item("Umbrella", "weather"), context);
			items.add(item("Sunhat", "weather"), context);
			return null;
		});
	}

	@AfterAll
	static void tearDown() {
		smtp.stop();
	}

	/**
	 * Builds an item with a single category. Its title is the id that ids() later reports, for
	 * example "Ball".
	 */
	private static Rsschannelitem item(String title, String category) {
		Rsschannelitem item = new Rsschannelitem(title);
		item.setLINK("http://localhost/" + title);
		item.setCATEGORY(new String[] {category});
		return item;
	}

	/** A request of the shop scope by the user, with the interest request parameter. */
	private static RequestContext request(String user, String interest) {
		// The wcp.scopeId session attribute selects the shop scope. A null interest leaves the
		// parameter absent rather than empty.
		PznRequestObjectImplementor request = new PznRequestObjectImplementor();
		request.setSessionAttribute("wcp.scopeId", SCOPE);
		request.setRemoteUser(user);
		if (interest != null) {
			request.setRequestParameter("interest", interest);
		}
		return PersonalizationContext.getRequestContext(request);
	}

	/** Reads the rule and fires it with the firing parameters the runtime gives a rule. */
	private static Object[] fire(PznXMLInterpreter rule, String xml, RequestContext context) throws Exception {
		// init parses the rule and must come before fire. The firing parameters are passed as the
		// single element of the argument array, and the rule executor lets a binding rule run the
		// rules it refers to.
		rule.init(xml);
		Map<String, Object> params = new HashMap<>();
		params.put(PznXMLInterpreter.SCOPE_ID_KEY, SCOPE);
		params.put(PznXMLInterpreter.RULE_EXECUTOR_KEY, RuleMitigator.getInstance(context));
		return (Object[]) rule.fire(context, new Object[] {params});
	}

	/**
	 * A sorted set makes the comparisons ignore the order in which resources come back.
	 */
	private static TreeSet<String> ids(Object[] resources) {
		TreeSet<String> ids = new TreeSet<>();
		for (Object resource : resources) {
			ids.add(((Resource) resource).getId());
		}
		return ids;
	}

	@Test
	void profilerRuleReturnsTheProfileOfTheRequest() throws Exception {
		SharedServer.inWebApp(() -> {
			// "sports" matches the condition and gives Sporty; "music" falls through to the
			// otherwise profile, Other.
			assertArrayEquals(new Object[] {"Sporty"}, fire(new PznXMLProfilerInterpreter(), PROFILER, request("ann", "sports")));
			assertArrayEquals(new Object[] {"Other"}, fire(new PznXMLProfilerInterpreter(), PROFILER, request("ann", "music")));
			// ProfilerManager looks up the Interests rule by name in the registry and evaluates it
			// for the request.
			ProfilerManager profiles = new ProfilerManager();
			assertTrue(profiles.isProfiledAs("Interests", "Sporty", request("ann", "sports")));
			assertFalse(profiles.isProfiledAs("Interests", "Sporty", request("ann", "music")));
			return null;
		});
	}

	@Test
	void actionRuleSelectsResources() throws Exception {
		SharedServer.inWebApp(() -> {
			// The action does not read the request, so no interest is needed; only the two sports
			// items are returned.
			assertEquals(new TreeSet<>(Arrays.asList("Ball", "Racket")),
					ids(fire(new PznXMLActionInterpreter(), ACTION, request("ann", null))));
			return null;
		});
	}

	@Test
	void actionRuleSelectsTheChosenResource() throws Exception {
		// The resourceInstance selects the one resource whose TITLE key equals "Ball".
		String xml = "<rule type=\"SelectAction\" contextId=\"OneItem\"><selectActionParams resourceCollection=\"Items\">"
				+ "<actionStatements operation=\"and\"><resourceInstance value=\"Ball\" type=\"TITLE\"><keyField id=\"TITLE\"/>"
				+ "</resourceInstance></actionStatements></selectActionParams></rule>";
		SharedServer.inWebApp(() -> {
			assertEquals(new TreeSet<>(Arrays.asList("Ball")), ids(fire(new PznXMLActionInterpreter(), xml, request("ann", null))));
			return null;
		});
	}

	@Test
	void bindingRuleRunsTheActionsOfTheMatchedProfile() throws Exception {
		SharedServer.inWebApp(() -> {
			assertEquals(new TreeSet<>(Arrays.asList("Ball", "Racket")),
					ids(fire(new PznXMLBindingInterpreter(), BINDING, request("ann", "sports"))));
			// "music" is profiled as Other, which has no binding, so the result array is empty.
			assertEquals(0, fire(new PznXMLBindingInterpreter(), BINDING, request("ann", "music")).length);
			return null;
		});
	}

	@Test
	void recommendationRuleReturnsWhatSimilarUsersActedOn() throws Exception {
		LmLogApi log = new LmLogApi();
		// carl and dora both acted on Ball, and dora also on Umbrella. For carl the test expects
		// only Umbrella, the item he has not acted on, with score 1.0.
		log.logAction(new PznLmUser("carl"), new PznLmItem("Ball", "Items"), 1, null);
		log.logAction(new PznLmUser("dora"), new PznLmItem("Ball", "Items"), 1, null);
		log.logAction(new PznLmUser("dora"), new PznLmItem("Umbrella", "Items"), 1, null);
		String xml = "<rule type=\"RecommendationAction\" contextId=\"AlsoBought\">"
				+ "<recommendationActionParams resourceCollection=\"Items\" engineType=\"clickStream\"/></rule>";
		SharedServer.inWebApp(() -> {
			Object[] recommended = fire(new PznXMLRecommendationInterpreter(), xml, request("carl", null));
			assertEquals(1, recommended.length);
			Resource umbrella = (Resource) recommended[0];
			assertEquals("Umbrella", umbrella.getId());
			assertEquals(1.0, ((Number) umbrella.get("pzn.likeminds.score")).doubleValue());
			return null;
		});
	}

	@Test
	void isAnyOfLeavesTheListItComparesUnchanged() throws Exception {
		Vector<String> interests = new Vector<>(Arrays.asList("golf", "tennis"));
		// "tennis" is in [golf, tennis], so the result is true, and the compared list must still
		// hold both elements afterwards.
		assertTrue(new PznXMLProfilerInterpreter().performContains(interests, Arrays.asList("tennis"), false, null));
		assertEquals(Arrays.asList("golf", "tennis"), interests);
	}

	@Test
	void aValueEqualToAnElementOfAListOnTheRightIsNotStrictlyGreaterOrLess() throws Exception {
		PznXMLInterpreter rule = new PznXMLProfilerInterpreter();
		// The right side is a one-element array equal to the left value: strict comparisons give
		// false and inclusive ones give true.
		assertFalse(rule.performGreaterThan("5", new Object[] {"5"}, null));
		assertFalse(rule.performLessThan("5", new Object[] {"5"}, null));
		assertTrue(rule.performGreaterThanEqual("5", new Object[] {"5"}, null));
		assertTrue(rule.performLessThanEqual("5", new Object[] {"5"}, null));
	}

	@Test
	void dividingADecimalByFourGivesItsQuarter() throws Exception {
		// 10 / 4 = 2.5. BigDecimal.equals also compares scale, so the result must be exactly "2.5"
		// with scale 1.
		assertEquals(new java.math.BigDecimal("2.5"),
				new PznXMLProfilerInterpreter().performArithmeticOperation(new java.math.BigDecimal("10"), Integer.valueOf(4), "divide"));
	}

	@Test
	void profilerActionRuleFindsTheResourcesOfAnyOfTheGivenProfiles() throws Exception {
		// Sporty matches CATEGORY sports and Rainy matches weather. Asking for either profile
		// therefore returns the union, all four items.
		String xml = "<?xml version=\"1.0\"?><rule type=\"ProfilerRule\" contextId=\"Kinds\"><profilerParams>"
				+ kind("Sporty", "sports") + kind("Rainy", "weather") + "</profilerParams></rule>";
		SharedServer.inWebApp(() -> {
			assertEquals(new TreeSet<>(Arrays.asList("Ball", "Racket", "Sunhat", "Umbrella")), ids(new ProfilerManager()
					.getGroupMembersAny("Items", xml, new String[] {"Sporty", "Rainy"}, request("ann", null))));
			return null;
		});
	}

	/**
	 * Builds one profile statement that matches resources whose CATEGORY equals the given
	 * category.
	 */
	private static String kind(String profile, String category) {
		return "<profilerParamsStatement profile=\"" + profile + "\"><profilerStatements operation=\"and\"><profilerCondition>"
				+ "<operands arithmetic=\"none\"><resource propertyName=\"CATEGORY\" propertyTypeJava=\"java.lang.String\"/>"
				+ "</operands><operation operation=\"equal\"/><operands arithmetic=\"none\"><value>" + category + "</value>"
				+ "</operands></profilerCondition></profilerStatements></profilerParamsStatement>";
	}

	@Test
	void updateRuleChangesSessionAndRequestValues() throws Exception {
		// Session "visits" is incremented by 2, so 3 becomes 5, and request attribute "greeting"
		// is set to "Hello". The collection is empty because only session and request values
		// change, and fire returns null.
		String xml = "<rule type=\"UpdateAction\" contextId=\"CountVisits\"><updateActionParams resourceCollection=\"\">"
				+ "<updateActionCondition><value propertyType=\"session\" propertyName=\"visits\" propertyTypeJava=\"java.lang.Integer\"/>"
				+ "<updateOperation operation=\"incrementBy\"/><operands arithmetic=\"none\"><value>2</value></operands>"
				+ "</updateActionCondition><updateActionCondition><value propertyType=\"requestAttribute\" propertyName=\"greeting\""
				+ " propertyTypeJava=\"java.lang.String\"/><updateOperation operation=\"setTo\"/><operands arithmetic=\"none\">"
				+ "<value>Hello</value></operands></updateActionCondition></updateActionParams></rule>";
		SharedServer.inWebApp(() -> {
			RequestContext context = request("ann", null);
			context.setSessionAttribute("visits", Integer.valueOf(3));
			assertNull(fire(new PznXMLUpdateInterpreter(), xml, context));
			assertEquals(Integer.valueOf(5), context.getSessionAttribute("visits"));
			assertEquals("Hello", context.getRequestAttribute("greeting"));
			return null;
		});
	}

	@Test
	void updateRuleDividesDecimalsAndPrependsToLists() throws Exception {
		// Session "ratio" is divided by 2, so 7.0 becomes 3.5, and "new" is prepended to the
		// session list "tags".
		String xml = "<rule type=\"UpdateAction\" contextId=\"Adjust\"><updateActionParams resourceCollection=\"\">"
				+ "<updateActionCondition><value propertyType=\"session\" propertyName=\"ratio\" propertyTypeJava=\"java.lang.Double\"/>"
				+ "<updateOperation operation=\"divideBy\"/><operands arithmetic=\"none\"><value>2</value></operands>"
				+ "</updateActionCondition><updateActionCondition><value propertyType=\"session\" propertyName=\"tags\""
				+ " propertyTypeJava=\"java.util.ArrayList\"/><updateOperation operation=\"prepend\"/><operands arithmetic=\"none\">"
				+ "<value>new</value></operands></updateActionCondition></updateActionParams></rule>";
		SharedServer.inWebApp(() -> {
			RequestContext context = request("ann", null);
			context.setSessionAttribute("ratio", Double.valueOf(7));
			// The list is copied into an ArrayList, matching the declared java.util.ArrayList
			// type.
			context.setSessionAttribute("tags", new java.util.ArrayList<>(Arrays.asList("old")));
			assertNull(fire(new PznXMLUpdateInterpreter(), xml, context));
			assertEquals(Arrays.asList("new", "old"), context.getSessionAttribute("tags"));
			assertEquals(Double.valueOf(3.5), context.getSessionAttribute("ratio"));
			return null;
		});
	}

	@Test
	void emailRuleSendsAnEmail() throws Exception {
		// Deploys the static site so that welcome.html can be fetched as the mail body.
		SharedServer.deploy("/site", new File("src/test/resources/site"));
		// The body URI points at the personalized email content servlet, with the page URL
		// URL-encoded as its single parameter.
		String body = SharedServer.url("/servlet/com.ibm.servlet.personalization.campaigns.email.PznGetPersonalizedEmailContent"
				+ "?PznGetPersonalizedEmailContentURL=" + URLEncoder.encode(SharedServer.serverUrl("/site/welcome.html"), "UTF-8"));
		String xml = "<rule type=\"EmailAction\" contextId=\"WelcomeMail\"><emailParams>"
				+ "<recipient recipient=\"to\"><value>ann@localhost</value></recipient>"
				+ "<recipient recipient=\"cc\"><value propertyType=\"session\" propertyName=\"friend\" propertyTypeJava=\"java.lang.String\"/></recipient>"
				+ "<from><value>shop@localhost</value></from><subject><value>Welcome to the shop</value></subject>"
				+ "<bodyURI><value>" + body.replace("&", "&amp;") + "</value></bodyURI></emailParams></rule>";
		SharedServer.inWebApp(() -> {
			RequestContext context = request("ann", null);
			// The cc recipient is read from this session attribute when the rule fires.
			context.setSessionAttribute("friend", "bob@localhost");
			assertNull(fire(new PznXMLEmailInterpreter(), xml, context));
			return null;
		});
		// The test server stores one message per recipient, so two arrivals within 10 s means both
		// the to and the cc address received the mail.
		assertTrue(smtp.waitForIncomingEmail(10000, 2));
		MimeMessage mail = smtp.getReceivedMessages()[0];
		assertEquals("Welcome to the shop", mail.getSubject());
		assertEquals("shop@localhost", mail.getFrom()[0].toString());
		assertEquals("[ann@localhost, bob@localhost]", Arrays.toString(mail.getAllRecipients()));
		assertTrue(GreenMailUtil.getBody(mail).contains("Welcome to the shop"), GreenMailUtil.getBody(mail));
	}
}
