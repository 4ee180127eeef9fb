package com.ibm.wcm.resources;

import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.gen.PathGen;
import com.ibm.wcm.usermanagement.IAuthCheckResult;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.query.base.Attribute;

public class Path extends PathGen {
  /** represents the normal path separator */
  public final static String SEPARATOR = "/";
  /** represents the normal path separator */
  public final static char SEPARATOR_CHAR = '/';
    
  /** represents the root path */
  public final static String ROOT_PATH = "/";

    /**
     *  The name property.
     */
    public static final String NAME_PROPERTY_NAME = "NAME";
    /**
     *  The resource collection property.
     */
    public static final String RESOURCECOLLECTION_PROPERTY_NAME = "RESOURCECOLLECTION";
/**
 * This field represents the name of the WPCP guid
 */
  public static final String WPCP_GUID = "WPCP.GUID";

  /** the resource collection attribute */
  public static final Attribute RESOURCECOLLECTION_ATTRIBUTE =
     new Attribute(RESOURCECOLLECTION_PROPERTY_NAME);

public Path() {
  super();
}

public Path(String path) {
  super(path);
}
  
    /**
    * Stores a property; null names or values are ignored.
    */
   public void put (String propertyName, Object value) {
       // Null names and values are dropped silently here rather than passed to the superclass
       // store.
       if (propertyName == null) {
           return;
       }
       
       if (value == null) {
           return;
       }

       super.put(propertyName, value);
   }
   
/**
 * Returns the parent path of the given path.
 */
public static Path getParentPath (Path path, Cmcontext context) {
    Path p = null;
    // A path with no id is treated as the root.
    String s1 = path.getId();
    if (s1 == null) {
        s1 = ROOT_PATH;
    }
    
    // find the path separator
    int i = s1.lastIndexOf(SEPARATOR_CHAR, s1.length()-1);
    // Searching before i-1 skips the trailing separator; for "/a/b/" j becomes 2 and the parent is
    // "/a/". When the final separator is at index 0, as in the root, or is absent, the parent is
    // the root.
    int j = (i < 1) ? -1 : s1.substring(0, i-1).lastIndexOf(SEPARATOR_CHAR);
    if (j == -1) {
        s1 = ROOT_PATH;
    } else if ((j == 0) && (s1.charAt(0) == SEPARATOR_CHAR)) {
        s1 = ROOT_PATH;
    } else {
        s1 = s1.substring(0, j+1);
    }
    
    // try to find the path. 
    PathManager pathMgr = new PathManager();
    boolean weAddedTheFlag = false;
    //set the context so that we don't re-enter the hooks that check access control on backend.
    if(null == context.get("WCP.BYPASSACCESSCONTROL")) {
         context.put("WCP.BYPASSACCESSCONTROL", Boolean.TRUE.toString());
         weAddedTheFlag = true;
     }
    // The flag set above is removed in the finally block, even if findById throws.
    try {
        p = (Path)pathMgr.findById(s1, path.getRESOURCECOLLECTION(), context);
    } finally {
        // unset the flag
        if(weAddedTheFlag) {
            context.remove("WCP.BYPASSACCESSCONTROL");
        }
    }
    return p;
}
/**
 * This method checks if the authority is granted to an ancestor.
 */
public static boolean checkAuthority (Integer authority, Resource resource, Cmcontext context, Response retStatus) {
  // get the current resource path
  boolean bSearchCompleted = false;
  // A PATH property takes precedence; a Path falls back to its id and any other resource starts at
  // the root.
  String path = (String)resource.get("PATH");
  if (path == null) {
      if (resource instanceof Path) {
          path = ((Path)resource).getId();
      } else {
          path = ROOT_PATH;
      }
  }
  
  // walk up all the resource paths, and get the first occurance if it is created and
  // its ACL has 'authority' assigned to it.
  // The following code does the following:
  // 1. start with a full path.
  // 2. look for an ACL with this path
  // 3. if an ACL is found, check the authority else cut the current path one level
  // higher and repeat step #2.
  PathManager pathMgr = new PathManager();
  Path p = null;
  
  //set the context so that we don't re-enter the hooks that check access control on backend.
  boolean weAddedTheFlag = false;
  if(null == context.get("WCP.BYPASSACCESSCONTROL")) {
      context.put("WCP.BYPASSACCESSCONTROL", Boolean.TRUE.toString());
      weAddedTheFlag = true;
  }
  
  // Each pass looks up the current path and, if nothing is found, cuts it one level; the loop ends
  // once a path is found or the path is down to a single character such as the root.
  try {
  while (!bSearchCompleted) {
          // find a parent path which has a acl
          if (resource instanceof Path) {
                p = (Path)pathMgr.findById(path, ((Path)resource).getRESOURCECOLLECTION(), context);
          } else {
                p = (Path)pathMgr.findById(path, resource.getClass().getName(), context);
        }
        
        // if there was no path, go one level higher
        if (p == null && path.length() > 1) {
            // Starting at length-2 skips a trailing separator, so "/a/b/" gives index 2 and the
            // next path is "/a/".
            int nIndex = path.lastIndexOf(SEPARATOR_CHAR, path.length() - 2 );
        if (nIndex == -1) {
                    path = ROOT_PATH;
            } else if ((nIndex == 0) && (path.charAt(0) == SEPARATOR_CHAR)) {
                    path = ROOT_PATH;
            } else {
                    path = path.substring(0, nIndex + 1);
            }
        } else {
            bSearchCompleted = true;
        }
    }
  } finally {
    // The bypass flag is cleared before the authority check so that the check runs under normal
    // access control.
    if (weAddedTheFlag) {
         context.remove("WCP.BYPASSACCESSCONTROL");
    }
  }
  
  WPCPGuid wpcpGuid = null;
  // check the authority
  if (p == null) {
      // if p is null, then check against the edition.
      if( context.getCurrentEditionName() == null)
      {
          if( retStatus != null )
              retStatus.setErrorMsg("Path.checkAuthority: Edition returned as null");
      }
      else
      {
          Class cmworkspaceClass = com.ibm.wcm.resources.Cmworkspace.class;
          wpcpGuid = UserManager.getInstance().getGuid(context.getCurrentWorkspaceName(), cmworkspaceClass.getName(), context);
      }
  } else {
    wpcpGuid = UserManager.getInstance().getGuidFromPath(p.getId(), p.getRESOURCECOLLECTION(), context);
  }
  UserManager um = UserManager.getInstance();
  IAuthCheckResult acr = um.verifyAuthority(authority, context, wpcpGuid);
  // Messages are added only when a response object was supplied; the method returns false either
  // way.
  if (!acr.isSuccess()) {
          if (p == null) {
              if(retStatus!=null) retStatus.setErrorMsg1("authNotGrantedEdition", (context.getCurrentWorkspaceName() == null ? "null" : context.getCurrentWorkspaceName()));
          } else {
              if(retStatus!=null) retStatus.setErrorMsg1("authNotGrantedPath", p.getNAME());
          }
          if(retStatus!=null) retStatus.setErrorMsg1("commandFailedForResource", resource.getId());
          if(retStatus!=null) retStatus.setErrorMsg(acr.getAuthCheckMessage());
          return false;
        }
    return true;
}

/**
 * Turns a missing class into an error so callers need not handle the checked exception.
 */
static Class class$(String className) {
    try {
        return Class.forName(className);
    } catch (ClassNotFoundException ex) {
        throw new NoClassDefFoundError(ex.getMessage());
    }
}
}
