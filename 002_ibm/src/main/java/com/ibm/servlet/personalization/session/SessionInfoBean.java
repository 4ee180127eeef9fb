/*
 * Entity bean that holds a session entry as an id and a class name. The container drives its
 * lifecycle through the ejb callbacks, and the public fields carry its persistent state.
 */
package com.ibm.servlet.personalization.session;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.RemoveException;

public class SessionInfoBean implements EntityBean {

  private final static String copyright =
    "Licensed Materials - Property of IBM\n" +
    "\n" +
    "5724-B88\n" +
    "\n" +
    "© Copyright IBM Corp.  2001, 2002";

  /**
   * Set only between setEntityContext and unsetEntityContext, and null otherwise.
   */
  private EntityContext entityContext = null;
  /**
   * Set by ejbCreate and returned by getId; the field is public so the container can persist it.
   */
  public String id;
  public String className;

  static final long serialVersionUID = 3206093459760846163L;

  public SessionInfoBean() {}


  public void ejbActivate() throws EJBException {}
  public String ejbCreate(String argId, String argClassName)
    throws CreateException, EJBException {
    this.id = argId;
    this.className = argClassName;
    // Returning null follows the entity-bean create convention: the container, not the bean,
    // derives the primary key from the persisted fields.
    return null;
  }
  public void ejbLoad() throws EJBException {}
  public void ejbPassivate() throws EJBException {}
  public void ejbPostCreate(String argId, String argClassName)
  throws EJBException {
  }
  public void ejbRemove() throws EJBException, RemoveException {
  }
  public void ejbStore() throws EJBException {}
  public String getClassName() {
    return className;
  }
  public EntityContext getEntityContext() {
    return entityContext;
  }
  public String getId() {
    return id;
  }
  public void setClassName(String newValue) {
    className = newValue;
  }
  public void setEntityContext(EntityContext ctx)
    throws EJBException {
    entityContext = ctx;
  }
  public void unsetEntityContext() throws EJBException {
    entityContext = null;
  }
}
