/*
 * Holds the SQL condition used by findAll; 1 = 1 is true for every row, so every entry matches.
 */
package com.ibm.servlet.personalization.session;

public interface SessionInfoBeanFinderHelper {

  // This class contains string definitions for SQL statements to find
  // entity beans of type SessionInfoBean

  public static final String findAllWhereClause = "1 = 1";

}
