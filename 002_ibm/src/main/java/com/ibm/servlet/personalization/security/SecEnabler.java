/*
 * Remote view of one security setting, with an enabled flag and an external-security flag, each
 * readable and writable.
 */
package com.ibm.servlet.personalization.security;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface SecEnabler extends EJBObject
{

   public boolean getEnabled() throws RemoteException;
   public void setEnabled(boolean newValue) throws RemoteException;

   public void setExternalSecurity(boolean newValue) throws RemoteException;

   public boolean isExternalSecurity() throws RemoteException;
}
