/*
 * Creates a security setting from a name and a security type, and finds it later by a
 * SecEnablerKey rather than by those strings directly.
 */
package com.ibm.servlet.personalization.security;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

public interface SecEnablerHome extends EJBHome
{


   public SecEnabler create(String name, String secType)
      throws CreateException, EJBException, RemoteException;
   public SecEnabler findByPrimaryKey(SecEnablerKey key)
      throws EJBException, RemoteException, FinderException;

}
