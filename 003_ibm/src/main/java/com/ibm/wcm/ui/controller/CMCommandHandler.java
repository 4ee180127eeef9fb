package com.ibm.wcm.ui.controller;

import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.wcm.commands.CMCommand;
import com.ibm.wcm.commands.response.ModelHandlerResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.servlets.CommandServlet;
import com.ibm.wcm.utils.AbstractUIUtility;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.UIUtility;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * This class implements ModelHandler for operations implemented by
 * the com.ibm.wcm.commands package.
 * The class associates a Model with a command.
 * <p>
 * At submitItem() time the request parameters, together with the bean name,
 * the context, the utility and the request, are passed to the command
 * for execution.
 */
public class CMCommandHandler extends ResourceModelHandler {

    /**
     * Name of the command looked up through CommandServlet.getCMCommand at submit time; an unknown
     * name fails only then, not at construction.
     */
    protected String command;
    protected boolean formParameter = false;

	/*
	**	Constructor.
	*/
	public CMCommandHandler(HttpServletRequest request, String beanName,
                            String command)
    {
        super(request, beanName);
        this.command = command;
    }

    /*
    ** subclass can override this method to add additional parameters
    */
	protected Hashtable getParameters(HttpServletRequest request)
                                         throws ModelHandlerException
    {
        Hashtable parameters = new Hashtable();

	    Enumeration enumNames = request.getParameterNames();
	    while (enumNames.hasMoreElements())
	    {
		    String key = (String)enumNames.nextElement ();
		    String val = request.getParameter (key);
		    // Only non-null values are copied, since a Hashtable rejects null values.
		    if (val != null)
		    {		    	
		    	parameters.put(key, val);
		    }
		}

        // These fixed keys are put after the request parameters, so they overwrite any request
        // parameter of the same name.
        parameters.put ("beanName", super.beanName);

		parameters.put ("cmcontext", CMUtility.getCmcontext(request));

        super.utility.setResourceBundle(request.getLocale());
        AbstractUIUtility.browserSetup(request);
        parameters.put ("utility", super.utility);
        parameters.put ("requestObj", request);

        // Subclasses turn this on to add form-specific entries after the standard ones.
        if (formParameter) 
            getFormParameters(request, parameters);

        return parameters;
    }

    /*
    ** subclass can override this method to add additional parameters for the form
    */
	protected Hashtable getFormParameters(HttpServletRequest request, Hashtable parameters)
                                         throws ModelHandlerException
    {
        return parameters;
    }
    /**
    ** Subclass can override this method to return an instance of a subclass
    */
    protected Response createResponseObject(Hashtable parameters) 
    {
    	// submitItem casts the response to ModelHandlerResponse, so an override must still return
    	// that type or a subclass.
    	return new ModelHandlerResponse((UIUtility) (parameters.get ("utility")));
    }

	public void submitItem(Object object, HttpServletRequest request) throws ModelHandlerException
	{
		super.context = CMUtility.getCmcontext(request);

        CMCommand cmdObj =  CommandServlet.getCMCommand(command);
        if (cmdObj == null) {
            throw new ModelHandlerException ("command: " + command + " not recognized.");
        }
        // The item id is set as a request attribute before getParameters runs, so the command can
        // read it through requestObj.
        request.setAttribute("resId", getItemId(object));

        Hashtable parameters = getParameters (request);
        Response response = createResponseObject(parameters);

        // A result of zero means permission is denied; a positive value is a handle that must be
        // released once the command ends.
        long eid = CommandServlet.checkPermission (this.command, super.context);
        if (eid == 0) {
		    throw new ModelHandlerException(super.utility.getString("commandPermissionDenied"));
        }
        try {
            cmdObj.execute(parameters, response);
            if (((ModelHandlerResponse)response).errorFound()) {
		          throw new ModelHandlerException ( ((ModelHandlerResponse)response).getErrorMsg() );
            }
        }
        catch (Exception e) {
            throw new ModelHandlerException(e.getMessage());
        }
        finally {
            // Runs on both success and failure so a granted permission handle is always released.
            if (eid > 0) CommandServlet.setCommandFinished (eid);
        }
    }
}
