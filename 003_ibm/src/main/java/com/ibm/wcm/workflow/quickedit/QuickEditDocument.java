package com.ibm.wcm.workflow.quickedit;

import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.IWFActivity;
import com.ibm.wcm.workflow.IWFDocument;

/**
 * quick edit main document for binder.
 */
public class QuickEditDocument
        implements IWFDocument {
    /**
     * A placeholder document that only points the UI at the quick edit JSP. It has no key or
     * fields, and updates are ignored.
     */
    private static final String copyright = "Licensed Materials - Property of Acme Software\n\n5724-B88\n\n© Copyright Acme Software  2001, 2002";
    private static final String QuickEditJSP = "showQuickEdit.jsp";

    /**
     * empty constructor
     */
    public QuickEditDocument() {}

    /**
     * returns quick edit jsp of "showQuickEdit.jsp"
     * @return String
     */
    public final String getJSP()
             throws java.rmi.RemoteException {
        return QuickEditJSP;
    }

    /**
     * returns null
     * @return String
     */
    public final String getKey()
             throws java.rmi.RemoteException {
        return null;
    }

    /**
     * returns null
     * @return String
     */
    public final String getField(String key)
            throws WcmException, java.rmi.RemoteException {
        // Every key yields null, because the document stores no fields.
        return null;
    }

    /**
     * does nothing.
     */
    public void updateField(IWFActivity activity, String key, String value)
            throws WcmException, java.rmi.RemoteException {}

    /**
     * overrides toString, returns "QuickEdit document"
     * @return String
     */
    public String toString() {
        return "QuickEdit document";
    }
}
