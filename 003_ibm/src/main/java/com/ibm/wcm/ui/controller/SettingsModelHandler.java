/*
 * Saves a settings item by running a named command instead of writing the resource directly.
 * submitItem first asks CommandServlet for permission, then flattens the ResourceModel into a
 * Hashtable with getParametersFromModel and runs the command with a response object built from
 * those same parameters. Errors from the reflection, the command or its response all end as
 * ModelHandlerException. The permission value returned at the start is handed back through
 * setCommandFinished on success and on every caught failure.
 */
package com.ibm.wcm.ui.controller;

import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.wcm.commands.CMCommand;
import com.ibm.wcm.commands.response.ModelHandlerResponse;
import com.ibm.wcm.resources.ConfigurableFieldsInfo;
import com.ibm.wcm.servlets.CommandServlet;
import com.ibm.wcm.ui.model.ResourceModel;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WcmException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class SettingsModelHandler extends CMCommandHandler {

	protected String command;
	
	public SettingsModelHandler (HttpServletRequest request, String beanName, String command) {
		super(request, beanName, command);
		this.command = command;
	}

	/**
	 * Hashtable rejects null keys and values, so a null id property or a null from any getter here
	 * throws NullPointerException; submitItem rethrows it unchanged as a RuntimeException.
	 */
	protected Hashtable getParametersFromModel(ResourceModel obj, HttpServletRequest request) throws WcmException {
		Hashtable hashOfParameters = new Hashtable();
		// The bean name is read from the handler's field.
		hashOfParameters.put("beanName", beanName);
		hashOfParameters.put("cmcontext", CMUtility.getCmcontext( request ));
		hashOfParameters.put("utility", request.getSession().getAttribute("utility"));		
		hashOfParameters.put("requestObj", request);
		hashOfParameters.put("id", obj.getId());
		hashOfParameters.put(super.getIdProperty(), super.getItemId(obj));
		hashOfParameters.put("publishable", obj.getPublishable());
		hashOfParameters.put("type", obj.getType()); 
		hashOfParameters.put("title", obj.getTitle());
		hashOfParameters.put("keywords", obj.getKeywords());
		hashOfParameters.put("language", obj.getLanguage());
		hashOfParameters.put("description", obj.getDescription());
		// When expiration or activation is disabled, the model's date is not read and a fixed
		// value is sent instead: a constant timestamp for expiration, the current time for
		// activation.
		if ( obj.isExpirationEnabled() ) {
			hashOfParameters.put("expirationDate", obj.getExpirationDate().toString());
		}
		else {
			hashOfParameters.put("expirationDate", "3076-12-05 00:00:00.0");
		}
		if ( obj.isActivationEnabled() ) {
			hashOfParameters.put("activationDate", obj.getActivationDate().toString());
		} else { 
			java.sql.Timestamp now = new java.sql.Timestamp(System.currentTimeMillis());
			hashOfParameters.put("activationDate", now.toString());
		}
		try {
		  ConfigurableFieldsInfo cfi = new ConfigurableFieldsInfo();
			// Only active configurable fields are sent, found by index. For example, states {true,
			// false, true} call getConfigField1 and getConfigField3 and put configField1 and
			// configField3. Any reflection failure becomes a WcmException.
			boolean[] cf = cfi.getAllConfigFieldActiveStates(CMUtility.getCmcontext(request));
			for ( int i = 0; i < cf.length; i++ ) {
				if ( cf[i] ) {
					Method getter = obj.getClass().getMethod("getConfigField" + ( i + 1 ), null);
					hashOfParameters.put("configField" + ( i + 1), getter.invoke(obj, null));
				}
			}
		}
		catch( NoSuchMethodException nsme ) {
			throw new WcmException(nsme.getLocalizedMessage());
		}
		catch( IllegalAccessException ia ) {
			throw new WcmException(ia.getLocalizedMessage());
		}
		catch( InvocationTargetException ite ) {
			throw new WcmException(ite.getLocalizedMessage());
		}		
		return hashOfParameters;
	}
	
	public void submitItem( Object obj, HttpServletRequest request) throws ModelHandlerException {
	 	CMCommand workCommand = null;
		long idle = 0;
		 	
		try {	 	
			// A zero result means permission was denied. The WcmException thrown then is caught
			// below, which still calls setCommandFinished, here with zero.
			idle = CommandServlet.checkPermission(command, CMUtility.getCmcontext( request ) );
			if ( idle == 0 ) {
				throw new WcmException(((UIUtility)request.getSession().getAttribute("utility")).getString("commandPermissionDenied"));
			}
			workCommand = CommandServlet.getCMCommand( command ); 
			Hashtable parameters = getParametersFromModel((ResourceModel)obj, request);
			ModelHandlerResponse hresponse = (ModelHandlerResponse)super.createResponseObject(parameters);
			workCommand.execute(parameters, hresponse);
			// The command reports failure through the response object rather than by throwing, so
			// the error is turned into a WcmException and goes through the same catch as other
			// errors.
			if ( hresponse.errorFound() ) {
				throw new WcmException(hresponse.getErrorMsg());
			} else {
				CommandServlet.setCommandFinished( idle );				
			}
		} catch (java.io.IOException ioe) {
			CommandServlet.setCommandFinished( idle );
			System.out.println(ioe.getLocalizedMessage());
			ioe.printStackTrace(System.err);					
			throw new ModelHandlerException(ioe.getLocalizedMessage());
		} catch (com.ibm.wcm.utils.WcmException we) {
			CommandServlet.setCommandFinished( idle );			
			System.out.println(we.getLocalizedMessage());
			we.printStackTrace(System.err);					
			throw new ModelHandlerException(we.getLocalizedMessage());
		} catch (RuntimeException re) {
			CommandServlet.setCommandFinished( idle );
			throw re;
		} 
	}

} // end SettingsModelHandler
