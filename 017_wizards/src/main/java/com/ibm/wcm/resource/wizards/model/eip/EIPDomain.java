/*
 * Acts as a proxy domain. testConnect or connect builds or reuses a URL class loader over the
 * plugin's runtime jar plus each entry of the EIP classpath. It then loads the configured delegate
 * class through that loader, copies the database name, user ID and password onto a fresh delegate
 * instance and forwards the call. Table, settings and disconnect calls go straight to that
 * delegate, so one of the two connect methods must run first. The loader is kept in static fields
 * once a load finishes without a linkage or class-lookup error, and every later instance shares
 * it.
 */
package com.ibm.wcm.resource.wizards.model.eip;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IDomain;
import com.ibm.wcm.resource.wizards.model.IDomainSettings;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.ISchema;
import com.ibm.wcm.resource.wizards.plugin.DelegationURLClassLoader;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.Platform;

/**
 * Domain that forwards its work to a delegate loaded through a separate
 * class loader built from the EIP classpath.
 */
public class EIPDomain implements IDomain
{
   private static final String copyright = "Licensed Materials - Property of Example Co.\n\n5724-B88\n\n\u00A9 Copyright Example Co. "
         + " 2001, 2002";

   /**
    * Read once when the class is initialized; a missing bundle or key makes class initialization
    * fail, and both constants below depend on it.
    */
   private static final ResourceBundle EIP_DOMAIN_DELEGATE_PROPERTIES = ResourceBundle.getBundle(
         "com.ibm.wcm.resource.wizards.model.eip.EIPDomainDelegateSettings");

   /**
    * Fully qualified name of the delegate class, looked up by name through the EIP class loader in
    * testConnect and connect.
    */
   protected static final String EIP_DOMAIN_DELEGATE_CLASS = EIP_DOMAIN_DELEGATE_PROPERTIES
         .getString("EIP_DOMAIN_DELEGATE_CLASS_NAME");

   /**
    * Appended as text to the plugin's resolved install URL to form the first class-path entry.
    */
   private static final String RUNTIME_EIP_JAR = EIP_DOMAIN_DELEGATE_PROPERTIES
         .getString("EIP_DOMAIN_DELEGATE_JAR");

   protected String databaseName;

   protected String userId;

   protected String password;

   /**
    * Delimited by File.pathSeparator; each entry becomes one file URL in getNewClasspathURLs.
    */
   private String eipClasspath;

   /**
    * Passed to the DelegationURLClassLoader constructor when no shared loader is cached yet.
    */
   private ClassLoader db2DriverClassLoader;

   /**
    * Loader used for the most recent delegate lookup: the shared static one if set, otherwise one
    * built for this instance.
    */
   private DelegationURLClassLoader eipClassLoader;

   /**
    * A new instance of the configured class is created on every testConnect or connect; the other
    * IDomain operations forward to it.
    */
   private EIPDomain eipDomainDelegate;

   /**
    * Shared by all instances once set and never cleared here, so later calls use it even when
    * their own eipClasspath differs.
    */
   private static DelegationURLClassLoader classLoader;
   /**
    * Classpath that produced the shared loader, returned by getEIPClasspath.
    */
   private static String staticEIPClasspath;

   public static DelegationURLClassLoader getClassLoader()
   {
      return classLoader;
   }

   public static String getEIPClasspath()
   {
      return staticEIPClasspath;
   }

   /**
    * Used when the delegate is created reflectively; its credentials are then filled in through
    * the setters.
    */
   public EIPDomain()
   {
   }

   public EIPDomain(String databaseName, String userId, String password,
         String eipClasspath, ClassLoader db2DriverClassLoader)
   {
      this.databaseName = databaseName;
      this.userId = userId;
      this.password = password;
      this.eipClasspath = eipClasspath;
      this.db2DriverClassLoader = db2DriverClassLoader;
   }

