package com.ibm.websphere.personalization.common;

import com.ibm.wcm.cache.LoaderCache;
import com.ibm.wcm.loader.ProjectClassLoader;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.runtime.util.ClasspathUtils;
import com.ibm.websphere.cache.Cache;
import com.ibm.websphere.cache.CacheEntry;
import com.ibm.websphere.cache.DynamicCacheAccessor;
import com.ibm.websphere.command.CacheableCommandImpl;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class is used to manage project classloaders, one per project and workspace.
 * @see com.ibm.wcp.runtime.util.ClasspathUtils
 */
public class ClasspathManager {

  private static final String copyright = "Licensed Materials - Property of Example Corp\n\n"
      + "5724-B88\n\n" + "© Copyright Example Corp.  2001, 2002, 2003";
  /**
   * project id -> (workspace name -> ProjectClassLoader).
   */
  private static Hashtable projectClassLoaders = new Hashtable();
  // project id -> war root the project's resources are deployed to
  private static Hashtable projectWarRoots = new Hashtable();
  private static ClasspathManager classpathManager = null;

 public static ClasspathManager getInstance() {
   // Lazy singleton without synchronization; concurrent first calls may each create an instance.
   if (classpathManager == null) {
     classpathManager = new ClasspathManager();
   }
   return classpathManager;
 }

 private ClasspathManager() {
 }

 /**
  * Return war/classes & war/lib classpath info for the project.
  * Returns an empty array if no war root is set.
  */
 private URL[] getWarClasspathURLs(String projectId) {

   URL[] rtn = new URL[0];
   String warRoot = (String)projectWarRoots.get(projectId);
   if (warRoot != null) {
     rtn = ClasspathUtils.getWarClasspathUrls(warRoot);
   }
   return rtn;
  
 }
 /** 
  * Used to re-initialize classloader, bypassing the cache indicator check.
  * @param context the context of this call (contains the project id, etc.)
  */	
 public void resetProjectClassLoader(Cmcontext context) {
   if (Logger.isTraceEnabled(Logger.ENTRY)) {
	  Logger.traceEntry(this, "resetProjectClassLoader", new Object[] {context});
   }
   String projectId = context.getProjectId();
   String workspace = context.getCurrentWorkspaceName();
   
   Hashtable workspaceLoaders = (Hashtable)projectClassLoaders.get(projectId);
   if (workspaceLoaders == null) {
     workspaceLoaders = new Hashtable();
     projectClassLoaders.put(projectId,workspaceLoaders);
   }
   // Invalidating first gives a fresh cache indicator, which the new loader stores so later
   // getProjectClassLoader calls do not rebuild it again.
   LoaderCache cacheCmd = LoaderCache.invalidateCache(projectId, workspace);
   // replace cache entries with most recent cache indicator
   URL[] warClasspaths = getWarClasspathURLs(projectId);
   workspaceLoaders.put(workspace,
       new ProjectClassLoader(warClasspaths,context,getParentClassLoader(context),cacheCmd.getIndicator()));
 }

