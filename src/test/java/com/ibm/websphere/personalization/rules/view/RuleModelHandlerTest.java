/*
 * The first test loops over the six rule kinds. Each pass creates a rule through the editor
 * handler, retypes it, stores it and reads it back. It checks the stored resource, the model class
 * and a phrase of the rendered view, and then a duplicate name must be refused. The second test
 * saves bodies directly through the rule manager. The remaining tests each check one class alone:
 * the date form's weekday choice, form bean instances, the property tree, the condition grouping
 * dialog and the binding's otherwise list.
 */
package com.ibm.websphere.personalization.rules.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.Introspector;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.wcm.pcm.transport.FakeServletRequest;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.websphere.personalization.common.RuleManager;
import com.ibm.websphere.personalization.resources.CTARule;
import com.ibm.websphere.personalization.rules.model.ActionList;
import com.ibm.websphere.personalization.rules.model.BindingProfiler;
import com.ibm.websphere.personalization.rules.model.ConditionalActionList;
import com.ibm.websphere.personalization.rules.model.ProfilerCondition;
import com.ibm.websphere.personalization.rules.model.ProfilerRule;
import com.ibm.websphere.personalization.rules.model.ProfilerStatementGroup;
import com.ibm.websphere.personalization.rules.model.RecommendationRule;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.RuleConditionGroup;

import server.SharedServer;
import server.SignedIn;

/**
 * The rule editor's model handler makes a rule, the rule type link turns it into each of
 * the six kinds, the handler stores it as a CTARule and the rule manager reads it back as the
 * model class of its kind; the view manager renders its phrases.
 */
class RuleModelHandlerTest {

	/** Each kind and a phrase of its rendered view. */
	private static final String[][] KINDS = { { RuleManager.PROFILE_RULETYPE, "ruleProfilerRule&nbsp;is" },
			{ RuleManager.SELECT_ACTION_RULETYPE, "Select content" }, { RuleManager.UPDATE_ACTION_RULETYPE, "set&nbsp;to" },
			{ RuleManager.BINDING_RULETYPE, "When&nbsp;&nbsp;" }, { RuleManager.EMAIL_RULETYPE, "set&nbsp;body&nbsp;URI" },
			{ RuleManager.RECOMMENDATION_RULETYPE, "Click&nbsp;stream" } };

	@Test
	void eachKindIsStoredAsACtaRuleAndReadBack() throws Exception {
		SharedServer.inWebApp(() -> {
			FakeServletRequest request = SignedIn.request("wpsadmin");
			Cmcontext context = CMUtility.getCmcontext(request);
			RuleManager rules = RuleManager.getInstance();
			for (String[] kindAndPhrase : KINDS) {
				String kind = kindAndPhrase[0];
				RuleModelHandler handler = new RuleModelHandler("", request);
				Rule rule = (Rule) handler.newItem(null, request);
				// resetRuleType returns a model of the requested kind. The view format cached in
				// the session under the rule's context id is given that typed model before the
				// rule is stored.
				Rule typed = rules.resetRuleType(rule, kind);
				((ViewFormat) ((RuleViewFormatCache) request.getSession().getAttribute("pznCache")).get(rule.getContextId())).setModel(typed);
				// Naming each rule "rule" plus its kind gives six distinct names; the profiler
				// phrase in KINDS includes this name.
				typed.setName("rule" + kind);
				handler.submitItem(typed, request);

				Rule stored = rules.getRule("rule" + kind, context);
				CTARule resource = stored.getRuleResource();
				// The stored resource has to record both the kind and the implementation class the
				// manager maps that kind to.
				assertEquals(kind, resource.getRuleType());
				assertEquals(RuleManager.getRuleTypeImplClassName(kind), resource.getRuleImpl());
				// getRule must return an instance of exactly the model class of the kind, not a
				// subclass or the base Rule.
				assertEquals(Class.forName(RuleManager.getRuleTypeModelClassName(kind)), stored.getClass());
				// The rendered view is HTML text, which is why the expected phrases in KINDS
				// contain &nbsp;.
				String phrases = new PznRuleViewManager().getView("rule" + kind, stored, true, context, getClass().getClassLoader()).toString();
				assertTrue(phrases.contains(kindAndPhrase[1]), kind);
			}
			// a name taken by a stored rule is refused
			RuleModelHandler handler = new RuleModelHandler("", request);
			Rule another = (Rule) handler.newItem(null, request);
			another.setName("rule" + RuleManager.BINDING_RULETYPE);
			assertThrows(ModelHandlerException.class, () -> handler.submitItem(another, request));
			return null;
		});
	}

	@Test
	void storedBodiesAreSavedAndReadBack() throws Exception {
		SharedServer.inWebApp(() -> {
			Cmcontext context = CMUtility.getCmcontext(SignedIn.request("wpsadmin"));
			RuleManager rules = RuleManager.getInstance();
			// a body laid out on several lines
			rules.saveRule("Recommended", new RecommendationRule(resource("Recommended", RuleManager.RECOMMENDATION_RULETYPE,
					"<rule type=\"RecommendationAction\" contextId=\"Recommended\">\n  "
							+ "<recommendationActionParams resourceCollection=\"Items\" engineType=\"preference\"/>\n</rule>")), context);
			assertEquals("preference", ((RecommendationRule) rules.getRule("Recommended", context)).getAction().getEngineType());
			// a timestamp given as a date only is kept as written
			rules.saveRule("Since", new ProfilerRule(resource("Since", RuleManager.PROFILE_RULETYPE,
					"<rule type=\"ProfilerRule\" contextId=\"Since\"><profilerParams><profilerParamsStatement profile=\"New\">"
							+ "<profilerStatements operation=\"and\"><profilerCondition><operands arithmetic=\"none\">"
							+ "<value beanName=\"javax.servlet.http.HttpServletRequest\" propertyType=\"requestParameter\""
							+ " propertyName=\"since\" propertyTypeJava=\"java.sql.Timestamp\"/>"
							+ "</operands><operation operation=\"greaterThan\"/><operands arithmetic=\"none\"><value propertyType=\"date\""
							+ " propertyTypeJava=\"java.sql.Timestamp\">2002-05-01</value></operands></profilerCondition>"
							+ "</profilerStatements></profilerParamsStatement></profilerParams></rule>")), context);
			assertTrue(rules.getRule("Since", context).getRuleResource(false).getRuleBody().contains(">2002-05-01<"));
			return null;
		});
	}

