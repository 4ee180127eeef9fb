package com.ibm.websphere.personalization.rules.view;

import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.ui.util.Util;

/**
 * An attribute that can be sorted on, together with its sort direction.
 */
public class SortSelection implements PznConstants {
   
   private static final String copyright = "Licensed Materials - Property of Example Corp.\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
   
   
   protected Util util;
   protected String sortName;
   protected String sortDisplayName;
   protected String sortDirection;

	public SortSelection() {
        // Every new selection starts ascending; changeSortDirection relies on the direction never
        // being null.
        setSortDirection("ascending"); //init default
    }
   /**
    * @return java.lang.String
    */
   public String getSortName() {
       return sortName;
   }
   /**
    * @param name java.lang.String
    */
   public void setSortName(String name) {
       sortName = name;
   }
   /**
    * @return java.lang.String
    */
   public String getSortDisplayName() {
       return sortDisplayName;
   }
   /**
    * @param name java.lang.String
    */
   public void setSortDisplayName(String name) {
       sortDisplayName = name;
   }
   /**
    * @return the sort direction
    */
   public String getSortDirection() {
       return sortDirection;
   }
   /**
    * @param direction the sort direction
    */
   public void setSortDirection(String direction) {
       sortDirection = direction;
   }
   public void changeSortDirection() {
	   // Any value other than "ascending" is treated as descending and flips to ascending.
	   boolean ascending = getSortDirection().equals("ascending");
	   setSortDirection((ascending ? "descending" : "ascending"));  
   }
}
