/*
 * Backs the admin UI for projects and their editions, where an id containing a dot is read as
 * "projectId.editionName" and handed to EditionModelHandler. The constructor resolves the user's
 * create, delete and edit authorities once, against the context's current project, and the can*
 * checks reuse those flags. newItem, editItem and deleteItem set the bAdd, bEdit and deleteEdition
 * flags, and getFormParameters reads them to choose ADD, UPDATE or DELETE. So one of those three
 * must run before the form is built. validateItem checks the project form fields, and
 * getChildItems lists a numeric project's editions as EditionModel children.
 */
package com.ibm.wcm.ui.controller;

import com.ibm.jsw.taglib.ExpandDemandHandler;
import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.resources.Projects;
import com.ibm.wcm.resources.ProjectsManager;
import com.ibm.wcm.ui.model.AdminResourceModel;
import com.ibm.wcm.ui.model.EditionModel;
import com.ibm.wcm.ui.model.ProjectsModel;
import com.ibm.wcm.usermanagement.IAuthCheckResult;
import com.ibm.wcm.usermanagement.IDGenerator;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.WcmException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * Model handler for projects. Implements the ExpandDemandHandler 
 * to expose the editions of a project as child items.
 */
public class ProjectsModelHandler extends CMCommandHandler 
	implements ExpandDemandHandler
{
	/**
	 * Authorities cached at construction for the context's project, not for whichever id a later
	 * call passes; a change in rights during the handler's life is not seen.
	 */
	private boolean canAddProject = false;
	private boolean canDeleteProject = false;
	private boolean canUpdateProject = false;
	private String updateProjectMsg = null;
	/**
	 * Set by deleteItem and read by getFormParameters to add subCommandType=deleteEdition.
	 */
	private boolean deleteEdition = false;
	/**
	 * Replaced in the constructor by the context's base workspace name, so the default only holds
	 * until construction finishes.
	 */
	private String baseWSName = "base";
	
	private ProjectsManager manager = new ProjectsManager();
		
	public ProjectsModelHandler(HttpServletRequest request, String beanName, String command)
	{
		super(request, beanName, command);
		super.formParameter = true; 
		Cmcontext context = CMUtility.getCmcontext(request);
		baseWSName = context.getBaseWorkspaceName();
		UserManager userManager = UserManager.getInstance();
		canAddProject = userManager.verifyAuthority(UMConstants.PROJECTCREATE, context, null, null, null).isSuccess();
		canDeleteProject = userManager.verifyAuthority(UMConstants.DELETE, context, context.getProject(), null).isSuccess();
		IAuthCheckResult iacr = userManager.verifyAuthority(UMConstants.EDIT, context, context.getProject(), null);
		canUpdateProject = iacr.isSuccess();
		updateProjectMsg = iacr.getAuthCheckMessage();
	}
	
	/**
	 * Any dot makes the id an edition id, e.g. "12.base" is an edition and "12" a project.
	 */
	private boolean isEdition(String name)
	{
		if(name != null && name.indexOf(".") >= 0)
		{
			return true;	
		}
		return false;
	}

	public boolean canDuplicate(String[] ids)
	{
		return false;
	}
	
	public boolean canAdd(String id)
	{
		return canAddProject;
	}

	/**
	 * Editions are never editable here, whatever the user's authority.
	 */
	public boolean canEdit(String id)
	{
		if(isEdition(id))
		{
			return false;	
		}	
		return canUpdateProject;
	}

	public boolean canDelete(String[] ids)
	{
		if (ids == null) return false;
		// Every id is inspected, so the base-edition guard applies wherever the base edition
		// appears in the selection.
		for (int i = 0; i < ids.length; i++)
		{
		if (isEdition(ids[i]))
		{
			// For "12.base", pos is 2 and editionName becomes "base", which blocks the whole
			// selection if it matches baseWSName.
			int pos = ids[i].indexOf(".");
			int len = ids[i].length();
			if (pos < len)
			{
				String editionName = ids[i].substring(pos+1,len);
		    	if(editionName.equals(baseWSName))
		    	{
		    		return false;            	
		    	}
			}	
		}
		}
		// Reached only if no selected edition is the base edition, and then the cached project
		// delete authority decides.
		return canDeleteProject;	
	}

	public boolean canMove(String[] ids)
	{
		return false;
	}

	public void validateItem(Object res, HttpServletRequest request) throws ModelHandlerException
	{
		AdminResourceModel project = (AdminResourceModel) res;
		
		if (project == null)
		{
			throw new ModelHandlerException(utility.getString("projectNotSpecified"));
		}

		// Editions and versioning-only edits skip all checks below, so a form for them needs no
		// name, contextRoot or rootPath.
		if (project instanceof EditionModel)
		{
			return;
		}
		if (project instanceof ProjectsModel && ((ProjectsModel) project).getVersioningSet().equals("yes"))
		{
			// editing Configure Versioning... so we don't need to validate
			// name, contextRoot, rootPath, previewUrl, scopeId...
			return;
		}

		String name = project.getName();
		if (name == null || name.length() == 0)
		{
			throw new ModelHandlerException(utility.getString("blankProjectName"));
		}

		StringBuffer invalidChars = new StringBuffer();
		if (!isValidProjectName(name, invalidChars))
		{
			Object[] msgArgs = { invalidChars.toString() };
			throw new ModelHandlerException(utility.getString("invalidCharsProject", msgArgs));
		}
		// The dot is rejected separately because it is not in the reserved list, and a dotted
		// project id would be taken for an edition.
		if (name.indexOf('.') > -1)
		{
			throw new ModelHandlerException(utility.getString("invalidCharsProject", new Object[]{ "." }));
		}
		// A name of spaces only, such as "   ", gets through the earlier checks because space is
		// not reserved, and is only refused here when adding or editing.
		if ((bAdd || bEdit) && name.trim().length() == 0)
		{
			// adding or editing a project...
			String msg = utility.getString("requiredFieldName");
			throw new ModelHandlerException(msg);
		}
		
		// contextRoot
		String contextRoot = request.getParameter("contextRoot");
		if (contextRoot != null && contextRoot.trim().length() != 0)
		{
			if (!CMUtility.isValidRelativeURL(contextRoot))
			{
				throw new ModelHandlerException(utility.getString("invalidCharsContextRoot"));
			}
		}
		else
		{
			throw new ModelHandlerException(utility.getString("requiredFieldContextRoot"));
		}
		
		// rootPath
		String rootPath = request.getParameter("rootPath");
		if (rootPath != null && rootPath.trim().length() != 0)
		{
			if (!isValidFileSystemPathName(rootPath))
			{
				throw new ModelHandlerException(utility.getString("invalidCharsRootPath"));
			}
		}
		else
		{
			throw new ModelHandlerException(utility.getString("requiredFieldRootPath"));
		}
		
		// scopeId
		String scopeId = request.getParameter("scopeId");
		if (scopeId != null && scopeId.trim().length() != 0)
		{
			if (!CMUtility.isValidRelativeURL(scopeId))
			{
				throw new ModelHandlerException(utility.getString("invalidCharsScopeId"));
			}
		}
		
		// previewUrl
		String previewUrl = request.getParameter("previewUrl");
		if (previewUrl != null && previewUrl.trim().length() != 0)
		{
			if (!CMUtility.isValidRelativeURL(previewUrl))
			{
				throw new ModelHandlerException(utility.getString("invalidCharsPreviewUrl"));
			}
		}
	}

	public String getIdProperty()
	{
		return "id";
	}

	public String getItemId(Object res)
	{
		return ((AdminResourceModel) res).getId();
	}
	
	/**
	 * Get the display name of the item.
	 * @param res - item to get the display name of
	 */
	public String getItemDisplayName(Object res)
	{
		return ((AdminResourceModel) res).getName();
	}
	
	public String getConfirmDeleteMsg(String name, HttpServletRequest request)
	{
		String[] args;
		if(name == null) return null;
		args = new String[2];
		int pos = name.indexOf(".");
		// pos > 0 means an id starting with "." falls to the project branch. For "12.base",
		// args[0] is "base" and args[1] is the NAME of project 12 found with the inherited
		// context.
		if (pos > 0 && pos<name.length())
		{
			args[0] = name.substring(pos+1,name.length());
			args[1] = ((Projects)manager.findById(name.substring(0,pos), context)).getNAME();
			return utility.getString("confirmDeleteEdition", args);
		}
		else
		{
			// A null result gives the itemNotFound message instead of a confirmation.
			Projects proj = (Projects)manager.findById(name, context);
			
			if (proj != null)
			{
				args[0] = proj.getNAME();
				return utility.getString("confirmDeleteProject", args);
			}
			else return  utility.getString("itemNotFound", new Object[]{name});
			
		}
	}

    public Object getItem(String name, HttpServletRequest request) throws ModelHandlerException {

        if (isEdition(name)) {
            EditionModelHandler edHandler = new EditionModelHandler(request, "com.ibm.wcm.resources.Cmworkspace",
                    "createEdition");
            return edHandler.getItem(name, request);
        }

        // The context is refreshed from the request before lookup, and later calls such as
        // getChildItems and getConfirmDeleteMsg use it.
        context = CMUtility.getCmcontext(request);
        Projects resProject = (Projects) manager.findById(name, context);
        if (resProject == null) {
            throw new ModelHandlerException(utility.getString("itemNotFound", new Object[] { name }));
        }
        ProjectsModel res = new ProjectsModel(resProject, context);
        
        return res;
    }
	
	public Object newItem(Object[] args, HttpServletRequest request) throws ModelHandlerException
	{
		bAdd = true;
		bEdit = false;
		IDGenerator idg = IDGenerator.getInstance();
		// The new project takes a fresh id from the PROJECT id sequence, and LOCK, QUICKEDIT and
		// EXPIREACTION are preset to fixed starting values.
		String id = idg.getNewID(IDGenerator.PROJECT);
		
        Projects project = new Projects(id);
        project.setLOCK("Y");
        project.setQUICKEDIT("1");
        project.setEXPIREACTION("0");
        context = com.ibm.wcm.utils.CMUtility.getCmcontext(request);
		
		ProjectsModel resource = new ProjectsModel(project, context);
		return resource;
	}

	public Object editItem(String name, HttpServletRequest request) throws ModelHandlerException
	{
		// The check uses the authority cached for the context's project, not one for name. When it
		// is refused, the authority check's own message is thrown.
		if(canUpdateProject)
		{
			bEdit = true;
			bAdd  = false;
			return getItem(name, request);
		}
		else
		{
			throw new ModelHandlerException(updateProjectMsg);
		}
	}
	
	/**
	 * The delete only runs when the user has DELETE authority on the project. Without it, the method
	 * returns silently, with no error.
	 */
	public void deleteItem(String name, HttpServletRequest request) throws ModelHandlerException
	{
		bEdit = false;
		bAdd = false;
		if (isEdition(name))
		{
			deleteEdition = true;
		}
		else
		{
			deleteEdition = false;
		}
		// The item is looked up before the permission check, so an unknown name throws even for a
		// user who cannot delete.
		Object resModel = getItem(name, request);
		if(canDeleteProject)
		{
			submitItem(resModel, request);
		}
	}

	public void deleteItems(String[] names, HttpServletRequest request) throws ModelHandlerException{
		// Items are deleted one at a time, so an exception stops the loop with earlier items
		// already submitted. A null array throws NullPointerException.
		for (int i = 0; i < names.length; i++)
		{
			String name = names[i];
			deleteItem(name, request);
		}
	}
	
	protected Hashtable getFormParameters(HttpServletRequest request, Hashtable parameters) throws ModelHandlerException
	{
		// ADD passes resId through without checking it, while UPDATE and DELETE require a
		// non-blank resId.
		if(bAdd)
        {
			parameters.put("id", (String)request.getAttribute("resId"));
			parameters.put("commandType", "ADD");
		}
		else
		{
			if(bEdit)
			{ 
				parameters.put("commandType", "UPDATE");
			}
			else
			{ 
				parameters.put("commandType", "DELETE");
				if (deleteEdition)
				{
					parameters.put("subCommandType", "deleteEdition");
				}
				else
				{
					// Removing the key keeps a deleteEdition marker already in the passed table
					// from going out with a project delete.
					parameters.remove("subCommandType");
				}
			}
			String id = (String)request.getAttribute("resId");
			if(id == null || id.trim().length() == 0)
			{ 
				throw new ModelHandlerException(utility.getString("projectNotSpecified"));
			}
			else
			{
				parameters.put("id", id);
			}	
		}
        return parameters;
	}

	public Object[] getChildItems(String id, HttpServletRequest request) 
	throws ModelHandlerException {
		// Edition ids such as "12.base" are not numbers, so editions return null and have no
		// children.
		if(!CMUtility.isNumber(id)) return null;
		CmworkspaceManager wsMgr = new CmworkspaceManager();
		Enumeration enumEditionItems = wsMgr.getEditionsForProject(id, context);
		Enumeration in = enumEditionItems;
		ArrayList editionArray = new ArrayList();

		// Editions are copied into a list first so the result array can be sized exactly.
		while (in.hasMoreElements()) {
			editionArray.add((Cmworkspace)in.nextElement());
		}

		EditionModel[] editionsModel =  new EditionModel[editionArray.size()];
		
		try
		{
			for (int i = 0; i < editionArray.size(); i++) {
				editionsModel[i] = new EditionModel((Cmworkspace)editionArray.get(i), request);
			}
		}
		catch(WcmException e)
		{
			// A failure building any EditionModel discards all of them and rethrows the message as
			// a ModelHandlerException.
			throw new ModelHandlerException(e.getMessage());
		}

		return editionsModel;
	}
	
	/**
	 * Test if the file system path contains none of the reserved chars.
	 *
	 * Reserved chars: *, ?, ", <, >, |, ', % 
	 * @param fileSystemPath
	 * @return boolean
	 */
	public static boolean isValidFileSystemPathName(String fileSystemPath)
	{
		// A null path throws NullPointerException. Backslash, colon and slash are allowed, so
		// "C:\\sites\\web" passes.
		for (int i = 0; i < fileSystemPath.length(); i++)
		{
			char c = fileSystemPath.charAt(i);
			switch (c)
			{
				case '*':
				case '?':
				case '\"':
				case '<':
				case '>':
				case '|':
				case '\'':
				case '%':
					return false;
				default:
					// do nothing
			}
		}

		return true;
	}
	
	
	/**
	 * Test if the name is a valid project name.
	 *
	 * Reserved chars: \ / * ~ ? < > | + # % & " ' , ` _ - ! @ $ ( ) { } [ ]
	 *
	 * @param name
	 * @param sb the reserved chars in the name will be copied to SringBuffer
	 * @return boolean true if name is valid; false otherwise 
	 */
	public static boolean isValidProjectName(String name, StringBuffer sb)
	{
		// for name
		char[] reservedForName = {'\\', '\\', '/', '*', '~', '?', '<', '>', 
			'|', '+', '#', '%', '&', '"', '\'', ',', '`', '_', '-', '!', '@', '$', '(', ')',
			'{', '}', '[', ']'};
		
		// Every reserved char found is appended, including repeats. "a_b-c" leaves "_-" in sb, and
		// a single backslash appends two, because the array lists it twice. A non-empty sb on
		// entry makes any name invalid.
		for (int i = 0; i < name.length(); i++)
		{
			for (int j = 0; j < reservedForName.length; j++)
			{
				if (name.charAt(i) == reservedForName[j])
				{
					sb.append(reservedForName[j]);
				}
			}	
		}

		return sb.length() > 0 ? false : true;
	}	
}
