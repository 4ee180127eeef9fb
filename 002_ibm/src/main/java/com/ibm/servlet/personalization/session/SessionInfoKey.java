/*
 * Serializable key that wraps a session id, with equality and hashing delegated to the id string.
 */
package com.ibm.servlet.personalization.session;

public class SessionInfoKey implements java.io.Serializable {
  public String id;

  static final long serialVersionUID = 3206093459760846163L;

  public SessionInfoKey() {}


  public SessionInfoKey(String argId) {
    id = argId;
  }
  /**
   * The id on this key must be non-null before equals or hashCode is called, because both call
   * methods on it.
   */
  public boolean equals(Object o) {
    if (o instanceof SessionInfoKey) {
      SessionInfoKey otherKey = (SessionInfoKey)o;
      return id.equals(otherKey.id);
    } else {
      return false;
    }
   }
  public int hashCode() {
    return id.hashCode();
  }
}
