/*
 * Creates and finds authorization entries; both create forms and findByPrimaryKey use the same
 * name-plus-authorizationId key.
 */
package com.ibm.servlet.personalization.security;

import java.rmi.RemoteException;
import java.util.Enumeration;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

public interface PersAuthCollecHome extends EJBHome
{


   public PersAuthCollec create(PersAuthTransKey key)
      throws CreateException, EJBException, RemoteException;
   /**
    * Gives the same result as create(key) built from these two strings.
    */
   public PersAuthCollec create(String rhName, String authorizationId)
      throws CreateException, EJBException, RemoteException;

   public Enumeration findAll()
      throws EJBException, RemoteException, FinderException;
   public PersAuthCollec findByPrimaryKey(PersAuthTransKey key)
      throws EJBException, RemoteException, FinderException;
   /**
    * Returns all entries that share one name, whatever their authorizationId.
    */
   public Enumeration findByCollection(String name)
      throws EJBException, RemoteException, FinderException;

}
