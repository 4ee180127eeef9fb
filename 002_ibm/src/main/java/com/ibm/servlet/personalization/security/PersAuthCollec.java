/*
 * Remote view of one authorization entry, exposing only its profile id for reading and writing.
 */
package com.ibm.servlet.personalization.security;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface PersAuthCollec extends EJBObject
{

   public String getProfileId() throws RemoteException;
   public void setProfileId(String newValue) throws RemoteException;

}
