/*
 * SQL where clauses for the EmailPromotionsHome finders, whose ? markers follow the finder's
 * parameters in order. "Active" means activated ("1") or handing out recipients ("2").
 */
package com.ibm.servlet.personalization.campaigns.email;

public interface EmailPromotionsBeanFinderHelper {
    public String findActiveBeforeNowWhereClause = "EMAILSTATE IN ('1', '2') AND EMAILSTART <= CURRENT_TIMESTAMP";
    public String findByStateWhereClause = "EMAILSTATE = ?";
    public String findByStateAndStartTimeAndEndTimeWhereClause = "EMAILSTATE = ? AND EMAILSTART <= ? AND EMAILSTOP > ?";
    public String findByCampaignNameAndScopeIdWhereClause = "CAMPAIGNNAME = ? AND SCOPEID = ?";
    public String findByEndTimeWhereClause = "EMAILSTOP <= ?";
    public String findAllEmailsWhereClause = "1 = 1";
}
