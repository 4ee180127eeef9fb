/*
 * Home interface through which clients create session entries from an id and a class name, and
 * find them either by id or all at once; findAll returns the results as an Enumeration.
 */
package com.ibm.servlet.personalization.session;

import java.rmi.RemoteException;
import java.util.Enumeration;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

public interface SessionInfoHome extends EJBHome {
  public Enumeration findAll() throws EJBException, FinderException,
                                      RemoteException;
  public SessionInfo findByPrimaryKey(String id)
  throws EJBException, FinderException, RemoteException;
  public SessionInfo create(String id, String className)
  throws CreateException, EJBException, RemoteException;
}
