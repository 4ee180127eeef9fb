/*
 * Wraps a request object and keeps per-session feedback state in session attributes. This covers
 * the resource-to-rule mapping under wcp.feedback.ruleinfo, action counts under
 * wcp.feedback.actions, category counts under wcp.feedback.category, and the Action and Category
 * beans. Each method reads the attribute from the session again, and each writer reads, changes
 * and stores back, so the state lasts across requests rather than living in this object. The
 * request object must also implement PznRequestObjectInterface, because every access casts to it.
 * The counters are HashMaps from a name to an Integer, created on the first add; unknown names
 * read as 0.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.beans.Action;
import com.ibm.wcp.analysis.beans.Category;
import com.ibm.websphere.personalization.PznRequestObjectInterface;

import java.util.HashMap;

/**
 * This class gives access to the resource/rule mapping, the actions and 
 * the categories kept in the session attributes of the request
 */
public class SessionInfo {

  /**
   * The only instance state; all data is reached through this object's session.
   */
  private LogRequestObjectInterface requestInfo;
  
  //class name for logger
  private static String CLASSNAME = null;

  //methods
  private static final String METHOD_CTOR = "SessionInfo";
  private static final String METHOD_GETRULEINFO = "getRuleInfo";
  private static final String METHOD_SETRULEINFO = "setRuleInfo";
  private static final String METHOD_GETACTIONS = "getActionNames";
  private static final String METHOD_GETACTIONCOUNT = "getActionCount";
  private static final String METHOD_ADDACTION = "addAction";
  private static final String METHOD_GETCATEGORIES = "getCategoryNames";
  private static final String METHOD_GETCATEGORYCOUNT = "getCategoryCount";
  private static final String METHOD_ADDCATEGORIES = "addCategories";
  private static final String METHOD_SETCATEGORYBEAN = "setCategoryBean";
  private static final String METHOD_GETCATEGORYBEAN = "getCategoryBean";
  private static final String METHOD_SETACTIONBEAN = "setActionBean";
  private static final String METHOD_GETACTIONBEAN = "getActionBean";

  //String
  private static final String STRING_DELIM = "%";
  
  private static final String COPYRIGHT = 
      "Licensed Materials - Property of Sample Vendor\n\n"
    + "5724-B88\n\n"
    + "\u00A9 Copyright Sample Vendor  2001, 2002";

  /**
   * Constructor 
   * 
   * @param requestInfo request object that gives access to the session
   */
  public SessionInfo(LogRequestObjectInterface requestInfo) {
    // Retrieve this class name if not already retrieved.
    if (CLASSNAME == null) {
      CLASSNAME = this.getClass().getName();
    }

    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry(CLASSNAME, METHOD_CTOR);
    }

