/*
 * Entity bean for one security setting, keyed by a SecEnablerKey and created from a name and a
 * security type, carrying two independent flags. Clients create it through SecEnablerHome and then
 * toggle the flags through SecEnabler. The lifecycle methods called by the container add no
 * behaviour.
 */
package com.ibm.servlet.personalization.security;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.RemoveException;

/**
 * This is the EJB for information regarding what security
 * features are enabled or disabled.
 *
 */
public class SecEnablerBean implements EntityBean
{

   static final long serialVersionUID = 3206093459760846163L;

   private final static String copyright =
   "Licensed Materials - Property of Example Corp\n" +
   "\n5724-B88" +
   "\n\n\u00a9 Copyright Example Corp.  2001, 2002";

   /**
    * Both flags start false, so a new setting is disabled and not external until it is set.
    */
   public boolean enabled;
   private EntityContext entityContext = null;
   public String name;
   public String secType;
   public boolean isExternal;

   public void ejbActivate() throws EJBException
   {
   }

   /**
    * Sets only the two identifying strings. Returning null lets the container form the
    * SecEnablerKey from the stored fields.
    */
   public SecEnablerKey ejbCreate(String argName, String argSecType)
      throws CreateException, EJBException
   {
	   this.name = argName;
	   this.secType = argSecType;
      return null;
   }

   public void ejbPostCreate(String argName, String argSecType)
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

   public boolean getEnabled()
   {
      return enabled;
   }

   public EntityContext getEntityContext()
   {
      return entityContext;
   }

   public void setEnabled(boolean newValue)
   {
      enabled = newValue;
   }

   public void setEntityContext(EntityContext ctx) throws EJBException
   {
      entityContext = ctx;
   }

   public void unsetEntityContext() throws EJBException
   {
      entityContext = null;
   }

   /**
    * Writes isExternal, which is separate from enabled; neither setter touches the other flag.
    */
   public void setExternalSecurity(boolean newValue)
   {
      isExternal = newValue;
   }

   public boolean isExternalSecurity()
   {
      return isExternal;
   }

}
