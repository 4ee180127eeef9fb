/*
 * Holds one email-promotion record as a plain bean: fifteen nullable fields, each with a getter
 * and a setter, plus a project id. The static PROPERTY_COLUMN_MAP ties each property name to a
 * column qualified with CTAEMAILPROMOS and to the Java type name its value carries, and
 * getPropertyColumnMap returns that table without needing an instance. Every field starts null
 * except where a setter has been called, and no accessor checks its input, so calls can be made in
 * any order.
 */
package com.ibm.websphere.personalization.resources;

import java.sql.Timestamp;
import java.util.Hashtable;

public class CTACampaignCtaemailpromotions
{


  private static final String copyright = 
  "Licensed Materials - Property of IBM\n" + 
  "\n" + 
  "5724-B88\n" + 
  "\n" + 
  "\u00a9 Copyright IBM Corp.  2001, 2002";


  /**
   * The values of these constants are the same strings used in the first column of
   * PROPERTY_COLUMN_MAP, and each matches a get/set pair below, so "emailStart" pairs with
   * getEmailStart and setEmailStart.
   */
  public static final String EMAILNAME_PROPERTY_NAME        = "emailName";
  public static final String EMAILPROMOTIONID_PROPERTY_NAME = "emailPromotionId";
  public static final String RECIPRULECONTEXTID_PROPERTY_NAME = "recipRuleContextId";
  public static final String EMAILBODYURL_PROPERTY_NAME = "emailBodyUrl";
  public static final String ADDRESSATTRIBUTE_PROPERTY_NAME = "addressAttribute";
  public static final String LANGUAGEATTRIBUTE_PROPERTY_NAME = "languageAttribute";
  public static final String EMAILSENDER_PROPERTY_NAME = "emailSender";
  public static final String EMAILREPLYTO_PROPERTY_NAME = "emailReplyTo";
  public static final String EMAILSUBJECT_PROPERTY_NAME = "emailSubject";
  public static final String EMAILSTART_PROPERTY_NAME = "emailStart";
  public static final String EMAILSTOP_PROPERTY_NAME = "emailStop";
  public static final String EMAILREPEATEVERY_PROPERTY_NAME = "emailRepeatEvery";
  public static final String EMAILTIMEUNIT_PROPERTY_NAME = "emailTimeUnit";
  public static final String EMAILGOAL_PROPERTY_NAME = "emailGoal";
  public static final String EMAILDAY_PROPERTY_NAME = "emailDay";



  /**
   * Names a campaign-name column without a table prefix; this class has no campaignName field, and
   * PROPERTY_COLUMN_MAP has no row for this column.
   */
  public static final String CAMPAIGNNAME_COLUMN_NAME = "WCPCPNNAME";



  /**
   * Each row is {property name, TABLE.COLUMN, fully qualified Java type}. The type is Timestamp
   * for emailStart and emailStop, Integer for emailRepeatEvery and emailDay, and String for the
   * rest, matching the field and accessor types below. The row order does not follow the order of
   * the constants above, so a row is found by its property name, not by its position.
   */
  private static final String PROPERTY_COLUMN_MAP[][] = {
      {"emailStart", "CTAEMAILPROMOS.WCPEMLSTART", "java.sql.Timestamp"}
      ,{"emailReplyTo", "CTAEMAILPROMOS.WCPEMLREPLYTO", "java.lang.String"}
      ,{"emailSubject", "CTAEMAILPROMOS.WCPEMLSUBJECT", "java.lang.String"}
      ,{"emailGoal", "CTAEMAILPROMOS.WCPEMLGOAL", "java.lang.String"}
      ,{"emailSender", "CTAEMAILPROMOS.WCPEMLSENDER", "java.lang.String"}
      ,{"languageAttribute", "CTAEMAILPROMOS.WCPLANGUAGEATTR", "java.lang.String"}
      ,{"addressAttribute", "CTAEMAILPROMOS.WCPADDRESSATTR", "java.lang.String"}
      ,{"emailPromotionId", "CTAEMAILPROMOS.WCPEMLPROMOID", "java.lang.String"}
      ,{"recipRuleContextId", "CTAEMAILPROMOS.WCPRECRULCTXTID", "java.lang.String"}
      ,{"emailTimeUnit", "CTAEMAILPROMOS.WCPEMLTIMEUNIT", "java.lang.String"}
      ,{"emailBodyUrl", "CTAEMAILPROMOS.WCPEMLBODYURL", "java.lang.String"}
      ,{"emailName", "CTAEMAILPROMOS.WCPEMLNAME", "java.lang.String"}
      ,{"emailRepeatEvery", "CTAEMAILPROMOS.WCPEMLREPTEVERY", "java.lang.Integer"}
      ,{"emailStop", "CTAEMAILPROMOS.WCPEMLSTOP", "java.sql.Timestamp"}
      ,{"emailDay", "CTAEMAILPROMOS.WCPEMLDAY", "java.lang.Integer"}

  };