 /**
  * Registers the war root of the project and creates the classloader for the current
  * workspace if none exists yet.
  * @return true if a classloader was created
  * @see com.ibm.wcm.loader.ProjectClassLoader
  */	
 public boolean initProjectClassLoader(Cmcontext context, String warRoot) {
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
	  Logger.traceEntry(this, "initProjectClassLoader", new Object[] {context});
    }
     String projectId = context.getProjectId();
     String workspace = context.getCurrentWorkspaceName();
     boolean initialized = false;
     if (warRoot != null) {
       // The war root is recorded before the loader is built, because getWarClasspathURLs reads it
       // during construction.
       projectWarRoots.put(projectId, warRoot);
     }
     Hashtable workspaceLoaders = (Hashtable)projectClassLoaders.get(projectId);
     // Returns false if a loader already exists for this workspace; the existing loader is kept as
     // is.
     if ((workspaceLoaders == null) || (workspaceLoaders.get(workspace)==null)) {
       // creates and registers the loader
       getProjectClassLoader(context); 
    	 initialized = true;
     }
     return initialized;
 }

 public ClassLoader getProjectClassLoader(Cmcontext context) {
   if (Logger.isTraceEnabled(Logger.ENTRY)) {
	  Logger.traceEntry(this, "getProjectClassLoader", new Object[] {context});
   }
   String projectId = context.getProjectId();
   String workspace = context.getCurrentWorkspaceName();
   Hashtable workspaceLoaders = (Hashtable)projectClassLoaders.get(projectId);
   if (workspaceLoaders == null) {
     workspaceLoaders = new Hashtable();
     projectClassLoaders.put(projectId,workspaceLoaders);
   }
   LoaderCache cacheCmd = LoaderCache.getLoaderCache(projectId, workspace);
   ProjectClassLoader classLoader = (ProjectClassLoader)workspaceLoaders.get(workspace);
   if (classLoader==null) {
     URL[] warClasspaths = getWarClasspathURLs(projectId);
     classLoader = new ProjectClassLoader(warClasspaths,context,getParentClassLoader(context),cacheCmd.getIndicator());
     workspaceLoaders.put(workspace,classLoader); 
     try {
     	((CacheableCommandImpl)cacheCmd).updateCache(); // initialize cache
     } catch (Exception exc)    {
     	// this is just an initialization -- ignore exception
     }
   } else {
     // rebuild the loader if the cache indicator has changed
     if (cacheCmd.getIndicator() != classLoader.getCacheIndicator()) {
       URL[] warClasspaths = getWarClasspathURLs(projectId);
       classLoader = new ProjectClassLoader(warClasspaths,context,getParentClassLoader(context),cacheCmd.getIndicator());
       workspaceLoaders.put(workspace,classLoader); 
     } 
   } 
   return classLoader;
 }

 public void removeProjectClassLoaders(String projectId) {
   if (Logger.isTraceEnabled(Logger.ENTRY)) {
	  Logger.traceEntry(this, "removeProjectClassLoaders", new Object[] {projectId});
   }
   projectClassLoaders.remove(projectId);	
   projectWarRoots.remove(projectId);

   // iterate through the LoaderCache entries and invalidate each one specific to this project
   Cache cache = DynamicCacheAccessor.getCache();
   Enumeration enumIds = cache.getAllIds();
   while (enumIds.hasMoreElements()) {
    CacheEntry entry = cache.getEntry((String)enumIds.nextElement());
    Enumeration templates = entry.getTemplates();
     // Only the first template of each cache entry is checked.
     if (templates.hasMoreElements()) {
       String template = (String) templates.nextElement();	
       if ((template != null) && template.endsWith("LoaderCache")) {
   	     String[] projwork = LoaderCache.getProjectWorkspaceFromId(entry.getId());
   	     // Entry ids are split into project and workspace; only entries of this project are
   	     // removed.
   	     if (projwork[0].equals(projectId))
   	     	LoaderCache.removeFromCache(projectId, projwork[1]);
       }
     }
  }
 }

 public void removeProjectClassLoader(String projectId,String workspace) {
   if (Logger.isTraceEnabled(Logger.ENTRY)) {
	  Logger.traceEntry(this, "removeProjectClassLoader", new Object[] {projectId, workspace});
   }
   Hashtable workspaceLoaders = (Hashtable)projectClassLoaders.get(projectId);
   if(workspaceLoaders != null) {
     workspaceLoaders.remove(workspace);
     //invalidate the LoaderCache entry for this project/workspace.
     LoaderCache.removeFromCache(projectId, workspace);
   }
 }

 /**
  * Return parent classloader.  Override this method to set an alternate classloader.
  */
 protected ClassLoader getParentClassLoader(Cmcontext context) {
   ClassLoader parentClassLoader = Thread.currentThread().getContextClassLoader();
   // Without a context loader, the loader that defined this class (or a subclass) is used.
   if (parentClassLoader == null) { 
      parentClassLoader = this.getClass().getClassLoader();
   }
	 return parentClassLoader;
 }
}
