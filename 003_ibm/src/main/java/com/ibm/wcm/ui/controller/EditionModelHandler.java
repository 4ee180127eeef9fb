package com.ibm.wcm.ui.controller;

import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Cmworkspace;
import com.ibm.wcm.resources.CmworkspaceManager;
import com.ibm.wcm.ui.model.AdminResourceModel;
import com.ibm.wcm.ui.model.EditionModel;
import com.ibm.wcm.usermanagement.IAuthCheckResult;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.WcmException;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * This class extends the ModelHandler to handle editions
 * 
 */
public class EditionModelHandler extends CMCommandHandler
{
    private CmworkspaceManager manager = new CmworkspaceManager();
    private boolean canUpdateEdition=false;
    private String updateEditionMsg = null;


    /*
    **	Constructor.
    */
    public EditionModelHandler (HttpServletRequest request, String beanName,
                                String command)
    {
        super (request, beanName, command);
        // This makes getParameters call getFormParameters, which adds COMMANDTYPE.
        super.formParameter = true;
        Cmcontext context = CMUtility.getCmcontext (request);
        UserManager userManager=UserManager.getInstance();
        Cmworkspace currEdition = (Cmworkspace)manager.findById (context.getCurrentEditionName(), context.getProjectId(), context);
        // The right to delete the current edition is checked once here and used as the update
        // right for this handler's whole life.
        IAuthCheckResult iacr = userManager.verifyAuthority( UMConstants.DELETE, context, currEdition, null);
        canUpdateEdition = iacr.isSuccess();
        updateEditionMsg = iacr.getAuthCheckMessage();
    }

    public boolean canEdit (String id)
    {
	    //
        // This action is referring to editing the edition name
        // and creating a new edition, we don't support this
        // behavior.
        //
        return false;
    }

    public boolean canDelete (String[] ids)
    {
        //
        // Not allow to delete the Default, or any other
        // one like the Default edition
        //
        if (ids == null || ids.length == 0) return false;
        // Only the first id is checked: an id with no "." counts as a default-like edition and
        // cannot be deleted.
        if (ids[0] != null && ids[0].indexOf(".") < 0)  return false;
	    return canUpdateEdition;
    }

  	public boolean canDuplicate (String[] ids)
    {
	    return false;
    }

  	public boolean canMove (String[] ids)
    {
	    return false;
    }

    public String getIdProperty ()
    {
        return "id";
    }

    public String getItemId (Object res)
    {
        return ((AdminResourceModel)res).getId();
    }

    public String getItemDisplayName (Object res)
    {
        return ((AdminResourceModel)res).getName();
    }

    public Object getItem (String name, HttpServletRequest request) throws ModelHandlerException
    {
        EditionModel res;

        String edition = name;
        // The edition is the text after the last "." and the project is the text before the first
        // "."; "p.e" gives project "p" and edition "e". A name with no "." leaves the project
        // null.
        if (name.lastIndexOf(".")>0 && !name.endsWith("."))
            edition = name.substring(name.lastIndexOf(".")+1, name.length());
        String projectId = null;
		if(name.indexOf(".")>0) projectId = name.substring(0, name.indexOf("."));

        // cmws may be null here; no null check is made before the model is built.
        Cmworkspace cmws = (Cmworkspace) manager.findById (edition, projectId, super.context);
        try {
            res = new EditionModel (cmws, request);
        } catch (WcmException e) {
            throw new ModelHandlerException (utility.getString("itemNotFound", new Object[] { edition }) );
        }
        if (res == null)
            throw new ModelHandlerException (utility.getString("itemNotFound", new Object[] { edition }) );

        return res;
    }


    public Object newItem (Object[] args, HttpServletRequest request)
                          throws ModelHandlerException
    {
        bAdd = true;
		context = CMUtility.getCmcontext(request);
        EditionModel edition = new EditionModel ();
        
        String temp = (String)args[0];
        String path = temp;
        if(temp.startsWith(".")) path = temp.substring(1);
        
        if(path.indexOf(".")>0) {
        	String projectId = path.substring(0, path.indexOf("."));
        	edition.setProjectID(projectId);
        }
        
        return edition;
    }

