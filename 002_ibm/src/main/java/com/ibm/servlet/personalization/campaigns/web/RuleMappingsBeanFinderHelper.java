/*
 * Holds the SQL where clauses behind RuleMappingsHome's finders, and each ? is bound in order from
 * the same-named finder's parameters.
 */
package com.ibm.servlet.personalization.campaigns.web;

public interface RuleMappingsBeanFinderHelper {
	/**
	 * Always true, so findAll returns every row.
	 */
	public static final String findAllWhereClause = "1 = 1";
	public static final String findRuleMappingsByCampaignNameAndScopeIdWhereClause =
		"CAMPAIGNNAME = ? AND SCOPEID = ?";
	public static final String findNonExpiredRuleMappingsByStateSpotAndScopeIdWhereClause =
		"MAPPINGSTATE = ? AND "
			+ "SPOTNAME = ? AND "
			+ "SCOPEID = ? AND "
			+ "MAPPINGSTOP > ?";
	/**
	 * Start is inclusive and stop exclusive.
	 */
	public static final String findRuleMappingsByStateSpotScopeIdAndDateWhereClause =
		"MAPPINGSTATE = ? AND "
			+ "SPOTNAME = ? AND "
			+ "SCOPEID = ? AND "
			+ "MAPPINGSTART <= ? AND "
			+ "MAPPINGSTOP > ?";
}
