/*
 * Maps each rule type name to the class name of the view factory that renders it, and hands view
 * requests to the factory registered for the rule's type. The constructor runs init, so all six
 * registrations are made each time a manager is built.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.rules.model.Rule;

public class PznRuleViewManager {
   private final static String copyright =
      "Licensed Materials - Property of Northwind\n\n" +
      "5724-B88\n\n" +
      "© Copyright Northwind Ltd.  2001, 2002";

	// Possible rule view factories
	static Class bindingRuleViewFactoryClass;
	/**
	 * Each factory Class is resolved on first use and cached in these shared static fields, so
	 * later managers skip the lookup.
	 */
	static Class actionRuleViewFactoryClass;
	static Class updateActionRuleViewFactoryClass;
	static Class profilerRuleViewFactoryClass;
	static Class emailActionViewFactoryClass;
	static Class recommendationRuleViewFactoryClass;

public PznRuleViewManager() {
	init();
}
/**
 * Only the class name reaches addFactory, so resolving the Class here first checks that each
 * factory class can be loaded.
 */
protected void init() {
	// Register each rule view factory under its rule type by class name
	AbstractRuleViewFactory.addFactory(
		"BindingRule", 
		(bindingRuleViewFactoryClass != null ? 
					bindingRuleViewFactoryClass : 
					(bindingRuleViewFactoryClass = classForName("com.ibm.websphere.personalization.rules.view.BindingRuleViewFactory"))).getName());
					
	AbstractRuleViewFactory.addFactory(
		"SelectAction", 
		(actionRuleViewFactoryClass != null ? 
		actionRuleViewFactoryClass : 
		(actionRuleViewFactoryClass =classForName("com.ibm.websphere.personalization.rules.view.ActionRuleViewFactory"))).getName());

	AbstractRuleViewFactory.addFactory(
		"UpdateAction", 
		(updateActionRuleViewFactoryClass != null ? 
		updateActionRuleViewFactoryClass : 
		(updateActionRuleViewFactoryClass =classForName("com.ibm.websphere.personalization.rules.view.UpdateActionRuleViewFactory"))).getName());

	AbstractRuleViewFactory.addFactory(
		"ProfilerRule", 
		(profilerRuleViewFactoryClass != null ? 
		profilerRuleViewFactoryClass : 
		(profilerRuleViewFactoryClass =classForName("com.ibm.websphere.personalization.rules.view.ProfilerRuleViewFactory"))).getName());

	AbstractRuleViewFactory.addFactory(
		"EmailAction", 
		(emailActionViewFactoryClass != null ? 
		emailActionViewFactoryClass : 
		(emailActionViewFactoryClass =classForName("com.ibm.websphere.personalization.rules.view.EmailActionViewFactory"))).getName());
		
	AbstractRuleViewFactory.addFactory(
			"RecommendationAction", 
			(recommendationRuleViewFactoryClass != null ? 
			recommendationRuleViewFactoryClass : 
			(recommendationRuleViewFactoryClass =classForName("com.ibm.websphere.personalization.rules.view.RecommendationRuleViewFactory"))).getName());

}

protected IRuleViewFactory getRuleViewFactory(String ruleType) {

	return AbstractRuleViewFactory.getViewFactory(ruleType);

}


public Object getView(String ruleName, Rule rule, boolean editable, Cmcontext cmcontext, ClassLoader  loader) throws PersonalizationException {
	// The factory is chosen by the rule's own type string, such as "ProfilerRule", and receives
	// every argument unchanged.
	return getRuleViewFactory(rule.getRuleType()).getView(ruleName, rule, editable, cmcontext, loader);
}

	/**
	 * A missing factory class surfaces as the unchecked NoClassDefFoundError carrying the original
	 * message, so init needs no throws clause.
	 */
	static Class classForName(String className){
		try{
			return Class.forName(className);
		} catch(ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
