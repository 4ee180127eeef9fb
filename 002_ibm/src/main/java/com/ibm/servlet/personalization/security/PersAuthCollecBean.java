/*
 * Entity bean for an authorization entry keyed by a PersAuthTransKey built from name and
 * authorizationId, with profileId as its one changeable value. The two ejbCreate overloads reach
 * the same state, one from separate strings and one from a ready key, and each is paired with its
 * own ejbPostCreate.
 */
package com.ibm.servlet.personalization.security;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.RemoveException;

public class PersAuthCollecBean implements EntityBean
{

   static final long serialVersionUID = 3206093459760846163L;

   private final static String copyright =
   "Licensed Materials - Property of Example Corp\n" +
   "\n5724-B88" +
   "\n\n\u00a9 Copyright Example Corp.  2001, 2002";

   public String authorizationId;
   private EntityContext entityContext = null;
   /**
    * Null until setProfileId is called; neither create method sets it.
    */
   public String profileId;
   public String name;

   public void ejbActivate() throws EJBException
   {
   }

   /**
    * rhName is stored as name, which together with authorizationId forms the key.
    */
   public PersAuthTransKey ejbCreate(String rhName, String argAuthorizationId)
      throws CreateException, EJBException
   {
      authorizationId = argAuthorizationId;
      name = rhName;
      return null;
   }

   public void ejbPostCreate(String rhName, String argAuthorizationId)
      throws EJBException
   {
   }

   /**
    * Copies both key fields, so a null key throws NullPointerException here. Returning null leaves
    * key construction to the container, as in the string overload.
    */
   public PersAuthTransKey ejbCreate(PersAuthTransKey key)
      throws CreateException, EJBException
   {
      authorizationId = key.authorizationId;
      name = key.name;
      return null;
   }

   public void ejbPostCreate(PersAuthTransKey key)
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

   public EntityContext getEntityContext()
   {
      return entityContext;
   }

   public String getProfileId()
   {
      return profileId;
   }

   public void setEntityContext(EntityContext ctx) throws EJBException
   {
      entityContext = ctx;
   }

   public void setProfileId(String newValue)
   {
      profileId = newValue;
   }

   public void unsetEntityContext() throws EJBException
   {
      entityContext = null;
   }

}
