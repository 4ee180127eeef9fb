/*
 * Stand-in for the commerce server's rule engine (com.ibm.commerce.rule): a rule of a campaign
 * initiative, parsed from its text, and its run. The text is XML:
 *   <rule>
 *     <simpleCondition name="..." operator="..." value="..."><qualifier name="..." data="..."/></simpleCondition>
 *     <openCondition name="..."><parameter name="..." value="..."/></openCondition>
 *     <action name="..."><parameter name="..." value="..."><parameter .../></parameter></action>
 *   </rule>
 * Running the rule evaluates its conditions in order through the evaluator's
 * evaluate(name, operator, value, qualifiers) and evaluate(name, parameters) methods; when all of
 * them hold, its actions run through the performer's performAction(action).
 */
package com.ibm.commerce.rule;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import com.ibm.commerce.condition.OpenCondition;
import com.ibm.commerce.condition.SimpleCondition;

/**
 * A rule: conditions, then actions.
 */
public class Rule {

	private final List<Object[]> conditions = new ArrayList<>();
	private final List<Action> actions = new ArrayList<>();

	private Rule() {
	}

	/** Parses the text of a rule. */
	public static Rule parse(String text) {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(text))).getDocumentElement();
			Rule rule = new Rule();
			for (Element e : children(root, null)) {
				if (e.getTagName().equals("simpleCondition")) {
					List<SimpleCondition.Qualifier> qualifiers = new ArrayList<>();
					for (Element q : children(e, "qualifier")) {
						qualifiers.add(new SimpleCondition.Qualifier(q.getAttribute("name"), q.getAttribute("data")));
					}
					rule.conditions.add(new Object[] { e.getAttribute("name"), e.getAttribute("operator"), e.getAttribute("value"), qualifiers.toArray(new SimpleCondition.Qualifier[0]) });
				} else if (e.getTagName().equals("openCondition")) {
					List<OpenCondition.Parameter> parameters = new ArrayList<>();
					for (Element p : children(e, "parameter")) {
						parameters.add(new OpenCondition.Parameter(p.getAttribute("name"), p.getAttribute("value")));
					}
					rule.conditions.add(new Object[] { e.getAttribute("name"), parameters.toArray(new OpenCondition.Parameter[0]) });
				} else if (e.getTagName().equals("action")) {
					rule.actions.add(new Action(e.getAttribute("name"), parameters(e)));
				}
			}
			return rule;
		} catch (Exception e) {
			throw new IllegalArgumentException("not a rule: " + e, e);
		}
	}

	private static Action.Parameter[] parameters(Element parent) {
		List<Action.Parameter> parameters = new ArrayList<>();
		for (Element p : children(parent, "parameter")) {
			Action.Parameter[] sub = parameters(p);
			parameters.add(new Action.Parameter(p.getAttribute("name"), p.getAttribute("value"), sub.length == 0 ? null : sub));
		}
		return parameters.toArray(new Action.Parameter[0]);
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> elements = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag))) {
				elements.add((Element) n);
			}
		}
		return elements;
	}

	/** Runs the rule: evaluates its conditions through the evaluator and, if all hold, performs its actions. */
	public void invoke(Object evaluator, Object performer) {
		try {
			for (Object[] c : conditions) {
				boolean holds;
				if (c.length == 4) {
					Method m = evaluator.getClass().getMethod("evaluate", String.class, String.class, String.class, SimpleCondition.Qualifier[].class);
					holds = ((Boolean) m.invoke(evaluator, c)).booleanValue();
				} else {
					Method m = evaluator.getClass().getMethod("evaluate", String.class, OpenCondition.Parameter[].class);
					holds = ((Boolean) m.invoke(evaluator, c)).booleanValue();
				}
				if (!holds) {
					return;
				}
			}
			Method perform = performer.getClass().getMethod("performAction", Action.class);
			for (Action a : actions) {
				perform.invoke(performer, a);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot run the rule: " + e, e);
		}
	}
}
