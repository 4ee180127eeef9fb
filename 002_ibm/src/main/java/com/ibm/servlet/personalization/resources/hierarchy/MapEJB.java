/*
 * Read-only remote view of one mapping row that ties a collection name to its domain, manager,
 * authoring manager and resource classes and to a resource type. No setters are exposed, so
 * clients can fix these values only through MapEJBHome.create.
 */
package com.ibm.servlet.personalization.resources.hierarchy;

import java.rmi.RemoteException;

public interface MapEJB extends javax.ejb.EJBObject
{

    public java.lang.String getCollectionName() throws RemoteException;//collectionName

    public java.lang.String getDomainClass() throws RemoteException;//domainClass

    public java.lang.String getManagerClass() throws RemoteException;//managerClass

    public java.lang.String getAuthoringManagerClass() throws RemoteException;//authoringManagerClass

    public java.lang.String getResourceClass() throws RemoteException;//resourceClass

    public java.lang.String getResourceType() throws RemoteException;//resourceType

}
