/*
 * Entity bean that maps a collection name, its primary key, to a class name. Clients create it by
 * collection name through PersCollecTransHome, then set className through PersCollecTrans. The
 * lifecycle callbacks do no work of their own.
 */
package com.ibm.servlet.personalization.security;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.RemoveException;

public class PersCollecTransBean implements EntityBean
{

   static final long serialVersionUID = 3206093459760846163L;

   private final static String copyright =
   "Licensed Materials - Property of Example Corp\n" +
   "\n5724-B88" +
   "\n\n\u00a9 Copyright Example Corp.  2001, 2002";

   /**
    * Null after creation until setClassName is called.
    */
   public String className;
   public String collName;
   private EntityContext entityContext = null;

   public void ejbActivate() throws EJBException
   {
   }

   /**
    * Stores only the key. Returning null follows the container-managed persistence pattern, so the
    * container derives the key from collName.
    */
   public String ejbCreate(String argCollName)
      throws CreateException, EJBException
   {
      collName = argCollName;
      return null;
   }

   public void ejbPostCreate(String argCollName)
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

   public String getClassName()
   {
      return className;
   }

   public EntityContext getEntityContext()
   {
      return entityContext;
   }

   public void setClassName(String newValue)
   {
      className = newValue;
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
