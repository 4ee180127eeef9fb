package com.ibm.wcm.workflow;

import com.ibm.wcm.utils.WcmException;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.ejb.FinderException;

/**
 * Represents a Workflow Binder object for the CMF.
 *
 */

public interface IWFBinder
{

/**
 * Returns the main document in the binder
 */
public IWFDocument getMainDocument() throws WcmException, RemoteException;

/**
 * Returns the number of documents in the binder
 */
public int getNumDocuments() throws WcmException, RemoteException;

/**
 * Returns other documents in the binder besides the main
 */
public Vector getOtherDocuments() throws WcmException, RemoteException, FinderException;

}
