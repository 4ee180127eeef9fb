/*
 * Stores one CTARULEMAPPINGS record as a bean with nullable fields and plain accessors. Through
 * getPropertyColumnMap it exposes a static table that links each property name to its qualified
 * column and Java type name. The split is kept as a nullable Integer but is also offered as an
 * int, where an unset value reads as 0. No accessor validates its input or depends on another
 * being called first.
 */
package com.ibm.websphere.personalization.resources;

import com.ibm.servlet.personalization.campaigns.web.IRuleMappingValue;

import java.sql.Timestamp;
import java.util.Hashtable;

public class CTACampaignCtarulemappings implements IRuleMappingValue {


  private static final String copyright = 
  "Licensed Materials - Property of IBM\n" + 
  "\n" + 
  "5724-B88\n" + 
  "\n" + 
  "\u00a9 Copyright IBM Corp.  2001, 2002";

 

  public static final String RULEMAPPINGID_PROPERTY_NAME = "ruleMappingId";
  public static final String RULECONTEXTID_PROPERTY_NAME = "ruleContextId";
  public static final String SPOTNAME_PROPERTY_NAME      = "spotName";
  public static final String MAPPINGSTART_PROPERTY_NAME  = "mappingStart";
  public static final String MAPPINGSTOP_PROPERTY_NAME   = "mappingStop";
  public static final String MAPPINGSPLIT_PROPERTY_NAME  = "mappingSplit";
  public static final String RULECONTENTTYPE_PROPERTY_NAME = "ruleContentType";



  public static final String CAMPAIGNNAME_COLUMN_NAME = "WCPCPNNAME";



  /**
   * Unlike the email-promotion table, this map includes campaignName, bound to the same WCPCPNNAME
   * column named by CAMPAIGNNAME_COLUMN_NAME. The mappingSplit row has type Integer, while the
   * field is named mappingSplitObj; the name "mappingSplit" belongs to the int pair
   * getMappingSplit and setMappingSplit.
   */
  private static final String PROPERTY_COLUMN_MAP[][] = {
      {"mappingStart", "CTARULEMAPPINGS.WCPMAPPINGSTART", "java.sql.Timestamp"}
      ,{"ruleContextId", "CTARULEMAPPINGS.WCPRULECTXTID", "java.lang.String"}
      ,{"ruleMappingId", "CTARULEMAPPINGS.WCPRULEMAPID", "java.lang.String"}
      ,{"ruleContentType", "CTARULEMAPPINGS.WCPRULECTNTTYPE", "java.lang.String"}
      ,{"mappingStop", "CTARULEMAPPINGS.WCPMAPPINGSTOP", "java.sql.Timestamp"}
      ,{"spotName", "CTARULEMAPPINGS.WCPSPOTNAME", "java.lang.String"}
      ,{"campaignName", "CTARULEMAPPINGS.WCPCPNNAME", "java.lang.String"}
      ,{"mappingSplit", "CTARULEMAPPINGS.WCPMAPPINGSPLIT", "java.lang.Integer"}
  };



  // instance variables
  protected Timestamp mappingStart = null;
  protected String    ruleContextId = null;
  protected String    ruleMappingId = null;
  protected String    ruleContentType = null;
  protected Timestamp mappingStop = null;
  protected String    spotName = null;
  protected String    campaignName = null;
  /**
   * Null here means no split has been set; getMappingSplit turns that into 0.
   */
  protected Integer   mappingSplitObj = null;
  protected String   projectId;
  protected Hashtable dynamicProperties;

  public Timestamp getMappingStart() {
    return mappingStart;
  }

  public void setMappingStart( Timestamp value ) {
    this.mappingStart = value;
  }
  
  public String getRuleContextId() {
    return ruleContextId;
  }

  public void setRuleContextId( String value ) {
    this.ruleContextId = value;
  }
  
  public String getRuleMappingId() {
    return ruleMappingId;
  }

  public void setRuleMappingId( String value ) {
    this.ruleMappingId = value;
  }
  
  public String getRuleContentType() {
    return ruleContentType;
  }

  public void setRuleContentType( String value ) {
    this.ruleContentType = value;
  }
  
  public Timestamp getMappingStop() {
    return mappingStop;
  }

  public void setMappingStop( Timestamp value ) {
    this.mappingStop = value;
  }
  
  public String getSpotName() {
    return spotName;
  }

  public void setSpotName( String value ) {
    this.spotName = value;
  }
  
  public String getCampaignName() {
    return campaignName;
  }

  public void setCampaignName( String value ) {
    this.campaignName = value;
  }
  
  public Integer getMappingSplitObj() {
    return mappingSplitObj;
  }

  public void setMappingSplitObj( Integer value ) {
    mappingSplitObj = value;
  }


  /**
   * Returns 0 when mappingSplitObj is null, so an unset split and an explicit 0 read the same
   * here. For example, a fresh object gives 0, and after setMappingSplit(30) it gives 30. Use
   * getMappingSplitObj to tell the two cases apart.
   */
  public int getMappingSplit() {
    int split = 0;
    if (mappingSplitObj != null) {
      split = mappingSplitObj.intValue();
    }
    return split;
  }

  /**
   * Always stores a non-null Integer, so after this call getMappingSplitObj no longer returns
   * null.
   */
  public void setMappingSplit(int mappingSplit) {
    this.mappingSplitObj = new Integer(mappingSplit);
  }  

  public void setProjectId(String projectId) {
          this.projectId = projectId;
  }
  
  public String getProjectId() {
          return projectId;
  }


  /**
   * Return mapping of columns to properties
   */
  public static String[][] getPropertyColumnMap() {
      // Returns the static array itself, so every caller sees the same eight rows.
      return PROPERTY_COLUMN_MAP;
  }
}
