/*
 * Keeps, for each resource, the array of rules that delivered it, so a later lookup can tell which
 * rules produced a given resource. setRuleForResource creates the backing HashMap on first use and
 * adds a rule to each listed resource's array unless an equal rule is already there.
 * getRuleForResource reads one array back, and toString flattens the whole map for tracing. The
 * object is Serializable and lives in a session attribute, where SessionInfo reads it, changes it
 * and stores it back.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class holds a mapping of resources to their rules
 */
public class RuleMapping implements Serializable{

  //HashMap that holds the resource to rule mapping
  private HashMap map = null;
  
  //class name for logger
  private static transient String CLASSNAME = null;
  
  //methods
  private static final String METHOD_CTOR = "RuleMapping";
  private static final String METHOD_GETID = "getId";
  private static final String METHOD_GETRULE = "getRuleForResource";
  private static final String METHOD_SETRULE = "setRuleForResource";

  //strings
  private static final String STRING_MAP = "; map = ";
  private static final String STRING_RESOURCE = "Resource = ";
  private static final String STRING_RULE =  " maps to rules = ";
  private static final String STRING_SEPARATOR = "; ";
  
  private static final String COPYRIGHT = 
      "Licensed Materials - Property of Sample Vendor\n\n"
    + "5724-B88\n\n"
    + "\u00A9 Copyright Sample Vendor  2001, 2002";

  /**
   * Constructor
   */
  public RuleMapping() {

    // Retrieve this class name if not already retrieved.
    if (CLASSNAME == null) {
      // The name is cached in a static field on the first construction and shared by every
      // instance for its trace calls.
      CLASSNAME = this.getClass().getName();
    }

    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      //entry
      Logger.traceEntry(CLASSNAME, METHOD_CTOR);
      //exit
      Logger.traceExit(CLASSNAME, METHOD_CTOR);
    }
  }

  /**
   * Retrieve the associated rules for a specific resource
   * Key into the HashMap is the ResourceInfo object
   * 
   * @param resourceInfo object
   * @return rules associated with this resource
   */
  protected RuleInfo[] getRuleForResource(ResourceInfo resourceInfo) {

    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      //entry
      Logger.traceEntry(CLASSNAME, METHOD_GETRULE, resourceInfo);
    }

    //get the rules for this resource from the map
    RuleInfo[] ruleInfo = (map == null) ? null : (RuleInfo[]) map.get(resourceInfo);

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      //exit
      Logger.traceExit(CLASSNAME, METHOD_GETRULE, ruleInfo);
    }

    return ruleInfo;
  }

  /**
   * Store the resource/rule mapping
   * Key into the HashMap is the ResourceInfo object
   * 
   * @param resourceInfo objects
   * @param ruleInfo associated with these resources
   */
  protected void setRuleForResource(ResourceInfo[] resourceInfo, 
                    RuleInfo ruleInfo) {

    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      //entry
      Logger.traceEntry(CLASSNAME, METHOD_SETRULE, 
                   new Object[] {resourceInfo, ruleInfo});
    }

      //add the resource/rule mapping to the map
      //check if there are rules in there 
      //already associated with that resource
    if (map == null) {
      // Created on the first store only, so an unused mapping holds no table.
      map = new HashMap();
    }

    // Every resource in the array gets the same rule. For example, resources A and B with rule R,
    // where A already maps to [Q], end as A -> [Q, R] and B -> [R].
    for (int i=0; i<resourceInfo.length; i++) {
      boolean isNew = true;
      RuleInfo[] currentRules = null;
      //check if this resource has some rules associated with it
      RuleInfo[] prevRules = (RuleInfo[]) map.get(resourceInfo[i]);
      if (prevRules == null) {
        currentRules = new RuleInfo[] {ruleInfo};
      } else {
        //compare if the rules are the same then not set else set it
        for (int j=0; j<prevRules.length && isNew; j++) {
          // Duplicates are found with RuleInfo.equals, and isNew also stops the scan at the first
          // match.
          if (prevRules[j].equals(ruleInfo)) {
            //skip because rule info is there already
            isNew = false;
          }
        } //end FOR

        if (isNew) {
          //add this rule to the set
          currentRules = new RuleInfo[prevRules.length+1];
          //copy the old rules
          for (int k=0; k<prevRules.length; k++) {
            currentRules[k] = prevRules[k];
          }
          //add the new one
          currentRules[prevRules.length] = ruleInfo;
        }
      }

      // When the rule was already present nothing is put, and the existing array stays in the map
      // unchanged.
      if (isNew) {
        //now put the transformed rule set to the map
        map.put(resourceInfo[i], currentRules);  
      }
    }//end FOR

    if (Logger.isTraceEnabled(1L)) {
      // The whole mapping is rebuilt as a string after every store, but only when this trace level
      // is on.
      Logger.trace(1L, CLASSNAME, METHOD_SETRULE, 
          toString());
    }

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      //exit
      Logger.traceExit(CLASSNAME, METHOD_SETRULE);
    }
  }

  /**
   * Return a string representation of the rule to resource mapping
   * @return String
   */
  public String toString() {
    // Begins with Object's default class-and-hash text. The result reads like "...; map = Resource
    // = A maps to rules = Q; R; Resource = B maps to rules = R; ", in HashMap iteration order.
    String result = super.toString() + STRING_MAP;

    if (map != null) {
      //iterate through the resources
      Iterator iter = map.keySet().iterator(); 
      while (iter.hasNext()) {
        ResourceInfo resInfo = (ResourceInfo) iter.next();

        // Null keys are skipped, and so are null entries inside a rule array.
        if(resInfo != null) {
          //print the resource
          result += (STRING_RESOURCE + resInfo.toString());
          //print the rules
          RuleInfo[] ruleInfo = (RuleInfo[]) map.get(resInfo);
          result += STRING_RULE;
          if (ruleInfo != null) {
            for (int i=0; i<ruleInfo.length; i++) {
              if (ruleInfo[i] != null) {
                result += (ruleInfo[i].toString() + STRING_SEPARATOR);
              }
            }
          }
        }
      }
    }
    return result;
  }
}
