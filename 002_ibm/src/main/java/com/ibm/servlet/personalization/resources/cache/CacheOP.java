/*
 * Remote view of one cached-resource entry, letting clients read and set its last-modified time
 * and its cache-enabled flag.
 */
package com.ibm.servlet.personalization.resources.cache;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface CacheOP extends EJBObject
{

   public long getLastModTime() throws RemoteException;
   public void setLastModTime(long newValue) throws RemoteException;

   public boolean isCacheEnabled() throws RemoteException;
   public void setCacheEnabled(boolean val) throws RemoteException;

}
