/*
 * Factory and lookup for CacheOP entries: create makes one keyed by rhName, and findByPrimaryKey
 * returns the existing entry for that same String.
 */
package com.ibm.servlet.personalization.resources.cache;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

public interface CacheOPHome extends EJBHome {
   CacheOP create(String rhName)
      throws CreateException, EJBException, RemoteException;


   CacheOP findByPrimaryKey(String rhName)
   throws EJBException, RemoteException, FinderException;

}