    public Object editItem (String name, HttpServletRequest request)
                            throws ModelHandlerException
    {
       bEdit = true;
       return (EditionModel)getItem(name, request);
    }

    /**
     * The deleteItem() function submits the edition to the command
     * with COMMANDTYPE DELETE
     */
    public void deleteItem (String name, HttpServletRequest request)     throws ModelHandlerException
    {
        EditionModel resModel = (EditionModel)getItem(name, request);
        // Without the update right nothing happens and no error is raised.
        if (canUpdateEdition)
        {
            // Clearing both flags makes getFormParameters send COMMANDTYPE DELETE to the command.
            bEdit = false;
            bAdd = false;
            submitItem(resModel, request);
        }
    }

    /**
    ** Delete the requested items
    */
    public void deleteItems (String[] names, HttpServletRequest request)
    throws ModelHandlerException
    {
        for (int i=0 ; i<names.length ; i++)
        {
            String name = names[i];
            // A name with no "." is skipped, and later names are still deleted.
            if (name != null && name.indexOf(".")<0) continue;
            deleteItem (name, request);
        }
    }

    /*
    ** Override the Superclass function to set the COMMANDTYPE parameter
    ** The behavior of the command can then be controlled from the form.jsp
    */
    protected Hashtable getFormParameters(HttpServletRequest request, Hashtable parameters)
                           throws ModelHandlerException
    {
        // ADD takes priority over UPDATE, and DELETE is used only when both flags are clear.
        if (bAdd)
            parameters.put("COMMANDTYPE", "ADD");
        else if (bEdit)
            parameters.put("COMMANDTYPE", "UPDATE");
        else
            parameters.put("COMMANDTYPE", "DELETE");
        return parameters;
    }

    /*
    ** Supply our own version of how the item gets validated.
    ** Error if the edition or its name is blank
    */
    public void validateItem (Object res, HttpServletRequest request)     throws ModelHandlerException
    {
        AdminResourceModel edition = (AdminResourceModel)res;
        if (edition == null) {
            throw new ModelHandlerException (utility.getString("blankEditionName"));
        }
        String name = edition.getName();
        if (name == null || name.length() == 0) {
            throw new ModelHandlerException (utility.getString("blankEditionName"));
        }

        // Ensure that the name doesn't contain any invalid characters.
        StringBuffer invalidChars = new StringBuffer();
        if (!isValidEditionName(name,invalidChars)) {
            Object[] msgArgs = new Object[1];
            msgArgs[0] = invalidChars.toString();
            throw new ModelHandlerException (utility.getString("invalidCharsEdition", msgArgs));
        }

        // Ensure that the name doesn't contain a dot.
        if ( name.indexOf('.') > -1 ) {
            throw new ModelHandlerException (utility.getString("invalidCharsEdition", new Object[] {"."}));
        }
    }

   /**
    * Determine if the proposed resource name is valid.
    * <p>
    * *  @param name the proposed file name
    * *  @param sb a StringBuffer that will contain the list of invalid chars if the name is invalid.
    * *  @return a boolean indicating if the file name is valid
    * <p>
    */
    public static boolean isValidEditionName(String name, StringBuffer sb){
	    boolean retval = true;
	    // Each bad character found is appended once for every time it occurs, and "\\" is listed
	    // twice, so one backslash adds two. Because sb only gets added to, a non-empty buffer
	    // passed in makes the result false.
	    char[] badChars = {'\\','\\','/', '*', '~', '?', '<', '>', '|', '+', '#', '%',
		                   '&', '"', '\'', ',', '`', '_', '-', '!', '@', '$',  '(', ')', '{', '}', '[', ']'};
	    for(int i=0;i<name.length();i++){
	        for(int j=0;j<badChars.length;j++){
		        if(name.charAt(i)==badChars[j]){
			        sb.append(badChars[j]);
		        }
	        }
	    }
	    if (sb.length() > 0) retval = false;
	    return retval;
    }

}
