/*
 * Finds server objects by JNDI name through one InitialContext that is built on first use. getHome
 * puts the personalization EJB namespace in front of a short bean name, looks the name up, narrows
 * the result to the requested home interface and caches it in homeStore under the full name, so
 * later calls skip the naming server. initEjbHomes fills that cache for a fixed set of homes at
 * startup, while getObject and getNarrowedObject look up or narrow without caching. Failures are
 * logged and come back as null rather than as exceptions.
 */
package com.ibm.servlet.personalization.util;

import com.ibm.servlet.personalization.util.trace.TraceManager;

import java.util.Hashtable;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class EJSUtil
{
  private final static String copyright =
    "Licensed Materials - Property of IBM\n" +
    "\n" +
    "5724-B88\n" +
    "\n" +
    "© Copyright IBM Corp.  2001, 2002";

  /**
   * getHome puts this before every short name; for example, CacheOP becomes
   * java:comp/env/ejb/pzn/CacheOP.
   */
  public static final String EjbNamespaceString = "java:comp/env/ejb/pzn/";

  public static final String PznSchema = "PZNADMIN";

  public static final String RuleMappingsTableName = "RULEMAPPINGS";

  public static final String AContentHomeString = "AContent";
  public static final String CacheOPHomeString = "CacheOP";
  public static final String EmailAddressesHomeString = "EmailAddresses";
  public static final String EmailPromotionsHomeString = "EmailPromotions";
  public static final String PublishedEmailsHomeString = "PublishedEmails";
  public static final String MapEJBHomeString = "MapEJB";
  public static final String RHierarchyHomeString = "RHierarchy";
  public static final String PersAuthCollecHomeString = "PersAuthCollec";
  public static final String PersAuthTransHomeString = "PersAuthTrans";
  public static final String PersCollecTransHomeString = "PersCollecTrans";
  public static final String SecEnablerHomeString = "SecEnabler";
  public static final String SessionInfoHomeString = "SessionInfo";
  public static final String CampaignsHomeString = "Campaigns";
  public static final String RuleMappingsHomeString = "RuleMappings";

  /**
   * Created on the first getInitialContext call and shared by every later lookup; it stays null
   * for as long as creation keeps failing.
   */
  private static InitialContext initialContext = null;
  // Cache of narrowed home interfaces, keyed by full JNDI name
  private static Hashtable homeStore = new Hashtable();

  // Lazily resolved home interface classes
  static Class cacheOPHomeClass,
    emailAddressesHomeClass,
    emailPromotionsHomeClass,
    publishedEmailsHomeClass,
    mapEJBHomeClass,
    persAuthCollecHomeClass,
    persCollecTransHomeClass,
    secEnablerHomeClass,
    sessionInfoHomeClass,
    ruleMappingsHomeClass,
    campaignsHomeClass;

  /*
   getHome method expects a short EJB name, e.g. CacheOP, which is
   appended to the pzn EJB namespace
   */
  public static final Object getHome(String JNDI_Name, Class homeClass) {

    // Append default prefix to JNDI name
    String newName = EjbNamespaceString + JNDI_Name;

    // See if we've already looked it up
    Object homeObj = homeStore.get(newName);

    // Only successful lookups are cached, so after a failure the next call for the same name asks
    // the naming server again. If two threads miss the cache at the same time, both may look up
    // the name, and the later put replaces the earlier entry.
    if (homeObj == null) {
      // need to look up the EJB
      TraceManager.debug("EjsUtil.getHome() looking up " + newName);
      try {
        // If no initial context could be created, getInitialContext returns null and this call
        // throws NullPointerException, which the catch below handles like any other lookup
        // failure.
        Object tmpObj = getInitialContext().lookup(newName);

        // Narrowing turns the raw lookup result, which may be a remote stub, into an object that
        // can be cast to homeClass; a type mismatch throws and is handled below.
        homeObj = javax.rmi.PortableRemoteObject.narrow(tmpObj, homeClass);

        homeStore.put(newName, homeObj);

      }
      catch (Exception ne)
      {
        TraceManager.error(ne, "Personalization.EJSUtil.ErrGettingHome"
                           + " jndi_name="
                           + newName
                           + ")",
                            "EJSUtil: Error getting home interface from"
        + " naming server("
        + "jndi_name="
        + newName
        + ", error="
        + ne.toString()
        + ")");

        ne.printStackTrace(System.out);
      }
    }
    else {
      // already found
      TraceManager.debug("EjsUtil.getHome() already had " + newName);
    }
    // Null when the lookup or the narrowing failed, so callers must check before casting and using
    // it.
    return homeObj;
  }


  public static final InitialContext getInitialContext()
  {
    // Built once with the WebSphere naming factory; a NamingException leaves the field null, so
    // the next call tries again.
    if (initialContext == null)
    {
      Properties p = new  Properties();
      p.put("java.naming.factory.initial", "com.ibm.websphere.naming.WsnInitialContextFactory");

      try
      {
          initialContext = new InitialContext(p);
      }
      catch (NamingException ne)
      {
        TraceManager.error(ne, "Personalization.EJSUtil.ErrGettingInitialContext",
                            "EJSUtil: Error creating initial context");
      }
    }
    return initialContext;
  }

  private static final InitialContext getInitialContext(String url)
  {
    // argument is ignored
    return initialContext;
  }


  /**
   * Uncached counterpart of the narrowing in getHome; it returns null instead of throwing when obj
   * cannot be narrowed to targetClass.
   */
  public static final Object getNarrowedObject(Object obj, Class targetClass) {
    try {
      return javax.rmi.PortableRemoteObject.narrow(obj, targetClass);
    }
    catch (Exception ne) {
      TraceManager.error(ne,"Personalization.EJSUtil.ErrOnPortableNarrow",
                          "EJSUtil: Error on portable narrow");
      return null;
    }
  }

  /**
   * Takes a full JNDI name with no namespace prefix added and caches nothing, so every call goes
   * to the naming server. It returns null on any failure, including when no initial context
   * exists.
   */
  public static final Object getObject(String jndiName)
  {
    Object tmpObj = null;
    InitialContext ic = EJSUtil.getInitialContext();

    try
    {
      tmpObj = ic.lookup(jndiName);

      return tmpObj;
    }
    catch (Exception ne)
    {
      TraceManager.error(ne, "Personlization.EJSUtil.ErrLookingUpObject"
        + " jndi_name="
        + jndiName
        + ")",
          "EJSUtil: Error looking up a remote object("
        + "jndi_name="
        + jndiName
        + ", error="
        + ne.toString()
        + ")");

      ne.printStackTrace();
      return null;
    }
  }

  // Method to initialize all EJB home Interfaces that might be used
  public static void initEjbHomes()
  {

    TraceManager.entry("EJSUtil.initEjbHomes");

    // Each argument resolves its home class once into the matching static field and reuses it
    // afterwards. classForName throws NoClassDefFoundError before getHome is entered; because that
    // is an Error rather than an Exception, it escapes this method and skips the remaining
    // lookups, whereas naming failures inside getHome are only logged.
    getHome(CacheOPHomeString, cacheOPHomeClass == null ? (cacheOPHomeClass = EJSUtil.classForName("com.ibm.servlet.personalization.resources.cache.CacheOPHome")) : cacheOPHomeClass);
    getHome(EmailAddressesHomeString, emailAddressesHomeClass == null ? (emailAddressesHomeClass = EJSUtil.classForName("com.ibm.servlet.personalization.campaigns.email.EmailAddressesHome")) : emailAddressesHomeClass);
    getHome(EmailPromotionsHomeString, emailPromotionsHomeClass == null ? (emailPromotionsHomeClass = EJSUtil.classForName("com.ibm.servlet.personalization.campaigns.email.EmailPromotionsHome")) : emailPromotionsHomeClass);
    getHome(PublishedEmailsHomeString, publishedEmailsHomeClass == null ? (publishedEmailsHomeClass = EJSUtil.classForName("com.ibm.servlet.personalization.campaigns.email.PublishedEmailsHome")) : publishedEmailsHomeClass);
    getHome(MapEJBHomeString, mapEJBHomeClass == null ? (mapEJBHomeClass = EJSUtil.classForName("com.ibm.servlet.personalization.resources.hierarchy.MapEJBHome")) : mapEJBHomeClass);
    getHome(PersAuthCollecHomeString, persAuthCollecHomeClass == null ? (persAuthCollecHomeClass = EJSUtil.classForName("com.ibm.servlet.personalization.security.PersAuthCollecHome")) : persAuthCollecHomeClass);
    getHome(PersCollecTransHomeString, persCollecTransHomeClass == null ? (persCollecTransHomeClass = EJSUtil.classForName("com.ibm.servlet.personalization.security.PersCollecTransHome")) : persCollecTransHomeClass);
    getHome(SecEnablerHomeString, secEnablerHomeClass == null ? (secEnablerHomeClass = EJSUtil.classForName("com.ibm.servlet.personalization.security.SecEnablerHome")) : secEnablerHomeClass);
    getHome(SessionInfoHomeString, sessionInfoHomeClass == null ? (sessionInfoHomeClass = EJSUtil.classForName("com.ibm.servlet.personalization.session.SessionInfoHome")) : sessionInfoHomeClass);
    getHome(RuleMappingsHomeString, ruleMappingsHomeClass == null ? (ruleMappingsHomeClass = EJSUtil.classForName("com.ibm.servlet.personalization.campaigns.web.RuleMappingsHome")) : ruleMappingsHomeClass);
    getHome(CampaignsHomeString, campaignsHomeClass == null ? (campaignsHomeClass = EJSUtil.classForName("com.ibm.servlet.personalization.campaigns.CampaignsHome")) : campaignsHomeClass);
    TraceManager.exit("EJSUtil.initEjbHomes");

  }

  // Loads a class by name, turning a missing class into NoClassDefFoundError
  static Class classForName(String className)
  {
      try
      {
           // Class.forName uses the class loader of EJSUtil, so every named class must be visible
           // to that loader.
           return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
           throw new NoClassDefFoundError(e.getMessage());
      }
  }
}
