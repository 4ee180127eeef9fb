/*
 * Value object that names a rule and its campaign. It has public fields plus traced accessors, and
 * getRule and setRule read and write the ruleName field. Two instances are equal when both the
 * names and the campaigns match, nulls included. RuleEvent holds one of these and passes it to
 * SessionInfo together with the selected resources.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;

import java.io.Serializable;

/**
 *
 * <code>RuleInfo<code> has two properties that define the rule which is being valued by this
 * RuleEvent.
 */
public class RuleInfo implements Serializable {

	public String ruleName = null;
	public String campaign = null;
	
	/**
	 * Filled by the first constructor call and used only as the trace class name.
	 */
	private static transient String CLASSNAME = null;

	private static final String METHOD_CTOR = "RuleInfo";
	private static final String METHOD_GETRULE = "getRule";
	private static final String METHOD_SETRULE = "setRule";
	private static final String METHOD_GETCAMPAIGN = "getCampaign";
	private static final String METHOD_SETCAMPAIGN = "setCampaign";
	private static final String METHOD_TOSTRING = "toString";
	private static final String METHOD_EQUALS = "equals";

	private static final String STRING_RULE = "Rule = ";
	private static final String STRING_CAMPAIGN = "; Campaign = ";

	private static final String COPYRIGHT =
		"Licensed Materials - Property of Example Corp\n\n5724-B88\n\n"
			+ "\u00A9 Copyright Example Corp.  2001, 2002";

	/**
	 * Constructor
	 * @param rule
	 * @param campaign
	 */
	public RuleInfo(String rule, String campaign) {
		
		if (CLASSNAME == null) {
			CLASSNAME = this.getClass().getName();
		}

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_CTOR,
				new Object[]{ rule, campaign });
		}

		this.ruleName = rule;
		this.campaign = campaign;
		
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
	}

	/**
	 * Empty Constructor
	 */
	public RuleInfo() {
		// Both fields start null.
		this(null, null);
	}

	public String getRule() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETRULE);
			Logger.traceExit(CLASSNAME, METHOD_GETRULE, ruleName);
		}
		return ruleName;
	}

	/**
	 * @param rule
	 */
	public void setRule(String rule) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(
				CLASSNAME,
				METHOD_SETRULE, rule);
		}
		this.ruleName = rule;
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETRULE);
		}
	}

	public String getCampaign() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETCAMPAIGN);
			Logger.traceExit(CLASSNAME, METHOD_GETCAMPAIGN, campaign);
		}
		return campaign;
	}

	/**
	 * @param campaign
	 */
	public void setCampaign(String campaign) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(
				CLASSNAME,
				METHOD_SETCAMPAIGN, campaign);
		}
		this.campaign = campaign;
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETCAMPAIGN);
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_TOSTRING);
		}

		String result = "";
		// Example: ("welcome", "spring") gives "Rule = welcome; Campaign = spring". Null fields
		// print as null.
		result =
			result
				+ STRING_RULE
				+ ruleName
				+ STRING_CAMPAIGN
				+ campaign;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_TOSTRING, result);
		}

		return result;
	}

	/**
	 * Override the Object equals method to work against this class
	 *
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object ruleInfo) {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(
				CLASSNAME,
				METHOD_EQUALS,
				ruleInfo);
		}

		boolean result = false;
		// Each field matches when the references are identical, which covers both being null, or
		// when this side is non-null and String.equals agrees. Example: ("r", null) equals ("r",
		// null) but does not equal ("r", "c"), and (null, "c") does not equal ("r", "c").
		if (ruleInfo instanceof RuleInfo && ((this.ruleName
				== ((RuleInfo) ruleInfo).ruleName)
				|| (this.ruleName != null)
					&& (this.ruleName.equals(
							((RuleInfo) ruleInfo).ruleName)))
			&& ((this.campaign
					== ((RuleInfo) ruleInfo).campaign)
				|| (this.campaign != null)
					&& (this.campaign.equals(
							((RuleInfo) ruleInfo).campaign))))
			result = true;

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_EQUALS,
				new Boolean(result));
		}

		return result;
	}

}
