/*
 * Wraps a CTARule as a rule whose params are ProfilerRuleParams. It passes hasData, isValid,
 * profile-name uniqueness and the profile list through to those params.
 */
package com.ibm.websphere.personalization.rules.model;

import com.ibm.websphere.personalization.resources.CTARule;

public class ProfilerRule extends com.ibm.websphere.personalization.rules.model.Rule
{
	private final static String copyright = 
		"Licensed Materials - Property of Example Corp"+
		"\n\n5724-B88\n\n"+
		"\u00a9 Copyright Example Corp.  2001, 2002";

	public ProfilerRule(CTARule rule)
	{
		super(rule);
	}

	public boolean hasData() {
		// Casts the inherited params, so the params must be ProfilerRuleParams or a
		// ClassCastException is thrown.
		return ((ProfilerRuleParams)getRuleParams()).hasData();
	}
	
	public ProfilerRuleParams getProfilerRuleParams() {
		return ((ProfilerRuleParams)getRuleParams());
	}
	
	public boolean isProfileNameUnique (String profileName)
	{
	    return getProfilerRuleParams().isProfileNameUnique(profileName);
	}

	public boolean isValid()
	{
	    return getProfilerRuleParams().isValid();
	}

public String[] getProfiles() {
    return getProfilerRuleParams().getProfiles();
}

}