  // instance variables
  protected Timestamp   emailStart = null;
  protected String   emailReplyTo = null;
  protected String   emailSubject = null;
  protected String   emailGoal = null;
  protected String   emailSender = null;
  protected String   languageAttribute = null;
  protected String   addressAttribute = null;
  protected String   emailPromotionId = null;
  protected String   recipRuleContextId = null;
  protected String   emailTimeUnit = null;
  protected String   emailBodyUrl = null;
  protected String   emailName = null; 
  /**
   * Integer rather than int, so an unset value stays null; getEmailRepeatEvery and getEmailDay
   * then return null, not zero.
   */
  protected Integer emailRepeatEvery = null;
  protected Timestamp emailStop = null;
  protected Integer emailDay = null;
  /**
   * projectId has no row in PROPERTY_COLUMN_MAP, so it is filled only through setProjectId and
   * never as a mapped column.
   */
  protected String   projectId;
  protected Hashtable dynamicProperties; 

  /**
   * Getters return the field as stored and setters assign it without checks, so null is accepted
   * and handed back unchanged for every property.
   */
  public Timestamp getEmailStart() {
    return emailStart;
  }

  public void setEmailStart( Timestamp value ) {
    emailStart = value;
  }
  
  public String getEmailReplyTo() {
    return emailReplyTo;
  }

  public void setEmailReplyTo( String value ) {
    emailReplyTo = value;
  }
  
  public String getEmailSubject() {
    return emailSubject;
  }

  public void setEmailSubject( String value ) {
    emailSubject = value;
  }
  
  public String getEmailGoal() {
    return emailGoal;
  }

  public void setEmailGoal( String value ) {
    emailGoal = value;
  }
  
  public String getEmailSender() {
    return emailSender;
  }

  public void setEmailSender( String value ) {
    emailSender = value;
  }
  
  public String getLanguageAttribute() {
    return languageAttribute;
  }

  public void setLanguageAttribute( String value ) {
    languageAttribute = value;
  }
  
  public String getAddressAttribute() {
    return addressAttribute;
  }

  public void setAddressAttribute( String value ) {
    addressAttribute = value;
  }
  
  public String getEmailPromotionId() {
    return emailPromotionId;
  }

  public void setEmailPromotionId( String value ) {
    emailPromotionId = value;
  }
  
  public String getRecipRuleContextId() {
    return recipRuleContextId;
  }

  public void setRecipRuleContextId( String value ) {
    recipRuleContextId = value;
  }
  
  public String getEmailTimeUnit() {
    return emailTimeUnit;
  }

  public void setEmailTimeUnit( String value ) {
    emailTimeUnit = value;
  }
  
  public String getEmailBodyUrl() {
    return emailBodyUrl;
  }

  public void setEmailBodyUrl( String value ) {
    emailBodyUrl = value;
  }
  
  public String getEmailName() {
    return emailName;
  }

  public void setEmailName( String value ) {
    emailName = value;
  }
  
  public Integer getEmailRepeatEvery() {
    return emailRepeatEvery;
  }

  public void setEmailRepeatEvery( Integer value ) {
    emailRepeatEvery = value;
  }
  
  public Timestamp getEmailStop() {
    return emailStop;
  }

  public void setProjectId(String projectId) {
      this.projectId = projectId;
  }
  public String getProjectId() {
      return projectId;
  }

  public void setEmailStop( Timestamp value ) {
    emailStop = value;
  }
  
  public Integer getEmailDay() {
    return emailDay;
  }

  public void setEmailDay( Integer value ) {
    emailDay = value;
  }
  

  /**
   * Return mapping of columns to properties
   */
  public static String[][] getPropertyColumnMap() {
      // Returns the static array itself, so every caller sees the same fifteen rows.
      return PROPERTY_COLUMN_MAP;
  }
}
