package com.ibm.wcm.resources;

import com.ibm.jsw.taglib.ModelHandler;
import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.wcm.commands.CMCommand;
import com.ibm.wcm.commands.response.ModelHandlerResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.servlets.CommandServlet;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.AbstractUIUtility;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 *  A Model Handler to populate the folder navigator tree bean.
 */
public class DefaultFolderHandler implements ModelHandler
{
  private static final String copyright = 
      "Licensed Materials - Property of IBM"
	  + "\n\n"
      + "5724-B88\n" 
      + "\n"
      + "\u00a9 Copyright IBM Corp.  2001, 2002";

  protected Cmcontext context;
  protected UserManager userManager;
  protected String resType;
  protected UIUtility utility = new UIUtility();
  protected String command = "";

  /** Constructor 
   * @param context Cmcontext
   * @param resType String
   */
  public DefaultFolderHandler(Cmcontext context, String resType)
  {
    this.context = context;
    this.resType = resType;
    userManager = UserManager.getInstance();
    utility.setResourceBundle((Locale)context.getPropertyValue("WCP.LOCALE"));
  }

  /** Can new resource be added to this class
   * @param id The parent resource id
   * @returns true if the user can add a new resource, else false
   */
  public boolean canAdd(String id)
  {
    // For a folder navigator tree, this method is not used.
    return false;
  }

  /** Can this resource be edited?
   * @param id The resource id
   * @returns true if the user can edit his resource, else false
   */
  public boolean canEdit(String id)
  {
    // For a folder navigator tree, this method is not used.
    return false;
  }

  /** Can this resource be deleted?
   * @param ids Array of resource ids
   * @returns true if the user can delete this resource, else false
   */
  public boolean canDelete(String[] ids)
  {
    // For a folder navigator tree, this method is not used.
    return false;
  }

  /** Duplicate selected resources?
   * @param ids The resource ids
   * @returns true if the user can duplicate the selected resources, else false
   */
  public boolean canDuplicate(String[] ids)
  {
    // For a folder navigator tree, this method is not used.
    return false;
  }

  /** Can specified resources be moved?
   * @param ids The resource ids
   * @returns true if the user can move the selected resources, else false
   */
  public boolean canMove(String[] ids)
  {
    // For a folder navigator tree, this method is not used.
    return false;
  }

  /** Returns the name of the property that contains the id
   * @returns "path" 
   */
  public String getIdProperty()
  {
    return "path";
  }

  /** Get the text that represents the item
   * @param selFolder The object
   * @return String The folder path 
   */
  public String getItemId(Object selFolder)
  {
    // Items are always FolderBean. The path serves as the id, matching getIdProperty().
    FolderBean folder = (FolderBean)selFolder;
    return folder.getPath();
  }

  /** Get the display name of the item
   * @param item Object java bean
   * @return String The display name 
   */
  public String getItemDisplayName(Object item)
  {
    FolderBean folder = (FolderBean)item;
    return folder.getFolder();
  }

  /** Get the text that will appear when the user asks to delete
   * @param id The resource id
   * @param request The servlet request object
   * @returns The text that will appear to confirm the deletion of the folder
   */
  public String getConfirmDeleteMsg(String id, HttpServletRequest request)
  {
    String[] msgArgs = new String[] {id};
    return utility.getString("handlerDelete",msgArgs);
  }

  /** Get the text that will appear when the user asks to delete
   * @param ids The resource ids
   * @param request The servlet request object
   * @returns The text that will appear to confirm the deletion of the folders
   */
  public String getConfirmDeleteMsg(String[] ids, HttpServletRequest request)
  {
    // Only the first id goes into the message. An empty array throws
    // ArrayIndexOutOfBoundsException.
    String[] msgArgs = new String[] {ids[0]}; 
    return utility.getString("E15_DeleteFolders",msgArgs);
  }

