package com.ibm.websphere.personalization.campaigns;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.RuleManager;
import com.ibm.websphere.personalization.rules.model.Rule;

import java.util.Locale;
import java.util.Vector;

/**
 *
 * Class RuleListHandler   : Handler class
 */

public class RuleListHandler {
    	
	private static final String copyright =
	"Licensed Materials - Property of IBM\n\n" +
	"5724-B88\n\n" +
	"\u00A9 Copyright IBM Corp.  2001, 2002";

	/**
	 * The list is a field and is cleared at the start of each call, so reusing the handler does
	 * not repeat earlier rows.
	 */
	private Vector        ruleList = new Vector();
	private boolean       bDebug = true;
		
	private Rule[]        rules;
	
	public RuleList[] getRuleList(String ruleContentType, 
									   boolean showEmptyRule, Cmcontext context) {

		if (Logger.isTraceEnabled(Logger.ENTRY))
			{
				Logger.traceEntry(this, "getRuleList",
						   new Object[] {ruleContentType, new Boolean(showEmptyRule), context });
			}

		ruleList.removeAllElements();
		Locale        	locale = (Locale) context.getPropertyValue("WCP.LOCALE");
		UIUtility     	uiUtility = new UIUtility();
		uiUtility.setResourceBundle(locale);	
		RuleList      	ruleItem = new RuleList(); 


		/*
		 * if an empty rule is requested, create a rule item
		 * with the localized "noRule" text as display name
		 */
		if (showEmptyRule) {
			// "None" is the context id for the empty choice; it is shown with the localized
			// "noRule" text.
			ruleItem.setRuleContextId("None");
			ruleItem.setRuleDisplayName(uiUtility.getString("noRule"));
			ruleList.addElement(ruleItem);
		}

		// get rules from RuleManager
		try
		{
			// A PersonalizationException leaves rules null, so the loop adds nothing.
			rules = RuleManager.getInstance().getContentTypeRules(
																								ruleContentType, context);			
		}
		catch (PersonalizationException pe)
		{
			rules = null;
			pe.printStackTrace();
		}
				
		String        savedRuleType = null;
		String        currentRuleType = null;
		for (int t = 0; rules != null && t < rules.length; t++) {
			currentRuleType = rules[t].getRuleType();
			// A separator is added whenever the rule type changes, so rules must arrive grouped by
			// type. Unknown types get a separator with a null display name.
			if (!currentRuleType.equalsIgnoreCase(savedRuleType)) {
				RuleList      ruleSeparator = new RuleList();
				savedRuleType = currentRuleType;
				// The empty context id marks a separator row rather than a selectable rule.
				ruleSeparator.setRuleContextId(""); 
				if (currentRuleType.equals("ProfilerRule")) {
						ruleSeparator.setRuleDisplayName("-- " + uiUtility.getString("classifiers") +" --");
				}
				else if (currentRuleType.equals("BindingRule")) {
						ruleSeparator.setRuleDisplayName("-- " + uiUtility.getString("rules") + " --");
				} 
				else if (currentRuleType.equals("SelectAction") || 
					currentRuleType.equals("UpdateAction") ) {
						ruleSeparator.setRuleDisplayName("-- " + uiUtility.getString("actions") + " --");
				} 
				ruleList.addElement(ruleSeparator);
			}


			//get the context id and display name of this rule
			ruleItem = new RuleList();
			ruleItem.setRuleContextId(rules[t].getContextId());
			ruleItem.setRuleDisplayName(rules[t].getName());
			ruleList.addElement(ruleItem);
		}
		

		if (Logger.isTraceEnabled(Logger.EXIT))
			{
				Logger.traceExit(this, "getRuleList");
			}
		return (RuleList[]) ruleList.toArray(new RuleList[0]);
	}
}
