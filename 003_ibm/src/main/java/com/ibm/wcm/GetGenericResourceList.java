package com.ibm.wcm;

import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.CMView;
import com.ibm.wcm.resources.CMViewManager;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Path;
import com.ibm.wcm.resources.PathManager;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.usermanagement.IUser;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.SpectUtility;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.ws.classloader.ReloadableClassLoader;

import java.beans.PropertyDescriptor;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * GetGenericResourceList.java
 *
 * Retrieves a complete list of resources of the given resource type, or retrieves a limited
 * number of resources given a list of resource IDs.
 *
 * Format assumptions:
 *
 * (1) No idList parameter, or idList.length()==0 means "get full resource list"
 *
 * (2) The idList format is:
 *         <resourceId>;<resourceId>;<resourceId>;...
 *     Each <resourceId> is trimmed; empty entries are ignored.
 */
public class GetGenericResourceList {
   // Members
   private HttpServletRequest request = null;
   private Cmcontext context = null;
   private String currentPath = null;
   private ClassLoader classLoader=null;

   // Constructors
   public GetGenericResourceList() {
      setDefaultClassLoader();
   }

   public GetGenericResourceList(HttpServletRequest request) {
      this();
      setRequest(request);
   }

   // Methods

   /**
    * Call this method before calling any other method.  If you forget to call it, things will
    * most likely break...
    *
    * @param request  This is most likely the global "request" param in your page.
    */
   public void setRequest(HttpServletRequest request) {
      // The context and current path are refreshed only when a different request object is passed,
      // so repeated calls with the same request do no lookup.
      if( request != this.request ) {
         this.request = request;
         this.context = getCmcontext(request);
         // currentPath may be null here when the page has no path parameter, and getCurrentPath
         // then returns null.
         this.currentPath = request.getParameter("path");
      }
   }

   public void setClassLoader(ClassLoader loader) {
      this.classLoader=loader;
   }

   public void setDefaultClassLoader() {
      classLoader=Thread.currentThread().getContextClassLoader();
      if(classLoader!=null){
         try{
            // The reloadable loader is unwrapped to its current delegate so resource classes come
            // from the live application loader; any failure while unwrapping keeps the context
            // loader as it was.
            if(classLoader instanceof ReloadableClassLoader){
               classLoader=((ReloadableClassLoader)classLoader).getCurrentClassLoader();
            }
         }catch(Throwable t){}
      }

   }

   /**
    * After this the loader passed to the lookups below is null.
    */
   public void resetClassLoader() {
      setClassLoader(null);
   }

   /**
    * Call this method to find out what the current path is, if this program can
    * figure it out from the page that you are on.
    *
    * @return The current path for this document.  This method also strips the leading
    * "*" which identifies the path as a view.
    */
    public String getCurrentPath() {
       if( (this.currentPath != null) && this.currentPath.startsWith("*") )
          return this.currentPath.substring(1);

       return this.currentPath;
   }

   /**
    * Retrieves a complete list of resources of the given resource type, or retrieves a limited
    * number of resources given a list of resource IDs.
    *
    * @return Enumeration Vector of all the resources of the specified resourceType (or in the list).
    */
   public Enumeration getResourceList() {
       return getResourceList(this.request);
   }

   /**
    * Retrieves a complete list of resources of the given resource type, or retrieves a limited
    * number of resources given a list of resource IDs.  All the required parameters are passed
    * into this method.
    *
    * Parameters: (passed on the servlet request)
    *
    *     beanName -> name of the bean for passing into the domainManager
    *
    *     path     -> the path we are located at (for `normal' data)
    *
    *     viewName -> there is no viewName parameter.  For the first level, the view name is passed
    *                 along in the path parameter, where:
    *                    path -> "*<viewName>"
    *
    *     idList   -> see class javadoc notes
    *
    * @return Enumeration Vector of all the resources of the specified resourceType (or in the list).
    */
   public Enumeration getResourceList(HttpServletRequest request) {
      if(request==null){
         //if null request passed, assume no subfolders required and return null (no resources)
         //rather than return full resource set.
         return null;
      }

      Enumeration enumItems = null;
      this.setRequest(request);
      String beanName = this.request.getParameter("beanName");
      String path = this.request.getParameter("path");
      String idList = this.request.getParameter("idList");

      // A null or empty idList selects the full list by path; otherwise only the listed ids are
      // fetched, e.g. " a;;b " yields ids "a" and "b" with the empty entry skipped.
      if( (idList != null) && (idList.length() > 0) ) {
         Vector selectList = new Vector();
         StringTokenizer tokenizer = new StringTokenizer(idList, ";");
         while( tokenizer.hasMoreTokens() ) {
            String id = tokenizer.nextToken();

            id = id.trim();
            if( id.length() > 0 )
               selectList.addElement(id);
         }
         enumItems = this.getResourceList(beanName, selectList);
         return enumItems;
      }

      // A missing path or a context without a user yields null (no resources).
      IUser user = (IUser) context.getPropertyValue("WCP.IUSER");
      if( (path == null) || (user == null) )
         return null;
      enumItems = this.getResourceList(beanName, path, user.getUserID());
      return enumItems;
   }

