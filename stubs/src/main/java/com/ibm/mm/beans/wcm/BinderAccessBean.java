/*
 * Stand-in for the content-manager server's workflow access beans (com.ibm.mm.beans.wcm): the
 * binder of a process, holding its main document; see WorkflowServer.
 */
package com.ibm.mm.beans.wcm;

import java.rmi.RemoteException;
import java.util.Vector;

public class BinderAccessBean {

    private final WorkflowServer.Process process;

    BinderAccessBean(WorkflowServer.Process process) {
        this.process = process;
    }

    public ExtendedDocumentAccessBean getMainDocument() throws RemoteException {
        return new ExtendedDocumentAccessBean(process.document);
    }

    /** The documents as lines "KEY|process name". */
    public Vector getDocuments() throws RemoteException {
        Vector documents = new Vector();
        documents.add(process.document.key + "|" + process.name);
        return documents;
    }
}
