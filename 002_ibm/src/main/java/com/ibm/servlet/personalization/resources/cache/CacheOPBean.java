/*
 * Entity bean holding, for each rhName, a last-modified time and a cache-enabled flag. Clients
 * reach it through CacheOPHome and CacheOP, while the container drives it through the lifecycle
 * callbacks. Only ejbCreate and the two setters change state, and the empty callbacks add no work
 * of their own.
 */
package com.ibm.servlet.personalization.resources.cache;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.RemoveException;

/**
 * This EJB stores the time that a resource was last modified
 * and whether caching is enabled for it.
 */

public class CacheOPBean implements EntityBean
{

   static final long serialVersionUID = 3206093459760846163L;

   private final static String copyright =
   "Licensed Materials - Property of Example Corp\n" +
   "\n5724-B88" +
   "\n\n\u00a9 Copyright Example Corp.  2001, 2002";

   private EntityContext entityContext = null;

   /**
    * Starts at 0 and stays 0 until setLastModTime is called, so a freshly created entry returns 0;
    * isCacheEnabled likewise starts false.
    */
   public long lastModTime;
   public String rhName;
   public boolean isCacheEnabled;

   public void ejbActivate() throws EJBException
   {
   }

   /**
    * Sets only rhName. Returning null follows the container-managed persistence pattern, where the
    * key comes from the stored field, matching the String key of findByPrimaryKey.
    */
   public String ejbCreate(String argRhName) throws CreateException, EJBException
   {
      rhName = argRhName;
      return null;
   }

   public void ejbLoad() throws EJBException
   {
   }

   public void ejbPassivate() throws EJBException
   {
   }

   public void ejbPostCreate(String argRhName) throws EJBException
   {
   }

   public void ejbRemove() throws EJBException, RemoveException
   {
   }

   public void ejbStore() throws EJBException
   {
   }

   public EntityContext getEntityContext()
   {
      return entityContext;
   }

   public long getLastModTime()
   {
      return lastModTime;
   }

   public void setEntityContext(EntityContext ctx) throws EJBException
   {
      entityContext = ctx;
   }

   public void setLastModTime(long newValue)
   {
      lastModTime = newValue;
   }

   public void unsetEntityContext() throws EJBException
   {
      entityContext = null;
   }

   public boolean isCacheEnabled()
   {
      return isCacheEnabled;
   }

   public void setCacheEnabled(boolean val)
   {
      isCacheEnabled = val;
   }

}
