/*
 * SQL where clauses for the two EmailAddressesHome finders, whose ? markers follow the finder's
 * parameters in order.
 */
package com.ibm.servlet.personalization.campaigns.email;

public interface EmailAddressesBeanFinderHelper {
    public String findByEmailPromotionIdWhereClause = "EMAILPROMOTIONID = ? AND SCOPEID = ?";
    public String findByEmailPromotionIdAndSequenceNumberWhereClause = "EMAILPROMOTIONID = ? AND SCOPEID = ? AND SEQUENCENUMBER = ?";
}
