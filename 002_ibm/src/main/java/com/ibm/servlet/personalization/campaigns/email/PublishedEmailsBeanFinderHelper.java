/*
 * Holds SQL WHERE fragments for the home's finders; each ? binds a finder argument in order, and
 * "1 = 1" matches every row.
 */
package com.ibm.servlet.personalization.campaigns.email;

public interface PublishedEmailsBeanFinderHelper {
  String findByStateAndStartTimeAndEndTimeWhereClause = "EMAILSTATE = ? AND EMAILSTART<= ? AND EMAILSTOP>? ";
  String findByCampaignNameAndScopeIdWhereClause = "CAMPAIGNNAME= ? AND SCOPEID= ?";
  String findByEndTimeWhereClause = "EMAILSTOP<= ?";
  String findAllEmailsWhereClause = "1 = 1";
}