   /**
    * Returns a list of all resources of the specified type at the specified path.
    * Note:  This function can also be used to retrieve resources if the specified path is a view resource,
    * but if your resourceType is 'parent' then views not included in the view tree may still be returned.
    * Consider using getResourceListFromView instead for getting resources from views.
    *
    * Parameters:
    *
    *     resourceType -> name of the resource to be stored. Use mixed for default.
    *     path         -> the path we are located at (for `normal' data).  To get resources from views specify
    *                     view name here with an asterisk preceding the view name. ie "*y"
    *
    * @return Enumeration Vector of all the resources of the specified resourceType at the specified path.
    */
   public Enumeration getResourceListFromPath(String resourceType, String path) {
      Enumeration enumRtn = null;
      // Every public lookup returns null until setRequest has supplied a request and context.
      if( this.request == null )
         return enumRtn;

      if( (resourceType != null) && (path != null) ) {
         // The given path replaces the request's path, so getCurrentPath later reports this one.
         this.currentPath = path;
         IUser user = (IUser) context.getPropertyValue("WCP.IUSER");
         enumRtn = this.getResourceList(resourceType, path, user.getUserID());
      }
      return enumRtn;
   }

   /**
    * <code>getResourceFolderList</code> returns a list of all folders at ONE level under the path/view specified
    * in rootFolder. The returned list will NOT contain folders found within sub-folders.
    * A null, empty or "/" rootFolder means the top level.
    *
    * Parameters:
    *
    *     resourceType -> name of the resource to be stored. Use mixed for default.
    *     rootFolder   -> The folder from which to get all sub-folders at ONE level below the rootFolder
    *
    * @return Enumeration Vector of all the folders under the specified rootFolder.
    */
    public Enumeration getResourceFolderList(String resourceType, String rootFolder) {
       Vector vtreRtn = new Vector();
       Enumeration enumItems = null;
       if( this.request == null )
          return enumItems;

       if(resourceType==null){
          return null;
       }

       // Null, empty, blanks-only and "/" all collapse to "" so they select the top level.
       if( rootFolder == null )
          rootFolder = "";
       rootFolder = rootFolder.trim();

       if ( rootFolder.equals("/") ) {
          rootFolder = "";
       }

       String queryPath = rootFolder;

       Query query = null;
       PathManager pathMgr = new PathManager();

       query = QueryUtility.getSubFolderListQuery(queryPath, resourceType);
       try {
          // A failing query is printed and null is returned.
          enumItems = pathMgr.findResourcesByQuery(query, context);
       }
       catch(Exception exc) {
          exc.printStackTrace();
          return null;
       }

       if( enumItems == null )
          return vtreRtn.elements();

       if( enumItems.hasMoreElements() ) {
          // The first result is the root folder itself and is dropped; if the query returns no
          // root entry, the first real folder is dropped instead.
          enumItems.nextElement();    // skip past root folder itself
       }

       if( enumItems.hasMoreElements() ) {
          Path pathObj = null;
          // The loop runs while a look-ahead folder is held or items remain; the inner scan below
          // leaves the first non-sub-folder in pathObj so it is processed on the next pass instead
          // of being consumed and lost.
          while( (pathObj != null) || enumItems.hasMoreElements() ) {
             if( pathObj == null ) {
                pathObj = (Path) enumItems.nextElement();
             }
             String pathName = pathObj.getNAME();
             // The folder name is the path with the root prefix removed, e.g. root "/a" and path
             // "/a/b" give "/b"; for the top level the root is "" and the whole name is kept.
             String folderName = pathName.substring(rootFolder.length());

             WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(pathObj);
             String deleted = md.getDeleted();
             // A folder whose metadata has no deleted flag counts as present; only an explicit
             // value other than "N" hides it.
             if( (deleted == null) || deleted.equals("N") )
                vtreRtn.addElement(folderName);
             // need to skip any path names beginning with pathName and a "/" (they are sub-folders)
             // so set pathObj to null...
             pathObj = null;
             while( enumItems.hasMoreElements() ) {
                pathObj = (Path) enumItems.nextElement();
                String name = pathObj.getNAME();
                // This relies on the query returning folders in name order so that every
                // sub-folder directly follows its parent; a sub-folder appearing later would be
                // listed as a top-level folder.
                if( name.startsWith(pathName.endsWith("/") ? pathName : pathName + "/") ) {   // if it's a sub-folder, then set to null (and continue)
                   pathObj = null;
                }
                else {   // this should be the next valid folder, so leave and then process on next loop...
                   break;
                }
             }
          }
       }
       return vtreRtn.elements();
    }

