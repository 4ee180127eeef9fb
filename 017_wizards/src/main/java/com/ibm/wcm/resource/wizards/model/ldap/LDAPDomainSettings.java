/*
 * Holds the URL, user ID, password and target object class of an LDAP domain and converts them to
 * and from a DOM element. generateContentsToDOM writes a DomainSettings element with one child per
 * non-null value, and initializeFromDOM reads such children back. On that round trip the password
 * is written through PasswordUtil.encode and read back through decode.
 */
package com.ibm.wcm.resource.wizards.model.ldap;

import com.ibm.wcm.resource.wizards.model.IDomainSettings;
import com.ibm.wcp.runtime.util.PasswordUtil;

import org.eclipse.core.runtime.IStatus;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class LDAPDomainSettings implements IDomainSettings {
  /**
   * Placeholder form of the URL; it is the starting value of ldapUrl, so a new settings object
   * shows the expected layout.
   */
  public static final String URL_TEMPLATE = "ldap[s]://[host]:[port]/[dn][???filter]";

  public static final String URL_NODE = "Url";

  public static final String USER_ID_NODE = "UserId";

  public static final String PASSWORD_NODE = "Password";

  public static final String TARGET_OBJECT_CLASS_NODE = "TargetObjectClass";

  public static final String PROTOCOL_ID = "LDAP";

  /**
   * The fully qualified class name, which is also written as the class attribute of the generated
   * element.
   */
  public String getDefaultKey() {
    return getClass().getName();
  }

  public LDAPDomainSettings() {
  }

  public LDAPDomainSettings( String ldapUrl, String userId, String password
                            , String targetObjectClass ) {
    this.ldapUrl = ldapUrl;
    this.userId = userId;
    this.password = password;
    this.targetObjectClass = targetObjectClass;
  }

  private String userId = "";

  public String getUserId() {
    return userId;
  }

  public void setUserId( String userId ) {
    this.userId = userId;
  }

  private String password = "";

  public String getPassword() {
    return password;
  }

  public void setPassword( String password ) {
    this.password = password;
  }

  /**
   * Value written to the Password node; setEncryptedPassword applies the matching decode when the
   * node is read back.
   */
  public String getEncryptedPassword() {
    return PasswordUtil.encode( getPassword() );
  }

  protected void setEncryptedPassword( String password ) {
    setPassword( PasswordUtil.decode( password ) );
  }

  private String ldapUrl = URL_TEMPLATE;

  public String getLDAPUrl() {
    return ldapUrl;
  }

  public void setLDAPUrl( String ldapUrl ) {
    this.ldapUrl = ldapUrl;
  }

  private String targetObjectClass = null;

  public void setTargetObjectClass( String targetObjectClass ) {
    this.targetObjectClass = targetObjectClass;
  }

  public String getTargetObjectClass() {
    return targetObjectClass;
  }


  /**
   * Tag names are matched case-sensitively, and only element children whose first child is a text
   * node are read. Unknown tags are skipped, a repeated tag overwrites the earlier value, and
   * missing tags leave the field defaults. Always returns null.
   */
  public IStatus initializeFromDOM( Element element ) {

    NodeList nodeList = element.getChildNodes();
    int nodeCount = nodeList.getLength();
    for ( int i = 0; i < nodeCount; i++ ) {
      Node node = nodeList.item( i );
      if ( node instanceof Element ) {
        Element childElement = (Element)node;
        String tagName = childElement.getTagName();
        Node textNode = childElement.getFirstChild();
        if ( textNode instanceof Text ) {
          String value = ((Text)textNode).getNodeValue();
          if ( tagName.equals( URL_NODE ) ) {
            setLDAPUrl( value );
          }
          else if ( tagName.equals( USER_ID_NODE ) ) {
            setUserId( value );
          }
          else if ( tagName.equals( PASSWORD_NODE ) ) {
            setEncryptedPassword( value );
          }
          else if (tagName.equals( TARGET_OBJECT_CLASS_NODE )) {
            setTargetObjectClass( value );
          }

        }

      }

    }

    return null;
  }

  public Node generateContentsToDOM(Node parent, String key) {
    Document doc = null;

    if (parent instanceof Document) {
      doc = (Document)parent;
    }
    else {
      doc = parent.getOwnerDocument();
    }

    // The element is appended to the parent before it is filled; its id attribute holds the key
    // and its class attribute the class name of these settings.
    Element element = doc.createElement( "DomainSettings" );
    parent.appendChild( element );
    element.setAttribute( "id", key );
    element.setAttribute( "class",getClass().getName() );

    Element child = null;
    Text text = null;

    if ( getLDAPUrl() != null ) {
      child = doc.createElement( URL_NODE );
      text = doc.createTextNode( getLDAPUrl() );
      child.appendChild( text );
      element.appendChild( child );
    }

    // User ID and password start as empty strings, so their nodes are written unless they were set
    // to null; the target class starts as null and is written only once set.
    if ( getUserId() != null ) {
      child = doc.createElement( USER_ID_NODE );
      text = doc.createTextNode( getUserId() );
      child.appendChild( text );
      element.appendChild( child );
    }

    if ( getPassword() != null ) {
      child = doc.createElement( PASSWORD_NODE );
      text = doc.createTextNode( getEncryptedPassword() );
      child.appendChild( text );
      element.appendChild( child );
    }

    if ( getTargetObjectClass() != null ) {
      child = doc.createElement( TARGET_OBJECT_CLASS_NODE );
      text = doc.createTextNode( getTargetObjectClass() );
      child.appendChild( text );
      element.appendChild( child );
    }

    return element;
  }
}
