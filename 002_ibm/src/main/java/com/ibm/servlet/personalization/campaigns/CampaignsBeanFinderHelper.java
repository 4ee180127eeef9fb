/*
 * Holds the SQL where clauses behind CampaignsHome's finders, and each ? is bound in order from
 * the same-named finder's parameters.
 */
package com.ibm.servlet.personalization.campaigns;

public interface CampaignsBeanFinderHelper {
	/**
	 * Always true, so findAll returns every row.
	 */
	public static final String findAllWhereClause = "1 = 1";
	public static final String findNonExpiredCampaignsByStateAndScopeIdWhereClause =
		"CAMPAIGNSTATE = ? AND "
			+ "SCOPEID = ? AND "
			+ "CAMPAIGNSTOP > ?";
	/**
	 * Start is inclusive and stop exclusive.
	 */
	public static final String findCampaignsByStateScopeIdAndTimeWhereClause =
		"CAMPAIGNSTATE = ? AND "
			+ "SCOPEID = ? AND "
			+ "CAMPAIGNSTART <= ? AND "
			+ "CAMPAIGNSTOP > ?";
}