    /**
     * Returns all the resources of the specified type in the specified view.
     *
     * @param resourceType name of resource (parent or mixed in our example)
     * @param view  the name of the view that resources are to be retrieved from
     * @return all the resources of the specified type in the specified view.
     */
    public Enumeration getResourceListFromView(String resourceType, String view) {
       Enumeration enumItems = null;
       if( ( this.request != null ) && (resourceType != null) && (view != null) ) {
         // The leading asterisk marks the path as a view name for the path lookup.
         enumItems = this.getResourceListFromPath(resourceType, "*" + view);
       }

       return enumItems;
    }

    /**
     * Execute the passed in query against the appropriate domain for the specified resourceType
     * @param resourceType name of resource (parent or mixed in our example)
     * @param query a select query to execute
     * @return the resources returned by the query.
     */
    public Enumeration getResourceListFromQuery( String resourceType, SelectQuery query ) {
       Enumeration enumItems = null;
       if( ( this.request != null ) && (resourceType != null) && (query != null) ) {
          AuthoringManagerWrapper domain = CMUtility.getAuthoringManagerWrapperFromName( this.context, resourceType,classLoader );
          if( domain == null )
             return enumItems;

          try {
             enumItems = domain.findResourcesByQuery(query, this.context);
          }
          catch(Exception exc) {
             // A failing query is only logged, and null is returned just as for an unknown
             // resource type.
             System.out.println("GetGenericResourceList.getResourceListFromQuery::findResourcesByQuery(" + resourceType + ") " + exc);
          }
       }
       return enumItems;

    }

   /**
    * Converts a PAA resource ID to a filename.
    *
    * This method should be used to make sure that all of the transformations and
    * steps done to come up with this transformation are done in a consistent fashion.
    *
    * @param id  Usually taken from a resource retrieved by this program.
    * @return The filename representation of this resource ID.
    */
   public static String convertIdToFilename(String id) {
      return GetGenericResource.convertIdToFilename(id);
   }


   //*
   //* PRIVATE METHODS
   //*
   
   private Enumeration getResourceList(String resourceType, Vector idList) {
      Vector resList = new Vector();

      AuthoringManagerWrapper domain = CMUtility.getAuthoringManagerWrapperFromName( this.context, resourceType, classLoader );
      if( domain == null )
         return null;

      Resource resource = null;
      // Ids that resolve to no resource are dropped, so the result may be shorter than the id list
      // and may repeat resources for duplicate ids.
      for( int i=0; i<idList.size(); i++) {
         String resid = (String) idList.elementAt(i);
         resource = domain.findById(resid , this.context);

         if( resource != null )
            resList.addElement(resource);
      }

      return resList.elements();
   }


   private Enumeration getResourceList(String resourceType, String path, String uuid) {
      Enumeration enumItems = null;

      // For "mixed" views the view object itself is fetched and its resources returned; only the
      // first view with a matching name is used, and an unknown view yields null.
      if( resourceType.equals("mixed") && path.startsWith("*") ) {
         CMViewManager manager = new CMViewManager();
         Enumeration views = manager.findResourcesByProperty("name",path.substring(1),context);
         if (views!=null&&views.hasMoreElements()){
             enumItems = ((CMView)views.nextElement()).getResources(context);
         }
      }
      else {
         String beanName = resourceType;
         AuthoringManagerWrapper domain = CMUtility.getAuthoringManagerWrapperFromName( this.context, resourceType,classLoader );
         if( domain == null )
            return null;
         SelectQuery sQuery = null;
         // Other resource types read a view through a query scoped to the user id.
         if( path.startsWith("*") ) {
            String viewName = path.substring(1);
            sQuery = QueryUtility.getViewListQuery(viewName, uuid, this.context);
         }
         else {
            PropertyDescriptor primaryPD = SpectUtility.getPrimaryDescriptor( beanName,classLoader );

            // Non-view paths are matched against the primary property of the bean named by
            // resourceType.
            sQuery = QueryUtility.getResourcePathSublistQuery( primaryPD.getName(), path );
         }
         try {
            enumItems = domain.findResourcesByQuery(sQuery, this.context);
         }
         catch(Exception exc) {
            System.out.println("GetGenericResourceList.getResourceList::findResourcesByQuery(" + beanName + ") " + exc);
            throw new RuntimeException(exc);
         }
      }
      return enumItems;
   }

   /**
    * Returns the contentmanagement specific cmcontext
    */
   static final Cmcontext getCmcontext(HttpServletRequest request){
      Cmcontext cmctxt=CMUtility.getCmcontext(request);
      return cmctxt;
   }

   /**
    * Returns the IUserID of the current Cmcontext.
    * @return The IUserID of the current Cmcontext, or "" if there is no user.
    */
   public String getUser(){
      // An empty string, not null, signals that no user is set.
      String userId = "";

      IUser user = (IUser) context.getPropertyValue("WCP.IUSER");
      if (user != null)
        userId = user.getUserID();

      return userId;
   }
}
