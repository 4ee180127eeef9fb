/*
 * Serves ChangeProjectModel items to a ModelHandler UI, where each item is named by a key of the
 * form "projectId.edition". getItem splits the key, looks up the edition's workspace within that
 * project and the project itself under the Cmcontext taken at construction, and wraps both in a
 * model; editItem reuses it. newItem builds an empty model and fills in the project ID when the
 * given path starts with a project name. Among the can* checks only canEdit returns true; the
 * delete, submit and move methods do no work.
 */
package com.ibm.wcm.ui.controller;

import com.ibm.jsw.taglib.ModelHandler;
import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.ui.model.ChangeProjectModel;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WcmException;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * This class implements ModelHandler for the bean com.ibm.wcm.ui.model.ChangeProjectModel.
 * Items are identified by a key made of a project id and an edition name
 * separated by a ".".
 */
public class ChangeProjectModelHandler implements ModelHandler
{
   protected UIUtility utility;
   protected HttpServletRequest request;
   /**
    * Taken once from the constructor's request and used for every workspace and project lookup
    * made by this instance.
    */
   protected Cmcontext  context;
   protected CmworkspaceManager wsManager = new CmworkspaceManager();
   private ProjectsManager projManager = new ProjectsManager();
   /**
    * getItem sets this to true and newItem sets it to false, so it reflects whichever of those ran
    * last on this instance.
    */
   protected boolean readOnly = false;

   // constructor
   public ChangeProjectModelHandler (HttpServletRequest request)
   {
	  super();
      this.request = request;
      utility = (UIUtility)request.getSession().getAttribute ("utility");
      context = CMUtility.getCmcontext(request);
   }

   /**
    * Retrieve a project id from a key
    * @param key The key is a combination of project id and edition ID interpretable
    * by com.ibm.wcm.ui.model.ChangeProjectModel class
    */
    private static String key2project(String key) {
        // The project id is the text before the first dot, e.g. "P1.Ed.v2" gives "P1"; an empty
        // key makes nextToken throw NoSuchElementException.
        StringTokenizer st = new StringTokenizer (key, ".");
        return st.nextToken();
    }

   /**
    * Retrieve a edition name from a key.  The key is a combination of project id and edition ID.
    *  The key format is interpretable by com.ibm.wcm.ui.model.ChangeProjectModel class
    * @param key The key is a combination of project id and edition ID
    */
    private static String key2edition(String key) {
        String projectId = key2project(key);
        // The edition is everything after the project id and its dot, so "P1.Ed.v2" gives "Ed.v2";
        // a key with no dot such as "P1" makes substring throw.
        return key.substring(projectId.length()+1);
    }

    public static String generateKey(String projectId, String edition) {
        // The split in key2project and key2edition recovers these two parts only when projectId
        // itself contains no dot.
        return projectId + "." + edition;
    }


   /*  Used in the Edit page, retrieve the content item */
   public Object getItem (String name, HttpServletRequest request) throws ModelHandlerException
   {
	   ChangeProjectModel res;
       String projectId = key2project (name);
       String edition = key2edition (name);
       // The flag is set before the lookups, so it stays true even when a lookup below throws.
       readOnly = true;

       // The workspace is resolved first and its failure names the edition; the project check
       // comes second and names the project id.
       Cmworkspace cmws = (Cmworkspace) wsManager.findById (edition, projectId, this.context);
       if (cmws == null) {
	        throw new ModelHandlerException (utility.getString ("cannotGetResource", new Object[] { edition }));
       }
       Projects resProject = (Projects) projManager.findById (projectId, context);
       if (resProject == null) {
         throw new ModelHandlerException (utility.getString ("projectIdNotFound", new Object[] { projectId }));
       }
       try {
         res = new ChangeProjectModel ( resProject, cmws, request);
       } catch (WcmException e) {
         throw new ModelHandlerException ("cannot get the item " + name);
	   }
       if (res == null)
          throw new ModelHandlerException ("cannot get the item " + name);

       return res;
   }

   public boolean canAdd (String id) {
   	return false;
   }

   public boolean canEdit (String id)
   {
	   return true;
   }

   public boolean canDelete (String[] ids)
   {
	   return false;
   }

   public boolean canDuplicate (String[] ids)
   {
	   return false;
   }