    // Stored without a null check, so a null request fails on the first session access rather than
    // here.
    this.requestInfo = requestInfo;

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      Logger.traceExit(CLASSNAME, METHOD_CTOR);
    }
  }

  /**
   * Retrieve the associated rules for a specific resource
   * Key into the HashMap is the ResourceInfo object
   * 
   * @param resInfo object
   * @return rules associated with this resource
   */
  protected RuleInfo[] getRuleInfo(ResourceInfo resInfo) {

    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      //entry
      Logger.traceEntry(CLASSNAME, METHOD_GETRULEINFO, resInfo);
    }

    // Stays null when the session has no mapping yet or the resource has no rules, so callers must
    // handle null.
    RuleInfo[] ruleInfo = null;
    //get the RuleMapping object that contains the info about the 
    //resource/rule mapping for this session
    RuleMapping ruleMapping = (RuleMapping) (
              (PznRequestObjectInterface) requestInfo)
                   .getSessionAttribute("wcp.feedback.ruleinfo");

    if (ruleMapping != null) {
      ruleInfo = ruleMapping.getRuleForResource(resInfo);
    }

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      //exit
      Logger.traceExit(CLASSNAME, METHOD_GETRULEINFO, ruleInfo);
    }

    return ruleInfo;
  }

  /**
   * Store the resource/rule mapping
   * Key into the HashMap is the ResourceInfo object
   * 
   * @param resInfo objects
   * @param ruleInfo associated with them
   */
  protected void setRuleInfo(ResourceInfo[] resInfo, 
                             RuleInfo ruleInfo) {

    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      //entry
      Logger.traceEntry(CLASSNAME, METHOD_SETRULEINFO, 
                      new Object[] {resInfo, ruleInfo});
    }

    //get the RuleMapping object from the session or create a new one,
    //then store it back in the session
    RuleMapping ruleMapping = (RuleMapping) (
              (PznRequestObjectInterface) requestInfo)
                   .getSessionAttribute("wcp.feedback.ruleinfo");

    if (ruleMapping == null) {
      ruleMapping = new RuleMapping();
    }
    // The mapping is written back after every change, which puts a new mapping into the session
    // and replaces the attribute even when it was already there.
    ruleMapping.setRuleForResource(resInfo, ruleInfo);

    ((PznRequestObjectInterface) requestInfo).setSessionAttribute(
        "wcp.feedback.ruleinfo", ruleMapping);

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      //exit
      Logger.traceExit(CLASSNAME, METHOD_SETRULEINFO);
    }
  }

  /**
   * Get the list of actions encountered for this session. Public method
   * to be exposed to the action bean
   * @return String[] List of actions
   */
  public String[] getActionNames() {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      //entry
      Logger.traceEntry(CLASSNAME, METHOD_GETACTIONS);
    }

    // The empty array is both the default result and the type passed to toArray, so callers get a
    // String[] of length 0 rather than null when no action was seen. Names come in HashMap order,
    // not in the order they were added.
    String[] actionNames = new String[0];
    HashMap actionInfo = 
      (HashMap)((PznRequestObjectInterface) requestInfo).getSessionAttribute(
                     "wcp.feedback.actions");

    if (actionInfo != null) {
    //get the list of actions
    actionNames = (String[]) actionInfo.keySet().toArray(actionNames);
    }

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      //exit
      Logger.traceExit(CLASSNAME, METHOD_GETACTIONS, actionNames);
    }

    return actionNames;
  }

  /**
   * Retrieve the count for how many times this action was seen for this 
   * session. Public method to be exposed to the action bean
   * @param actionName
   * @return count of times actionName was encountered
   */
  public int getActionCount(String actionName) {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      //entry
      Logger.traceEntry(CLASSNAME, METHOD_GETACTIONCOUNT, actionName);
    }

    Integer count = null;
    HashMap actionInfo = 
      (HashMap)((PznRequestObjectInterface) requestInfo).
                  getSessionAttribute("wcp.feedback.actions"); 
    if (actionInfo != null) {
      // A missing map and an unknown name both end as a count of 0 below.
      count = (Integer) actionInfo.get(actionName);
    }
    if (count == null) {
      count = new Integer(0);
    }
    
    if (Logger.isTraceEnabled(Logger.EXIT)) {
      //exit
      Logger.traceExit(CLASSNAME, METHOD_GETACTIONCOUNT, count);
    }

    return count.intValue();
  }

  /**
   * Add the action to the list and increment counter. Public method to be 
   * exposed to the action bean
   * @param actionName
   */
  public void addAction(String actionName) {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      //entry
      Logger.traceEntry(CLASSNAME, METHOD_ADDACTION, actionName);
    }

    Integer count = null;
    HashMap actionInfo = 
      (HashMap)((PznRequestObjectInterface) requestInfo).getSessionAttribute(
              "wcp.feedback.actions");
    // In the new-map branch count stays null, so the first add of any name stores 1.
    if (actionInfo == null) {
      actionInfo = new HashMap();
    } else {
    count = (Integer) actionInfo.get(actionName);
    }

    //increment the count
    if (count == null) {
      count = new Integer(1);
    } else {
 // Counts are replaced with a new Integer and then written back with the map. For example, a
 // stored 2 becomes a new Integer 3 under the same name, and the map is stored again in the
 // session.
 count = new Integer(count.intValue() + 1);
    }
    //now push this to the hashmap
    actionInfo.put(actionName, count);

    //save back the new object
    ((PznRequestObjectInterface) requestInfo).setSessionAttribute(
                "wcp.feedback.actions", actionInfo);

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      //exit
      Logger.traceExit(CLASSNAME, METHOD_ADDACTION);
    }
  }

  /**
   * Get the list of categories. Public method to be exposed to the 
   * category bean
   * @return String[] List of categories
   */
  public String[] getCategoryNames() {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      //entry
      Logger.traceEntry(CLASSNAME, METHOD_GETCATEGORIES);
    }

    // This returns null, unlike getActionNames, when no category has ever been added, so callers
    // must check for null before using the array.
    String[] categoryNames = null;
    HashMap categoryInfo = 
      (HashMap)((PznRequestObjectInterface) requestInfo).getSessionAttribute(
                     "wcp.feedback.category");

    if (categoryInfo != null) {
      //get the list of categories
      categoryNames = (String[]) categoryInfo.keySet().toArray(new String[0]);
    }

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      //exit
      Logger.traceExit(CLASSNAME, METHOD_GETCATEGORIES, categoryNames);
    }

    return categoryNames;
  }

  /**
   * Get the count for a particular category. Public method to be exposed 
   * to the category bean
   * @param categoryName string that corresponds to the category
   * @return count
   */
  public int getCategoryCount(String categoryName) {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      //entry
      Logger.traceEntry(CLASSNAME, METHOD_GETCATEGORYCOUNT, categoryName);
    }

    Integer count = null;
    HashMap categoryInfo = 
      (HashMap)((PznRequestObjectInterface) requestInfo).getSessionAttribute(
                     "wcp.feedback.category");

    if (categoryInfo != null) {
      // As with actions, both a missing map and an unknown category give 0.
      count = (Integer) categoryInfo.get(categoryName);
    }
    if (count == null) {
      count = new Integer(0);
    }
    
    if (Logger.isTraceEnabled(Logger.EXIT)) {
      //exit
      Logger.traceExit(CLASSNAME, METHOD_GETCATEGORYCOUNT, count);
    }

    return count.intValue();
  }

  /**
   * Add the categories to the list and increment their counts. Public method 
   * to be exposed to the category bean
   * @param categories
   */
  public void addCategories(String[] categories) {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      //entry
      Logger.traceEntry(CLASSNAME, METHOD_ADDCATEGORIES, categories);
    }

    HashMap categoryInfo = (HashMap) (
               (PznRequestObjectInterface) requestInfo)
                   .getSessionAttribute("wcp.feedback.category");
    // The first call in a session creates the map, which is then stored under the category key.
    if (categoryInfo == null) {
      categoryInfo = new HashMap();
    }

    // categories itself must not be null. Null entries are skipped, and a repeated name counts
    // once per appearance. For example, {"news", null, "news"} on an empty session leaves news at
    // 2.
    for (int i=0; i<categories.length; i++) {
      if (categories[i] != null) {
        Integer count = null;

        count = (Integer) categoryInfo.get(categories[i]);
        //increment the count
        if (count == null) {
          count = new Integer(1);
        } else {
          count = new Integer(count.intValue()+1);
        }
        categoryInfo.put(categories[i], count);
      }
    }

    ((PznRequestObjectInterface) requestInfo).setSessionAttribute(
                "wcp.feedback.category", categoryInfo);

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      //exit
      Logger.traceExit(CLASSNAME, METHOD_ADDCATEGORIES);
    }
  }
  
  /**
   * Set the category bean in the session
   * @param bean Category managed bean
   */
  public void setCategoryBean(Category bean) {
    // The bean goes under its own key, which is separate from the wcp.feedback.category counts,
    // and an existing bean is replaced.
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      //entry
      Logger.traceEntry(CLASSNAME, METHOD_SETCATEGORYBEAN, bean);
    }

    ((PznRequestObjectInterface) requestInfo).setSessionAttribute(
        "categoryBean", bean);

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      //exit
      Logger.traceExit(CLASSNAME, METHOD_SETCATEGORYBEAN);
    }
  }

  /**
   * Get the category bean
   * @return Category Bean
   */
  public Category getCategoryBean() {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      //entry
      Logger.traceEntry(CLASSNAME, METHOD_GETCATEGORYBEAN);
    }

    // Returns null when no bean was set, and the cast fails if an object of another type is stored
    // under categoryBean.
    Category bean = (Category) ((PznRequestObjectInterface) requestInfo)
          .getSessionAttribute("categoryBean");

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      //exit
      Logger.traceExit(CLASSNAME, METHOD_GETCATEGORYBEAN, bean);
    }
    return bean;
  }

  /**
   * Set the action bean in the session
   * @param bean Action managed bean
   */
  public void setActionBean(Action bean) {
    // The bean is stored under actionBean, which is separate from the wcp.feedback.actions counts,
    // and any earlier bean is replaced.
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      //entry
      Logger.traceEntry(CLASSNAME, METHOD_SETACTIONBEAN, bean);
    }

    ((PznRequestObjectInterface) requestInfo).setSessionAttribute(
        "actionBean", bean);

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      //exit
      Logger.traceExit(CLASSNAME, METHOD_SETACTIONBEAN);
    }
  }

  /**
   * Get the action bean
   * @return Action Bean
   */
  public Action getActionBean() {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      //entry
      Logger.traceEntry(CLASSNAME, METHOD_GETACTIONBEAN);
    }

    // Returns null when setActionBean was never called in this session, and the cast fails if
    // another type is stored under actionBean.
    Action bean = (Action) ((PznRequestObjectInterface) requestInfo)
          .getSessionAttribute("actionBean");

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      //exit
      Logger.traceExit(CLASSNAME, METHOD_GETACTIONBEAN, bean);
    }
    return bean;
  }
}
