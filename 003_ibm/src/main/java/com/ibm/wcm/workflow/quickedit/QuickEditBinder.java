package com.ibm.wcm.workflow.quickedit;

import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.IWFBinder;
import com.ibm.wcm.workflow.IWFDocument;

import java.util.Vector;

/**
 * class for Quick Edit binder
 */
public class QuickEditBinder
        implements IWFBinder {
    /**
     * A stateless binder whose only document is the quick edit page. getNumDocuments reports 1 for
     * that main document.
     */
    private static final String copyright = "Licensed Materials - Property of Acme Software\n\n5724-B88\n\n© Copyright Acme Software  2001, 2002";

    /**
     * creates a quick edit binder
     */
    public QuickEditBinder() {}

    /**
     * returns the main document for this binder
     */
    public IWFDocument getMainDocument()
            throws WcmException, java.rmi.RemoteException {
        return new QuickEditDocument();
    }

    /**
         * returns 1
         */
    public int getNumDocuments()
             throws java.rmi.RemoteException {
        return 1;
    }

    /**
     * returns null
     */
    public Vector getOtherDocuments()
            throws WcmException, java.rmi.RemoteException, javax.ejb.FinderException {
        // This returns null, not an empty Vector, even though one document is counted.
        return null;
    }
}
