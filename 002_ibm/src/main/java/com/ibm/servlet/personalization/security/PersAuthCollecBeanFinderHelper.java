/*
 * Where clauses for the PersAuthCollecHome finders.
 */
package com.ibm.servlet.personalization.security;

public interface PersAuthCollecBeanFinderHelper {

   /**
    * Always true, matching every entry.
    */
   public static final String findAllWhereClause = "1 = 1";
   /**
    * Binds the name argument of findByCollection.
    */
   public static final String findByCollectionWhereClause = "NAME = ?";

}
