/*
 * Stand-in for the IDE-generated EJB association runtime's link interface
 * (com.ibm.ivj.ejb.associations.interfaces.Link): one end of a relationship between entity
 * beans, removed when its owning bean is removed.
 */
package com.ibm.ivj.ejb.associations.interfaces;

import java.rmi.RemoteException;

import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public interface Link {

    /** Removes the related beans reached through this link. */
    void remove() throws RemoteException, RemoveException, FinderException;
}
