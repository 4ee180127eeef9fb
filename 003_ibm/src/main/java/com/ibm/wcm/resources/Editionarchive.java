/*
 * Holds one edition archive entry: name, project id, edition and create date, plus a lazily
 * created table of dynamic properties read and written through get, put, remove and keys. The
 * multi-value support only does work in initMultiValue, which delegates to any MultiValueUtils set
 * on the object.
 */
package com.ibm.wcm.resources;

import com.ibm.websphere.personalization.resources.MVResource;

import java.util.Hashtable;

public class Editionarchive implements MVResource {
  protected String NAME = null;
  protected String PROJECTID = null;
  protected String EDITION = null;
  protected Long CREATEDATE = null;
  /**
   * Stays null until the first put, and until then get returns null and keys returns an empty
   * enumeration. Being a Hashtable, it throws NullPointerException on a null name or value.
   */
  protected Hashtable dynamicProperties;
  protected boolean multivaluesNotInitialized = true;
  protected com.ibm.websphere.personalization.resources.MultiValueUtils
    myMultiValueUtils;

  public Editionarchive() {
  }

  public Editionarchive(String NAME) {
    this.NAME = NAME;
  }

  public String getNAME() {
    return NAME;
  }
  
  public String getPROJECTID() {
    return PROJECTID;
  }
  
  public void setPROJECTID(String value) {
    PROJECTID = value;
  }
  
  public String getEDITION() {
    return EDITION;
  }
  
  public void setEDITION(String value) {
    EDITION = value;
  }
  
  public Long getCREATEDATE() {
    return CREATEDATE;
  }
  
  public void setCREATEDATE(Long value) {
    CREATEDATE = value;
  }

  public void addMultiValuePropertyValue(String property, Object value) {
  }

  public Object get(java.lang.String name) {
    if (dynamicProperties != null) {
      return dynamicProperties.get(name);
    } else
      return null;
  }

  public void put(java.lang.String name, java.lang.Object value) {
    if (dynamicProperties == null) {
      dynamicProperties = new Hashtable();
    }
    dynamicProperties.put(name, value);
  }

  /**
   * NAME has no setter, so an object built with the no-argument constructor has a null NAME and
   * this call throws NullPointerException.
   */
  public String getId() {
    return NAME.toString();
  }

  public void remove(java.lang.String name) {
    if (dynamicProperties != null) {
      dynamicProperties.remove(name);
    }
  }

  public java.util.Enumeration keys() {
    if (dynamicProperties != null) {
      return dynamicProperties.keys();
    } else
      return new java.util.Vector().elements();
  }

  /**
   * Marks multivalues as initialized even when no MultiValueUtils has been set.
   */
  protected void initMultiValue() {
    if (myMultiValueUtils != null) {
      myMultiValueUtils.fillinMultiValueProperties(this);
    }
    multivaluesNotInitialized = false;
    return;
  }

  public void setMultiValueUtils(com.ibm.websphere.personalization.resources.MultiValueUtils value) {
    myMultiValueUtils = value;
  }
}