  /** Get the folder path and create a FolderBean
   * @param id The folder path
   * @param request The servlet request object
   * @returns A new FolderBean object
   */
  public Object getItem(String id, HttpServletRequest request)
  {
    // The same path string yields both the parent and the folder name of the bean.
    if (Logger.isTraceEnabled(Logger.ENTRY))
      Logger.traceEntry(this, "getItem", id, request);
    FolderBean folder = new FolderBean();
    folder.setParentFromPath(id);    // setting the parent
    folder.setFolderFromPath(id);    // setting the new folder
    if (Logger.isTraceEnabled(Logger.EXIT))
      Logger.traceExit(this, "getItem", folder);
    return folder;
  }

  /** Get a new folder bean
   * @param args The parent folder
   * @param request The servlet request object
   * @returns A new FolderBean object
   */
  public Object newItem(Object[] args, HttpServletRequest request) throws ModelHandlerException
  {
    if (Logger.isTraceEnabled(Logger.ENTRY))
      Logger.traceEntry(this, "newItem", args, request);
    FolderBean folder = new FolderBean();
    // Sets the command that submitItem will run. The handler keeps this state across calls, so
    // newItem must come before submitting an add.
    command = "addPath";
    if ((args != null) && (args.length > 0))
    {
      folder.setParent((String)args[0]);
    }
    if (Logger.isTraceEnabled(Logger.EXIT))
      Logger.traceExit(this, "newItem", folder);
    return folder;
  }

  /** Create a folder bean
   * @param id The folder path
   * @param request The servlet request object
   * @returns A new FolderBean object
   */
  public Object editItem(String id, HttpServletRequest request) throws ModelHandlerException
  {
    if (Logger.isTraceEnabled(Logger.ENTRY))
      Logger.traceEntry(this, "editItem", id, request);
    return getItem(id, request);
  }

  protected Response createResponseObject(Hashtable parameters)
  {
    return new ModelHandlerResponse((UIUtility)parameters.get("utility"));
  }

  /**
   * Copies request parameters and then overwrites the reserved keys beanName, cmcontext, utility
   * and requestObj. A request parameter with one of those names is replaced.
   */
  protected Hashtable getParameters(HttpServletRequest request) 
    throws ModelHandlerException
  {
    Hashtable parameters = new Hashtable();

    for (Enumeration enumNames = request.getParameterNames();
         enumNames.hasMoreElements();)
    {
      String key = (String)enumNames.nextElement();
      String val = request.getParameter(key);
      if (val != null)
      {
        parameters.put(key, val);
      }
    }

    // Setup various things in the parameters hash that may not be there but
    // are nonetheless necessary.
    parameters.put("beanName", resType);
    
    // add the Cmcontext from the session
    parameters.put("cmcontext", CMUtility.getCmcontext(request));
    // add the utility object that contains the appropriate resource bundle
    // for this request.
    utility.setResourceBundle(request.getLocale());
    AbstractUIUtility.browserSetup(request);
    parameters.put("utility", utility);
    parameters.put("requestObj", request);

    return parameters;
  }

  /** Submit this item
   * @param item  Object
   * @param request  The servlet request object
   */
  public void submitItem(Object item, HttpServletRequest request) throws ModelHandlerException
  {
    if (Logger.isTraceEnabled(Logger.ENTRY))
      Logger.traceEntry(this, "submitItem", item, request);
    // Refreshes the context from the session, so permission checks use the current user's context.
    context = CMUtility.getCmcontext(request);
    CMCommand cmdObj = CommandServlet.getCMCommand(command);
    
    if (cmdObj == null)
    {
      throw new ModelHandlerException("command: " + command + " not recognized.");
    }
    
    request.setAttribute("resId", getItemId(item));
    Hashtable parameters = getParameters(request);
    parameters.put("PATH", getItemId(item));
    Response response = createResponseObject(parameters);
    // A returned id of 0 means permission is denied. Only a positive id marks a command that must
    // be reported finished. The finally block does this even when execution fails.
    long eid = CommandServlet.checkPermission(command, context);
    if (eid == 0)
    {
      throw new ModelHandlerException(utility.getString("commandPermissionDenied"));
    }
    
    try
    {
      cmdObj.execute(parameters, response);
      if (((ModelHandlerResponse)response).errorFound())
      {
        throw new ModelHandlerException(((ModelHandlerResponse)response).getErrorMsg());
      }
    }
    catch (Exception e)
    {
      // This also wraps the ModelHandlerException thrown just above, keeping only its message.
      throw new ModelHandlerException(e.getMessage());
    }
    finally
    {
      if (eid > 0)
        CommandServlet.setCommandFinished(eid);
    }

    if (Logger.isTraceEnabled(Logger.EXIT))
      Logger.traceExit(this, "submitItem");
  }