   /**
    * @see com.ibm.wcm.resource.wizards.model.IDomain#addDomainTable(IResourceTable)
    */
   public void addDomainTable(IResourceTable table)
   {
      eipDomainDelegate.addDomainTable(table);
   }

   /**
    * @see com.ibm.wcm.resource.wizards.model.IDomain#getDomainTables()
    */
   public IResourceTable[] getDomainTables()
   {
      // Tables and views are the same list here; both come from the delegate.
      return getDomainViews();
   }

   public IResourceTable[] getDomainViews()
   {
      return eipDomainDelegate.getDomainTables();
   }

   /**
    * No base tables are reported; the result is always an empty array.
    */
   public IResourceTable[] getDomainBaseTables()
   {
      return new IResourceTable[0];
   }

   /**
    * Follows the same steps as connect but ends with the delegate's testConnect, so each call
    * replaces the delegate.
    */
   public void testConnect() throws Exception, UnsatisfiedLinkError,
         NoClassDefFoundError
   {
      WizardEnvironment.traceEntry(EIPDomain.class, "testConnect");
      // Reuses the loader cached by an earlier load, so the classpath URLs are only resolved when
      // nothing is cached.
      eipClassLoader = getClassLoader();
      if (eipClassLoader == null)
      {
         eipClassLoader = new DelegationURLClassLoader(getNewClasspathURLs(),
               db2DriverClassLoader, getClass().getClassLoader());
      }

      // Only linkage and class-lookup failures set this flag. Any other exception, such as one
      // thrown by the delegate's own testConnect or a failed cast, leaves it false, so the finally
      // block still caches the loader.
      boolean errorLoading = false;
      try
      {
         WizardEnvironment.trace("creating domain delegate with class name="
               + EIP_DOMAIN_DELEGATE_CLASS + "; databaseName=" + databaseName
               + "; userId=" + userId, WizardEnvironment.TRACE_LEVEL_FINE);
         // Passing true initializes the class through the EIP loader, so its static setup runs
         // with the EIP jars visible.
         Class eipDomainDelegateClass = Class.forName(EIP_DOMAIN_DELEGATE_CLASS,
               true, eipClassLoader);
         // An earlier connection is closed before its delegate is replaced.
         if (eipDomainDelegate != null)
            eipDomainDelegate.disconnect();
         // The cast requires the loaded class to be EIPDomain or a subclass; a ClassCastException
         // would escape without setting errorLoading.
         eipDomainDelegate = (EIPDomain) eipDomainDelegateClass.newInstance();
         // Credentials are copied before the delegate is asked to connect.
         eipDomainDelegate.setDatabaseName(databaseName);
         eipDomainDelegate.setUserId(userId);
         eipDomainDelegate.setPassword(password);
         eipDomainDelegate.testConnect();
      } catch (UnsatisfiedLinkError e)
      {
         errorLoading = true;
         throw e;
      } catch (ClassNotFoundException e)
      {
         errorLoading = true;
         throw e;
      } catch (NoClassDefFoundError e)
      {
         errorLoading = true;
         throw e;
      } finally
      {
         if (!errorLoading)
         {
            // Only the first cached loader and its classpath are kept; an existing cache is left
            // untouched.
            if (classLoader == null)
            {
               classLoader = eipClassLoader;
               staticEIPClasspath = eipClasspath;
            }
         }
      }
      WizardEnvironment.traceExit(EIPDomain.class, "testConnect");
   }

