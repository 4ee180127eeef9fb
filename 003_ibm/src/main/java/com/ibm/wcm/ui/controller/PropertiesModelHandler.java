package com.ibm.wcm.ui.controller;

import com.ibm.jsw.taglib.ModelHandlerException;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class PropertiesModelHandler extends CMCommandHandler
{
    public PropertiesModelHandler(HttpServletRequest request, String beanName, String command)
    {
        super(request, beanName, command);
        super.formParameter = true;
    }

    /**
     * Gets the name/value pairs to submit to the servlet.
     * @param request to get the parameters from
     * @param parameters hashtable of parameters we are adding to
     * @return hashtable of names and values for the servlet parameters
     */
    protected Hashtable getFormParameters(HttpServletRequest request, Hashtable parameters) throws ModelHandlerException
    {
        // get the resource id attribute
        String resId = (String)request.getAttribute("resId");
        // A missing or blank id is reported with the bean name, since there is no id to show.
        if(resId == null || resId.trim().length() == 0)
        {
            throw new ModelHandlerException(utility.getString("resourceNotFound", new Object[]{beanName}));
        }
        else
        {
            parameters.put("id", resId);
        }
        return parameters;
    }
}
