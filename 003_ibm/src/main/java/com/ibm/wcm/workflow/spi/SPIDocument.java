package com.ibm.wcm.workflow.spi;

import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.IWFActivity;
import com.ibm.wcm.workflow.IWFDocument;

import java.rmi.RemoteException;

/**
 * This SPI abstract class defines a helper class to the WFBinder 
 * object for the spi layer.  This class should be implemented for
 * each implementation of a the WCM workflow spi.
 */
public abstract class SPIDocument implements IWFDocument {

	/**
	 * Stores a field value on this document for the given activity; claim uses it to save the
	 * original owners.
	 */
	public abstract void updateField(IWFActivity activity,
                                   String field,
                                   String value)
		throws WcmException, RemoteException;
	
	public abstract String getKey() throws RemoteException;
	public abstract String getJSP() throws RemoteException;
	/**
	 * SPIActivity treats an empty result from this as absent.
	 */
	public abstract String getField(String field) throws WcmException, RemoteException;
	
}
