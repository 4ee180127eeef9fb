/*
 * Builds an editable view of a rule by storing the rule name, editability, class loader and
 * context on the factory and then asking the subclass for a ViewFormat. A static registry maps a
 * type string to a factory class name, and getViewFactory creates and caches one factory instance
 * per type on its first request. quantifiableConditionViewFormat is a helper for subclasses that
 * appends a parenthesised count phrase to a Line. It creates link phrases and controllers for the
 * statement, its operation and each right operand, and registers every link with root. It depends
 * on root being set and on util's bundle having been loaded by getView.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.personalization.rules.model.QuantifiableCondition;
import com.ibm.websphere.personalization.rules.model.QuantifiableOperation;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.RuleArtifact;
import com.ibm.websphere.personalization.rules.model.StatementValue;
import com.ibm.websphere.personalization.ui.util.Util;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * The abstract rule view factory provides the interface and necessary data items
 * for generating a view of a RuleArtifact for the view system so that editing is 
 * possible.
 * 
 * This class is a base class for implementing all view factories for personalization
 * rules and should be subclassed to provide the specific view of any given object.
 * 
 **/
public abstract class AbstractRuleViewFactory implements IRuleViewFactory
{
private static final String copyright = "Licensed Materials - " +
	"Property of Example Vendor\n" + "\n" + "5724-B88\n" + "\n"
	+ "\u00a9 Copyright Example Vendor  2001, 2002";

/**
 * Both tables are static, so every factory shares them: the first holds type to class name entries
 * from addFactory, the second caches the instances built from them.
 */
protected static Hashtable factoryNameMappings = new Hashtable();
protected static Hashtable factoryMappings = new Hashtable();

protected boolean			editable = false;
protected String 			ruleName;
protected Util				util = new Util();

/**
 * Acts as a running counter: each link made in quantifiableConditionViewFormat takes the current
 * value and increments it. Starting at 5 with a two-operand operation, the operation gets 5 and
 * the values get 6 and 7.
 */
protected int				hashCode;
protected Paragraph			root;
protected Cmcontext			cmcontext;
public ClassLoader loader;
public static void addFactory(String type, String ruleViewFactoryName) {
	factoryNameMappings.put(type, ruleViewFactoryName);
}
/**
 * Returns the locale.
 * @return java.util.Locale
 */
public Locale getLocale() {
	// Reads WCP.LOCALE from the context, so cmcontext must be set before this is called.
	return (Locale) cmcontext.getPropertyValue("WCP.LOCALE");
}
/**
 * Returns the cmcontext.
 * @return Cmcontext
 */
public Cmcontext getCmcontext() {
	return cmcontext;
}
/**
 * Returns the ruleName.
 * @return String
 */
public String getRuleName() {
	return ruleName;
}
public Object getView(
		String ruleName,
		com.ibm.websphere.personalization.rules.model.Rule rule,
		boolean editable,
		Cmcontext cmcontext,
		ClassLoader loader) {

	this.ruleName = ruleName;
	this.editable = editable;
	this.loader = loader;
	// The context must be set before getLocale runs, and the bundle must be loaded before the
	// subclass's getViewFormat calls util.getString.
	setCmcontext(cmcontext);
	util.setResourceBundle(getLocale());
	RuleArtifact ruleArtifact = rule;
	ruleArtifact.setLocale(getLocale());
	ViewFormat vf  = this.getViewFormat(rule);
	return vf;
}
public static IRuleViewFactory getViewFactory(String type) {
	// A cache hit returns the stored instance. On a miss, the registered class is loaded by name
	// and built with its no-argument constructor. Any exception while doing this makes the method
	// return null, as does a type with no registered name.
	IRuleViewFactory ruleViewFactory = (IRuleViewFactory) factoryMappings.get(type);
	if (ruleViewFactory == null) {
		String factoryClassName = (String) factoryNameMappings.get(type);
		if (factoryClassName != null) {
			try {
				Class ruleViewFactoryClass = Class.forName(factoryClassName);
				if (ruleViewFactoryClass != null) {
					ruleViewFactory = (IRuleViewFactory) ruleViewFactoryClass.newInstance();
					if (ruleViewFactory != null)
						factoryMappings.put(type, ruleViewFactory);
				}
			}
			catch (Exception exception)
			{}
		}
	}
	return ruleViewFactory;
}
public abstract ViewFormat getViewFormat(Rule rule);
/**
 * Removes only the cached instance; the name mapping stays, so the next getViewFactory call builds
 * a fresh one.
 */
public static void removeFactory(String type) {
	factoryMappings.remove(type);
}
/**
 * Sets the cmcontext.
 * @param cmcontext The cmcontext to set
 */
public void setCmcontext(Cmcontext cmcontext) {
	this.cmcontext = cmcontext;
}
public void setRuleName(String ruleName) {
	this.ruleName = ruleName;
}
/**
 * This method provides a way of displaying a quantifiable property.
 * It can be used by subclasses.
 */
public void quantifiableConditionViewFormat(
		Line line,
		QuantifiableCondition stmt,
		AbstractStatementLinkController newLinkController,
		LinkPhrase linkPhrase,
		Rule rule)
{
	line.addPhrase(new Phrase(
		util.getString("countOf") 
		+ util.getString("BLANK_STRING")
		+ util.getString("OPEN_PARENTHESIS")));
	newLinkController.setLinkPhrase(linkPhrase);
	linkPhrase.setController(newLinkController);
	linkPhrase.setPhrase(newLinkController.getDisplayString());
	linkPhrase.setActive(editable);
	if (stmt.isValid()) {
		linkPhrase.setStyle("completed");
	}
	else {
		linkPhrase.setStyle("required");
	}
	root.addLink(linkPhrase);
	line.addPhrase(linkPhrase);
	line.addPhrase(new Phrase(util.getString("DOUBLE_SPACE")));
	// The final style of the statement link follows the left side's validity and replaces the
	// style chosen from stmt.isValid() above.
	if (stmt.getLeftSide().isValid()) {
		linkPhrase.setStyle("completed");
	}
	else {
		linkPhrase.setStyle("required");
	}
	String type = stmt.getLeftSide().getPropertyTypeJava();
	Hashtable operations =
		QuantifiableOperation.getOperationMap(type, getLocale());
	QuantifiableOperation operation = stmt.getOperation();
	String operationStr = operation.getOperation();
	String operationString = "";
	// An operation that the left side's Java type does not offer in this locale is replaced on the
	// statement with the type's default before its display text is looked up.
	if (operations.get(operationStr) == null) {
		QuantifiableOperation newOperation = (QuantifiableOperation)
			QuantifiableOperation.getDefaultOperation(type);
		stmt.setOperation(newOperation);
		operation = newOperation;
		operationStr = newOperation.getOperation();
	}
	operationString = operations.get(operationStr).toString();
	LinkPhrase opLinkPhrase = new LinkPhrase(operationString, stmt, "operation", hashCode++);
	QuantifiableEvaluationLinkController opLinkController = new QuantifiableEvaluationLinkController(opLinkPhrase.getLinkID(), stmt);
	opLinkController.setCmcontext(this.cmcontext);
	opLinkController.setLinkPhrase(opLinkPhrase);
	opLinkController.setRuleName(ruleName);
	opLinkPhrase.setActive(editable);
	opLinkPhrase.setController(opLinkController);
	opLinkPhrase.setStyle("completed");
	root.addLink(opLinkPhrase);
	line.addPhrase(opLinkPhrase);
	// The right side is created if it is absent. It is then padded with empty values up to the
	// operand count, and any extra existing entries are left untouched. For example, with two
	// operands and one stored value, i=0 reuses that value and i=1 appends a new one.
	if (stmt.getRightSide() == null)
		stmt.setRightSide(new Vector());
	for (int i = 0; i < operation.getNumberOfRightOperands(); i++) {
		line.addPhrase(new Phrase(util.getString("DOUBLE_SPACE")));
		StatementValue value = null;
		if (stmt.getRightSide().size() <= i) {
			value = new StatementValue();
			Vector rightside =  stmt.getRightSide();
			rightside.add(value);
		}
		else
			value = (StatementValue) stmt.getRightSide().get(i);
		LinkPhrase valueLinkPhrase = new LinkPhrase(value, "value", hashCode++);
		QuantifiableValueLinkController valueLinkController =
			new QuantifiableValueLinkController(null, value, stmt, rule, valueLinkPhrase, cmcontext);
		valueLinkController.setLinkPhrase(valueLinkPhrase);
		valueLinkPhrase.setActive(editable);
		valueLinkPhrase.setPhrase(valueLinkController.getDisplayString());
		valueLinkPhrase.setController(valueLinkController);
		if (value.isValid()) {
			valueLinkPhrase.setStyle("completed");
		}
		else {
			valueLinkPhrase.setStyle("required");
		}
		root.addLink(valueLinkPhrase);
		line.addPhrase(valueLinkPhrase);
		// Places the separator only between operands, so two operands get a single "and".
		if (i < operation.getNumberOfRightOperands() - 1) {
			line.addPhrase(new Phrase("&nbsp;&nbsp;"));
			line.addPhrase(new Phrase(util.getString("CLASSIFIER_AND")));
		}
	}
	// Closes the parenthesis opened by the count phrase at the start of the line.
	line.addPhrase(new Phrase(
		util.getString("CLOSE_PARENTHESIS") + util.getString("DOUBLE_SPACE")));
}
}
