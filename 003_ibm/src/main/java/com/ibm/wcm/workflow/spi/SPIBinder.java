/*
 * Gives binders a shared context and a way to list every attached document except the main one,
 * using the subclass's getDocuments and getMainDocument.
 */
package com.ibm.wcm.workflow.spi;

import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.IWFBinder;
import com.ibm.wcm.workflow.IWFDocument;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.ejb.FinderException;

public abstract class SPIBinder implements IWFBinder {
	protected ContextWrapper contextWrapper;
	public SPIBinder(ContextWrapper contextWrapper) {
		this.contextWrapper = contextWrapper;
	}
	public abstract IWFDocument getMainDocument() throws WcmException, RemoteException;
	public abstract Vector getDocuments() throws WcmException, RemoteException, FinderException;
	public abstract int getNumDocuments() throws WcmException, RemoteException;
	public Vector getOtherDocuments() throws WcmException, RemoteException, FinderException {
		Logger.traceEntry(this, "getOtherDocuments");
		Vector documents = getDocuments();
		Vector wcmDocs = new Vector(documents.size());
		// Documents are matched to the main document by key. For example, keys [M,D1,D2] with main
		// key M give [D1,D2]. Every document sharing the main key is dropped.
		String mainKey = getMainDocument().getKey();
		for (int i = 0; i < documents.size(); i++) {
			IWFDocument doc = (IWFDocument)documents.elementAt(i);
			if (!mainKey.equals(doc.getKey()))
				wcmDocs.addElement(doc);
		}
		Logger.traceExit(this, "getOtherDocuments", wcmDocs);
		return wcmDocs;
	}
}
