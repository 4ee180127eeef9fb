package com.ibm.wcm.workflow;

import com.ibm.wcm.utils.WcmException;

import java.rmi.RemoteException;

/**
 * Represents a Workflow document object for the CMF.
 *
 */
public interface IWFDocument
{

/**
 * Gets the document field specified by name.
 *
 * @param name The name of the field.
 * @return The the value of the field.
 */
public String getField(String name) throws WcmException, RemoteException;

/**
 * Gets the JSP associated with the document.
 *
 * @return The JSP.
 */
public String getJSP() throws RemoteException;

/**
 * Gets the resource key of the document belonging to the process.
 * @return The Key.
 */
public String getKey() throws RemoteException;

/**
 * Allows a document field to be updated by a later activity.
 * @param activity updating the field
 * @param name the field name
 * @param value the field value
 */
public void updateField(IWFActivity activity, String name, String value) throws WcmException, RemoteException;

}