   public boolean canMove (String[] ids)
   {
	   return false;
   }

  /**
   * No validation is needed.
   */
   public void validateItem (Object res, HttpServletRequest request)   throws ModelHandlerException
   {
   }

   public void cancelItem (String id, HttpServletRequest request)
                                throws ModelHandlerException
   {
   }

   public String getIdProperty ()
   {
      // "KEY" names the model property read by getItemId through getKEY.
      return "KEY";
   }

   public String getItemId (Object res)
   {
	  return ((ChangeProjectModel)res).getKEY();
   }

   public String getItemDisplayName (Object res)
   {
      return ((ChangeProjectModel)res).getName();
   }

   public String getConfirmDeleteMsg (String name, HttpServletRequest request)
   {
      // This message is fixed English text rather than a bundle string, and a trace line goes to
      // standard error; e.g. "P1.E" gives "Are you sure you want to delete P1.E?".
      System.err.println ("*** getConfirmDeleteMsg(String) ");
      String[] msgArgs = new String[0];
       String[] args = new String[] {name};
       msgArgs = args;

      return MessageFormat.format("Are you sure you want to delete {0}?", msgArgs);
   }

   public String getConfirmDeleteMsg (String[] names, HttpServletRequest request)
   {
      // Names are joined with ", " after the first, e.g. {"a","b","c"} gives "a, b, c"; an empty
      // array yields an empty list in the message.
      String message = new String();
	  String comma = "";
	  for (int i=0; i<names.length; i++)
	  {
        if (i != 0) {
          comma = ", ";
        }
		message = message.concat(comma + names[i]);
	  }
      Object[] msgArgs = new Object[] { message };


      return MessageFormat.format("Are you sure you want to delete {0}?", msgArgs);
   }

   /*
   ** Creates a new model; if the path names a project, its id is set on the model
   */
   public Object newItem (Object[] args, HttpServletRequest request) throws ModelHandlerException
   {
	   Logger.traceEntry(this, "newItem", args);

       this.readOnly = false;  //turn on read-write mode to add/edit

	   ChangeProjectModel cp = new ChangeProjectModel();

         // The path comes from args[0], and one leading dot is dropped, e.g. ".Proj.x" becomes
         // "Proj.x".
         String tempPath = (String)args[0];
         String path = tempPath;
         if(tempPath.startsWith("."))
            path = tempPath.substring(1);
         Logger.trace(Logger.L3, this, "newItem", "path="+path);
         // A project name is taken only when a dot follows at least one character; "Proj.x" gives
         // "Proj". If several projects share that NAME the last one enumerated sets the ID, and if
         // none match the model keeps no project ID.
         if(path.indexOf(".")>0) {
             String projectName = path.substring(0,path.indexOf("."));
             Logger.trace(Logger.L3, this, "newItem", "projectName="+projectName);
             ProjectsManager pManager = new ProjectsManager();
             Enumeration enu = pManager.findResourcesByProperty("NAME",projectName,context);
             while(enu.hasMoreElements()) {
                Projects project = (Projects)enu.nextElement();
                Logger.trace(Logger.L3, this, "newItem", "projectID="+project.getID());
                cp.setProjectID(project.getID());
             }
             return cp;
         }
         else {
             return cp;
         }
   }

   public Object editItem (String name, HttpServletRequest request)
                            throws ModelHandlerException
   {
       // Editing loads the item exactly as getItem does, so it also sets readOnly to true.
       return (ChangeProjectModel)getItem(name, request);
   }

   public void deleteItem (String name, HttpServletRequest request)
                            throws ModelHandlerException
   {
   }

   public void deleteItems (String[] names, HttpServletRequest request)
                                throws ModelHandlerException
   {
   }

   public void submitItem (Object object, HttpServletRequest request)
                                throws ModelHandlerException
   {
      // Submitting only records entry and exit trace lines; nothing is stored.
      Logger.traceEntry(this, "submitItem", object);

      Logger.traceExit (this, "submitItem");
   }

   public Object[] duplicateItems (String[] ids, HttpServletRequest request)
       throws ModelHandlerException
   {
          return null;
   }

    public void  moveItems( String[] ids, String newPath,
                            HttpServletRequest request )
            throws ModelHandlerException
    {
    }

}
