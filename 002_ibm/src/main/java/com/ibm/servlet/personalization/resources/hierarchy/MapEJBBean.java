/*
 * Entity bean behind MapEJB: one mapping row that ties a collection name to its domain, manager,
 * authoring manager and resource classes and to a resource type. collectionName is the key. The
 * values are fixed by ejbCreate and only read afterwards; the container loads and stores the
 * public fields, so the lifecycle callbacks add no work of their own. The authoring manager class
 * is held in authManagerClass, the field behind the AUTHMANAGERCLASS column that
 * MapEJBBeanFinderHelper names.
 */
package com.ibm.servlet.personalization.resources.hierarchy;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.RemoveException;

public class MapEJBBean implements EntityBean
{

    static final long serialVersionUID = 3206093459760846163L;

    private EntityContext entityContext = null;

    public String collectionName;
    public String domainClass;
    public String managerClass;
    public String authManagerClass;
    public String resourceClass;
    public String resourceType;

    public void ejbActivate() throws EJBException
    {
    }

    public String ejbCreate(String argCollectionName, String argDomainClass, String argManagerClass,
                            String argAuthoringManagerClass, String argResourceClass, String argResourceType)
        throws CreateException, EJBException
    {
        collectionName = argCollectionName;
        domainClass = argDomainClass;
        managerClass = argManagerClass;
        authManagerClass = argAuthoringManagerClass;
        resourceClass = argResourceClass;
        resourceType = argResourceType;
        return null;
    }

    public void ejbPostCreate(String argCollectionName, String argDomainClass, String argManagerClass,
                              String argAuthoringManagerClass, String argResourceClass, String argResourceType)
        throws EJBException
    {
    }

    public void ejbLoad() throws EJBException
    {
    }

    public void ejbPassivate() throws EJBException
    {
    }

    public void ejbRemove() throws EJBException, RemoveException
    {
    }

    public void ejbStore() throws EJBException
    {
    }

    public java.lang.String getCollectionName()
    {
        return collectionName;
    }

    public java.lang.String getDomainClass()
    {
        return domainClass;
    }

    public java.lang.String getManagerClass()
    {
        return managerClass;
    }

    public java.lang.String getAuthoringManagerClass()
    {
        return authManagerClass;
    }

    public java.lang.String getResourceClass()
    {
        return resourceClass;
    }

    public java.lang.String getResourceType()
    {
        return resourceType;
    }

    public EntityContext getEntityContext()
    {
        return entityContext;
    }

    public void setEntityContext(EntityContext ctx) throws EJBException
    {
        entityContext = ctx;
    }

    public void unsetEntityContext() throws EJBException
    {
        entityContext = null;
    }
}