	@Test
	void weekdayValueShowsItsOwnWeekdayWhereTheWeekStartsOnMonday() {
		// With the German locale the week starts on Monday; the selected option still has to be
		// the date's own weekday.
		DateFormBean form = new DateFormBean();
		form.setLocale(Locale.GERMANY);
		form.setPropertyTypeJava("com.ibm.beanmr.pzn.Weekday");
		// 1 May 2002 is a Wednesday
		String html = form.getForm(new GregorianCalendar(2002, Calendar.MAY, 1).getTime());
		// getWeekdays is indexed by Calendar constants with Sunday = 1, so WEDNESDAY, 4, gives the
		// locale's name for Wednesday.
		String wednesday = new DateFormatSymbols(Locale.GERMANY).getWeekdays()[Calendar.WEDNESDAY];
		// The trailing \r\n ends the option line, so only the exact name of the selected weekday
		// matches.
		assertTrue(html.contains("<OPTION SELECTED>" + wednesday + "\r\n"), html);
	}

	@Test
	void formBeansOfOneTypeKeepTheirOwnInputValue() throws Exception {
		// Two beans for the same class must not share input: setting 7 on the second leaves the
		// first at "5", and processForm turns "7" into Integer 7.
		IFormBean first = AbstractFormBean.getFormBean(Integer.class);
		IFormBean second = AbstractFormBean.getFormBean(Integer.class);
		first.setInputValue("5");
		second.setInputValue("7");
		assertEquals("5", first.getInputValue());
		assertEquals(Integer.valueOf(7), second.processForm(second.getInputValue()));
	}

	@Test
	void attributeTwoLevelsDownIsShownOpened() throws Exception {
		// Introspects the nested Shopper below, not the preview one: customer leads to Customer,
		// address to Address and city to the string property.
		PropertyDescriptorTree tree = new PropertyDescriptorTree(Introspector.getBeanInfo(Shopper.class).getPropertyDescriptors(),
				true, getClass().getClassLoader());
		// The dotted path names a property two levels below customer, and the tree must open every
		// level down to it.
		tree.makeVisible("customer.address.city");
		Vector shown = new Vector();
		for (Object element : tree.getAllVisibleElements()) {
			shown.add(((IndentedElement) element).getIndex());
		}
		assertTrue(shown.contains("customer.address.city"), shown.toString());
	}

	@Test
	void orGroupingOfASelectedGroupWrapsTheTwoConditionsAfterIt() {
		// The selected group holds two conditions and is the first of three statements in an "and"
		// parent.
		ProfilerStatementGroup selected = new ProfilerStatementGroup();
		selected.setIConditionStatements(new Vector(List.of(new ProfilerCondition(), new ProfilerCondition())));
		ProfilerCondition second = new ProfilerCondition();
		ProfilerCondition third = new ProfilerCondition();
		ProfilerStatementGroup parent = new ProfilerStatementGroup();
		parent.setOperation("and");
		parent.setIConditionStatements(new Vector(List.of(selected, second, third)));
		ConditionDialogBean dialog = new ConditionDialogBean();
		dialog.setLocale(Locale.ENGLISH);
		dialog.setParentConditionGroup(parent);
		dialog.setChildConditionGroup(selected);
		dialog.setOperation("or");
		// the second choice, "A and (b or c)"
		dialog.setGroupingSpecification(2);
		dialog.process();

		Vector statements = parent.getIConditionStatements();
		assertEquals(2, statements.size());
		assertEquals(selected, statements.get(0));
		assertEquals(List.of(second, third), ((RuleConditionGroup) statements.get(1)).getIConditionStatements());
	}

	@Test
	void profilerPutInPlaceOfAnOtherwiseListsProfilerTakesOverItsActions() {
		// The old profiler carries an always-list. After resetProfilers puts the replacement in
		// its place, the replacement must hold that same list instance.
		BindingProfiler old = new BindingProfiler();
		ActionList always = new ActionList();
		old.setAlwaysActionList(always);
		ConditionalActionList otherwise = new ConditionalActionList();
		otherwise.setProfilers(new Vector(List.of(old)));
		BindingProfiler replacement = new BindingProfiler();
		otherwise.resetProfilers(replacement);
		assertSame(always, replacement.getAlwaysActionList());
	}

	/**
	 * The getters return null because only their return types matter to the introspection in the
	 * tree test.
	 */
	public static class Shopper {
		public Customer getCustomer() { return null; }
	}

	public static class Customer {
		public Address getAddress() { return null; }
	}

	public static class Address {
		public String getCity() { return null; }
	}

	/**
	 * Builds the stored form of a rule, with kind, implementation class and body, so bodies can be
	 * saved without going through the editor.
	 */
	private static CTARule resource(String name, String kind, String body) {
		CTARule resource = new CTARule(name);
		resource.setRuleType(kind);
		resource.setRuleImpl(RuleManager.getRuleTypeImplClassName(kind));
		resource.setRuleBody(body);
		return resource;
	}
}
