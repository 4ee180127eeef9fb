/*
 * Creates a collection entry from its name and finds it again by that same String key, so create
 * and findByPrimaryKey must use the same value.
 */
package com.ibm.servlet.personalization.security;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

public interface PersCollecTransHome extends EJBHome
{


   public PersCollecTrans create(String collName)
      throws CreateException, EJBException, RemoteException;


   public PersCollecTrans findByPrimaryKey(String collName)
      throws EJBException, RemoteException, FinderException;

}