  /** Cancel editing this item
   * @param id The model id
   * @param request The servlet request object
   */
  public void cancelItem(String id, HttpServletRequest request)
    throws ModelHandlerException
  {
    // For a folder navigator tree, this method is not used.
  }

  /** Delete the given item
   * @param selFolderName The name of the selected folder
   * @param request The servlet request object
   */
  public void deleteItem(String selFolderName, HttpServletRequest request) 
    throws ModelHandlerException
  {
    if (Logger.isTraceEnabled(Logger.ENTRY))
      Logger.traceEntry(this, "deleteItem", selFolderName, request);
    FolderBean folder = (FolderBean)getItem(selFolderName, request);
    // Overrides any pending command with deletePath before submitting.
    command = "deletePath";
    submitItem(folder, request);
    Logger.trace(Logger.L3, this, "deleteItem", "folder="+folder);
    if (Logger.isTraceEnabled(Logger.EXIT))
      Logger.traceExit(this, "deleteItem");
  }

  /** Delete the given items; only the first id is used
   * @param ids Array of item ids
   * @param request The servlet request object
   */
  public void deleteItems(String[] ids, HttpServletRequest request) 
    throws ModelHandlerException
  {
    if (Logger.isTraceEnabled(Logger.ENTRY))
      Logger.traceEntry(this, "deleteItems", ids, request);
    // Only the first id is deleted. An empty array throws ArrayIndexOutOfBoundsException.
    deleteItem(ids[0], request);
  }

  /** Validate the given folder name
   * @param item The Object
   * @param request The servlet request object
   */
  public void validateItem(Object item, HttpServletRequest request) 
    throws ModelHandlerException
  {
    if (Logger.isTraceEnabled(Logger.ENTRY))
      Logger.traceEntry(this, "validateItem", item, request);
    // Validates the request's folder parameter, not the item passed in. It rejects blank names,
    // then names CMUtility treats as invalid paths.
    String folderName = request.getParameter("folder");
    if ((folderName == null) || (folderName.trim().length()==0))
    {
      Logger.trace(
        Logger.L3, 
        this, 
        "validateItem", 
        "the folder name is null or of zero length");
      throw new ModelHandlerException(utility.getString("requiredFieldPath"));
    }
    if (!CMUtility.isValidFilePathName(folderName))
    {
      Logger.trace(
        Logger.L3, 
        this, 
        "validateItem", 
        folderName + " in not a valid folder name");
      throw new ModelHandlerException(utility.getString("invalidPath"));
    }
    if (Logger.isTraceEnabled(Logger.EXIT))
      Logger.traceExit(this, "validateItem");
  }

  /** Move the given items
   * @param ids The resource id
   * @param newPath The new path of the folder
   * @param request The servlet request object
   */
  public void moveItems(String[] ids, String newPath, HttpServletRequest request)
    throws ModelHandlerException
  {
    // For a folder navigator tree, this method is not used.
  } 

  /** Duplicate the given items
   * @param ids The resources id
   * @param request The servlet request object
   * @return null
   */
   public Object[] duplicateItems(String[] ids, HttpServletRequest request) 
    throws ModelHandlerException
  {
    // For a folder navigator tree, this method is not used.
    return null;
  }

}
