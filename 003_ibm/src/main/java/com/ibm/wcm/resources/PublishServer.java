/*
 * Holds the settings for one publish server: project id, name, servlet URL, type, proxy type, host
 * and port, realm user id and password, and the last-published value. Each setting has a getter
 * and setter pair. An extra table of named properties is created lazily and reached through get,
 * put, remove and keys. getId returns NAME, so the name doubles as the resource id.
 */
package com.ibm.wcm.resources;

import com.ibm.websphere.personalization.resources.Resource;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PublishServer implements Resource {

  protected String PROJECTID = null;
  protected String NAME = null;
  protected String SERVLETURL = null;
  protected Integer TYPE = null;
  protected Integer PROXYTYPE = null;
  protected String PROXYHOST = null;
  protected Integer PROXYPORT = null;
  protected String REALM = null;
  protected String REALMUSERID = null;
  protected String REALMPASSWORD = null;
  /**
   * Starts at 0. setLASTPUBLISHED turns a null argument back into 0, so a value written through
   * the setter is never null.
   */
  protected Long LASTPUBLISHED = new Long(0);


  public static final int PROXYTYPE_NONE = 0;
  public static final int PROXYTYPE_PROXY = 1;
  public static final int PROXYTYPE_SOCKS = 2;


  /**
   * Stays null until the first put. get, remove and keys each treat null as an empty table.
   */
  protected Hashtable dynamicProperties;

  public PublishServer(){}

  public PublishServer(String NAME)
  {
    this.NAME = NAME;
  }

  public String getNAME() {
    return NAME;
  }

  public String getPROJECTID() {
    return PROJECTID;
  }

  public void setPROJECTID(String pid) {
    PROJECTID = pid;
  }

  public String getSERVLETURL() {
    return SERVLETURL;
  }

  public void setSERVLETURL(String value) {
    SERVLETURL = value;
  }

  public Integer getTYPE() {
    return TYPE;
  }

  public void setNAME(String value) {
    NAME = value;
  }

  public void setTYPE(Integer value) {
    TYPE = value;
  }

  public Integer getPROXYTYPE() {
    return PROXYTYPE;
  }

  public void setPROXYTYPE(Integer value) {
    PROXYTYPE = value;
  }

  public String getPROXYHOST() {
    return PROXYHOST;
  }

  public void setPROXYHOST(String value) {
    PROXYHOST = value;
  }

  public Integer getPROXYPORT() {
    return PROXYPORT;
  }

  public void setPROXYPORT(Integer value) {
    PROXYPORT = value;
  }

  public String getREALM() {
    return REALM;
  }

  public void setREALM(String value) {
    REALM = value;
  }

  public String getREALMUSERID() {
    return REALMUSERID;
  }

  public void setREALMUSERID(String value) {
    REALMUSERID = value;
  }

  public String getREALMPASSWORD() {
    return REALMPASSWORD;
  }

  public void setREALMPASSWORD(String value) {
    REALMPASSWORD = value;
  }

  public Long getLASTPUBLISHED() {
    return LASTPUBLISHED;
  }

  public void setLASTPUBLISHED(Long lp) {
    if( lp == null ) LASTPUBLISHED = new Long( 0 );
    else LASTPUBLISHED = lp;
  }


  public Object get( String name )
  {
    if( dynamicProperties != null ) return dynamicProperties.get( name );
    else return null;
  }


  public void put( String name, Object value )
  {
    // The table is created even when the pair below is rejected, so a put with a null name still
    // allocates it.
    if( dynamicProperties == null ) dynamicProperties = new Hashtable();
    // Hashtable throws NullPointerException on a null key or value. Checking both first makes such
    // a put a silent no-op instead.
    if( ( name != null ) && ( value != null ) ) dynamicProperties.put( name, value );
  }


  /**
   * Same value as getNAME, so calling setNAME also changes this object's id.
   */
  public String getId()
  {
    return NAME;
  }


  public void remove( String name )
  {
    if( dynamicProperties != null ) dynamicProperties.remove( name );
  }


  public Enumeration keys()
  {
    if( dynamicProperties != null ) return dynamicProperties.keys();
    else{
      // An empty Vector yields an empty Enumeration, so callers can loop over keys without a null
      // check.
      Vector aVector = new Vector();
      return aVector.elements();
    }
  }
}
