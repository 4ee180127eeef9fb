/*
 * Remote view of one collection entry, exposing its class name for reading and writing.
 */
package com.ibm.servlet.personalization.security;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface PersCollecTrans extends EJBObject
{

   public String getClassName() throws RemoteException;
   public void setClassName(String newValue) throws RemoteException;

}
