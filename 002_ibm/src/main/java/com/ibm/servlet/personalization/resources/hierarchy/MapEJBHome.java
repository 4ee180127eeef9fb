/*
 * Creates and looks up mapping entries. collectionName is the primary key, and the finders that
 * return an Enumeration can match many rows.
 */
package com.ibm.servlet.personalization.resources.hierarchy;

public interface MapEJBHome extends javax.ejb.EJBHome
{


    /**
     * All six values are fixed here, since MapEJB offers no setters.
     */
    public MapEJB create(java.lang.String collectionName,java.lang.String domainClass,java.lang.String managerClass,java.lang.String authoringManagerClass,java.lang.String resourceClass,java.lang.String resourceType)throws java.rmi.RemoteException, javax.ejb.EJBException,javax.ejb.CreateException;

    public java.util.Enumeration findAll()throws javax.ejb.EJBException,java.rmi.RemoteException, javax.ejb.FinderException;

    /**
     * All four classes must match. The argument order differs from create, so resourceClass comes
     * first here.
     */
    public java.util.Enumeration findByClasses(java.lang.String resourceClass,java.lang.String managerClass,java.lang.String domainClass,java.lang.String authoringManagerClass)throws javax.ejb.EJBException,java.rmi.RemoteException, javax.ejb.FinderException;

    public MapEJB findByPrimaryKey(java.lang.String collectionName)throws javax.ejb.EJBException,java.rmi.RemoteException, javax.ejb.FinderException;

    public java.util.Enumeration findByType(java.lang.String resourceType)throws javax.ejb.EJBException,java.rmi.RemoteException, javax.ejb.FinderException;
}
