/*
 * Turns one RuleEvent into a single key-value log field holding the rule name. The field is
 * extended with the campaign, the collection and the ids of the event's resources when they are
 * present. The constructor builds the field once through initialize, and getTokens returns the
 * Vector that holds exactly that one field.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.analysis.util.LogConstants;
import com.ibm.wcp.analysis.util.LogUtils;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField;

import java.util.Vector;

/**
 * This class represents a log record for a rule encountered during 
 * a SA logging period. It extracts information from the RuleEvent object
 */
public class RuleRecord implements LogRecord {
  //list of tokens
  private Vector tokens = null;
  
  //class name for logger
  private static String CLASSNAME = null;
  
  //methods
  private static final String METHOD_CTOR = "RuleRecord";
  private static final String METHOD_INIT = "initialize";
  private static final String METHOD_GETTOKENS = "getTokens";
  
  private static final String COPYRIGHT = 
        "Licensed Materials - Property of Sample Vendor\n\n"
      + "5724-B88\n\n"
      + "\u00A9 Copyright Sample Vendor  2001, 2002";

  /**
   * Constructor 
   * 
   * @param event RuleEvent object that holds the info about the rule that
   * was encountered
   */
  public RuleRecord(RuleEvent event) {

    // Retrieve this class name if not already retrieved.
    if (CLASSNAME == null) {
      CLASSNAME = this.getClass().getName();
    }

    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      //entry
      Logger.traceEntry(CLASSNAME, METHOD_CTOR, event);
    }

    initialize(event);

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      //exit
      Logger.traceExit(CLASSNAME, METHOD_CTOR);
    }

  } //end METHOD

  /**
   * Initialize the tokens that identify this rule event 
   */
  private void initialize(RuleEvent event) {

    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      //entry
      Logger.traceEntry(CLASSNAME, METHOD_INIT);
    }

    //get the rule information
    tokens = new Vector();
    RuleInfo ruleInfo = event.getRuleInfo();
    // Every later key is appended to this same field, so the rule, campaign, collection and
    // resource ids are logged together as one entry. The event's RuleInfo must not be null.
    WsaParsedField ruleToken = LogUtils.createKVPToken(LogConstants.EVENT_RULE, "wcpRule", 
                                new String[] {ruleInfo.getRule()});

    String campaign = ruleInfo.getCampaign();
    // Optional parts are added only when present. A rule without a campaign or resources still
    // gives a field with just its name.
    if (campaign != null) {
      LogUtils.appendKVPToken(ruleToken, "wcpCampaign", new String[] {campaign});
    } 

    //get the list of resources
    ResourceInfo[] resourceInfo = event.getResourceInfo();
    if (resourceInfo != null && resourceInfo.length >0) {
      //first resource is enough to pick up the collection name
      String collectionName = resourceInfo[0].getCollectionName();
      if (collectionName != null) {
        LogUtils.appendKVPToken(ruleToken, "wcpCollection", 
                    new String[] {collectionName});
      }

      //create the resourceId entry
      String[] resources = new String[resourceInfo.length];
      for (int i=0; i<resources.length; i++) {
        resources[i] = resourceInfo[i].getResourceId();
      }
      LogUtils.appendKVPToken(ruleToken, "wcpResourceId", resources);
    }
    tokens.add(ruleToken);

    if (Logger.isTraceEnabled(Logger.EXIT)) {
      //exit
      Logger.traceExit(CLASSNAME, METHOD_INIT);
    }

  } //end METHOD

  /**
   * Return the list of tokens. These will be appended to existing fields
   * 
   * @return Vector of WsaParsedField objects
   */
  public Vector getTokens() {

    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      //entry
      Logger.traceEntry(CLASSNAME, METHOD_GETTOKENS);
      //exit
      Logger.traceExit(CLASSNAME, METHOD_GETTOKENS, tokens);
    }
    // The field itself is returned, not a copy, so a caller that adds to the Vector changes this
    // record's tokens.
    return tokens;
  }
} //end CLASS
