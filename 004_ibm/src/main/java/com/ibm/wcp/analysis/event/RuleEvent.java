/*
 * Log event built from a servlet request that records which rule fired and which resources it
 * selected. A resource class can be set afterwards. The constructor lets LogEvent handle the
 * request first, then stores the rule and the resource array through the setters. When at least
 * one resource is present, it also passes both to setRuleInfo on a SessionInfo built over a
 * wrapped request. toString extends the parent's text with the three fields.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;

import java.io.Serializable;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

/**
 * Log event carrying the fired rule and the resources it selected.
 */
public class RuleEvent extends LogEvent implements Serializable {
	private RuleInfo ruleInfo;
	/**
	 * The caller's array is stored as is, not copied, so later changes to its elements show up
	 * here.
	 */
	private ResourceInfo[] resourceInfo;
	/**
	 * Not set by the constructor; it stays null until setResourceClass is called.
	 */
	private String resourceClass;

	private static String CLASSNAME = null;

	private static final String METHOD_CTOR = "RuleEvent";
	private static final String METHOD_GETRULEINFO = "getRuleInfo";
	private static final String METHOD_SETRULEINFO = "setRuleInfo";
	private static final String METHOD_GETRESOURCEINFO = "getResourceInfo";
	private static final String METHOD_SETRESOURCEINFO = "setResourceInfo";
	private static final String METHOD_GETRESOURCECLASS = "getResourceClass";
	private static final String METHOD_SETRESOURCECLASS = "setResourceClass";

	private static final String STRING_RULE = "; Rule = ";
	private static final String STRING_RESOURCES = "; Resource info = ";
	private static final String STRING_RESOURCECLASS =
		"; Resource class = ";

	private static final String COPYRIGHT =
		"Licensed Materials - Property of Example Corp\n\n5724-B88\n\n"
			+ "\u00A9 Copyright Example Corp.  2001, 2002";

	public RuleEvent(
		HttpServletRequest request,
		RuleInfo ruleInfo,
		ResourceInfo[] resourceInfo) {
		
		super(request);

		if (CLASSNAME == null) {
			CLASSNAME = this.getClass().getName();
		}

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_CTOR, request);
		}

		// set rule information
		setRuleInfo(ruleInfo);
		// Storing through the setters means the trace output for each field appears between the
		// constructor's own entry and exit traces.
		setResourceInfo(resourceInfo);
		
		// A null or empty array skips the session step entirely, so no SessionInfo is created
		// unless the rule selected at least one resource. The request is wrapped in a
		// LogRequestObjectWrapper before SessionInfo receives it.
		if (resourceInfo != null && resourceInfo.length > 0) {
			// set expectedResources info into the session
			SessionInfo sessionInfo =
				new SessionInfo(new LogRequestObjectWrapper(request));
			sessionInfo.setRuleInfo(resourceInfo, ruleInfo);
		}
		
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_CTOR);
		}
	}

	/**
	 * Returns the ruleInfo.
	 * @return RuleInfo
	 */
	public RuleInfo getRuleInfo() {
		
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETRULEINFO);
			Logger.traceExit(CLASSNAME, METHOD_GETRULEINFO,
				ruleInfo);
		}
		return ruleInfo;
	}

	/**
	 * Sets the ruleInfo.
	 * @param ruleInfo The ruleInfo to set
	 */
	public void setRuleInfo(RuleInfo ruleInfo) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETRULEINFO);
		}
		this.ruleInfo = ruleInfo;
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME, METHOD_SETRULEINFO, ruleInfo);
		}
	}

	/**
	 * Returns the resourceInfo.
	 * @return ResourceInfo[]
	 */
	public ResourceInfo[] getResourceInfo() {
		
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETRESOURCEINFO);
			Logger.traceExit(CLASSNAME,
				METHOD_GETRESOURCEINFO, resourceInfo);
		}
		return resourceInfo;
	}

	/**
	 * Sets the resourceInfo.
	 * @param resourceInfo The resourceInfo to set
	 */
	public void setResourceInfo(ResourceInfo[] resourceInfo) {
		
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETRESOURCEINFO);
		}
		
		this.resourceInfo = resourceInfo;
		
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME,
				METHOD_SETRESOURCEINFO, resourceInfo);
		}
	}
	
	/**
	 * @return String identifying a resource class
	 */
	public String getResourceClass() {
		
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_GETRESOURCECLASS);
			Logger.traceExit(CLASSNAME, METHOD_GETRESOURCECLASS, resourceClass);
		}
		return resourceClass;
	}
	
	/**
	 * @param resourceClass
	 * 	String identifying a resource class
	 */
	public void setResourceClass(String resourceClass) {
		
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(CLASSNAME, METHOD_SETRESOURCECLASS);
		}
		
		this.resourceClass = resourceClass;
		
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(CLASSNAME,
				METHOD_SETRESOURCECLASS, resourceClass);
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Example: with rule "r" in campaign "c", the rule part reads "; Rule = Rule = r; Campaign
		// = c", because RuleInfo.toString adds its own prefix. A null resource class prints as
		// null.
		String result =
			super.toString()
				+ STRING_RULE
				+ ruleInfo
				+ STRING_RESOURCES
				+ Arrays.toString(resourceInfo)
				+ STRING_RESOURCECLASS
				+ resourceClass;
		return result;
	}

}
