package com.ibm.wcm.utils;

import com.ibm.websphere.query.base.SelectQuery;

import java.util.HashMap;
import java.util.Map;

/**
 * A UserSelectQuery object serializes and initializes part of the
 * information needed to perform a WC database select query, as specified in the
 * docs for IWCQuery.query().  For any database query, also
 *  needed are the attributes and sort orders.  Also
 *  needed are the origins being queried.
 */

public class UserSelectQuery extends SelectQuery {
   /**
    * Replaced wholesale by setCriteria, so callers may hold the same map instance.
    */
   private Map criteria;
   
  /**
   * Constructor for UserSelectQuery
   */
   public UserSelectQuery(){
		// Starts empty, never null, unless setCriteria passes null.
		criteria = new HashMap();
   }
   /**
    * Returns the criteria.
    * @return Map
    */
   public Map getCriteria() {
	   return criteria;
   }

   /**
    * Sets the criteria.
    * @param criteria The criteria to set
    */
   public void setCriteria(Map criteria) {
	   this.criteria = criteria;
   }

 }