   /**
    * @see com.ibm.wcm.resource.wizards.model.IDomain#connect()
    */
   public void connect() throws Exception, UnsatisfiedLinkError,
         NoClassDefFoundError
   {
      WizardEnvironment.traceEntry(EIPDomain.class, "connect");
      eipClassLoader = getClassLoader();
      if (eipClassLoader == null)
      {
         eipClassLoader = new DelegationURLClassLoader(getNewClasspathURLs(),
               db2DriverClassLoader, getClass().getClassLoader());
      }

      boolean errorLoading = false;
      try
      {
         WizardEnvironment.trace("creating domain delegate with class name="
               + EIP_DOMAIN_DELEGATE_CLASS + "; databaseName=" + databaseName
               + "; userId=" + userId, WizardEnvironment.TRACE_LEVEL_FINE);
         Class eipDomainDelegateClass = Class.forName(EIP_DOMAIN_DELEGATE_CLASS,
               true, eipClassLoader);
         // An earlier connection is closed before its delegate is replaced.
         if (eipDomainDelegate != null)
            eipDomainDelegate.disconnect();
         eipDomainDelegate = (EIPDomain) eipDomainDelegateClass.newInstance();
         eipDomainDelegate.setDatabaseName(databaseName);
         eipDomainDelegate.setUserId(userId);
         eipDomainDelegate.setPassword(password);
         // Unlike testConnect, this leaves the delegate connected for the later table and settings
         // calls.
         eipDomainDelegate.connect();
      } catch (UnsatisfiedLinkError e)
      {
         errorLoading = true;
         throw e;
      } catch (ClassNotFoundException e)
      {
         errorLoading = true;
         throw e;
      } catch (NoClassDefFoundError e)
      {
         errorLoading = true;
         throw e;
      } finally
      {
         if (!errorLoading)
         {
            if (classLoader == null)
            {
               classLoader = eipClassLoader;
               staticEIPClasspath = eipClasspath;
            }
         }
      }
      WizardEnvironment.traceExit(EIPDomain.class, "connect");
   }

   /**
    * @see com.ibm.wcm.resource.wizards.model.IDomain#disconnect()
    */
   public void disconnect()
   {
      // Requires an earlier testConnect or connect to have created the delegate.
      eipDomainDelegate.disconnect();
   }

   /**
    * @see com.ibm.wcm.resource.wizards.model.IDomain#createDomainSettings()
    */
   public IDomainSettings createDomainSettings()
   {
      return eipDomainDelegate.createDomainSettings();
   }

   /**
    * @param databaseName
    *           The database name to set.
    */
   public void setDatabaseName(String databaseName)
   {
      this.databaseName = databaseName;
   }

   /**
    * @param userId
    *           The user ID to set.
    */
   public void setUserId(String userId)
   {
      this.userId = userId;
   }

   /**
    * @param password
    *           The password to set.
    */
   public void setPassword(String password)
   {
      this.password = password;
   }

   private URL[] getNewClasspathURLs() throws MalformedURLException, IOException
   {
      WizardEnvironment.traceEntry(EIPDomain.class, "getNewClasspathURLs");
      URL[] urls = null;
      StringTokenizer tokenizer = new StringTokenizer(eipClasspath,
            File.pathSeparator);
      // first entry is the runtime jar shipped with the plugin, the rest come from the EIP classpath
      urls = new URL[(tokenizer.countTokens() + 1)];
      // Platform.resolve turns the plugin's install URL into a local URL, so the runtime jar path
      // can be appended to its string form.
      urls[0] = new URL(Platform.resolve(
            WCMPlugin.getDefault().getDescriptor().getInstallURL()).toString()
            + RUNTIME_EIP_JAR);
      WizardEnvironment.trace("\tEIP url[0]:" + urls[0], WizardEnvironment.TRACE_LEVEL_FINE);
      for (int i = 1; i < urls.length; ++i)
      {
         urls[i] = new URL("file:///" + tokenizer.nextToken());
         WizardEnvironment.trace("\tEIP url[" + i + "]:" + urls[i], WizardEnvironment.TRACE_LEVEL_FINE);
      }
      WizardEnvironment.traceExit(EIPDomain.class, "getNewClasspathURLs");
      return urls;
   }

   /**
    * This domain has no schema level, and getSchemas matches that by returning an empty array.
    */
   public boolean supportsSchemas()
   {
      return false;
   }

   public ISchema[] getSchemas()
   {
      return new ISchema[0];
   }

   /**
    * Same value as PROTOCOL_ID in EIPDomainSettings.
    */
   public String getProtocol()
   {
      return "EIP";
   }

}
