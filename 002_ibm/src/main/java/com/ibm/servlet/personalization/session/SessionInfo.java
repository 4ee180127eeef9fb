/*
 * Remote interface exposing a stored session entry's id and class name.
 */
package com.ibm.servlet.personalization.session;

import javax.ejb.EJBObject;

public interface SessionInfo extends EJBObject {
  public String getClassName() throws java.rmi.RemoteException;
  public String getId() throws java.rmi.RemoteException;
}
