/*
 * Stand-in for the content-manager server's workflow access beans (com.ibm.mm.beans.wcm): the
 * document of a process's binder, a table of text fields; see WorkflowServer.
 */
package com.ibm.mm.beans.wcm;

import java.rmi.RemoteException;

import javax.ejb.FinderException;
import javax.servlet.http.HttpServletRequest;

public class ExtendedDocumentAccessBean {

    private final WorkflowServer.Document document;

    ExtendedDocumentAccessBean(WorkflowServer.Document document) {
        this.document = document;
    }

    public ExtendedDocumentAccessBean(DocumentKey key, HttpServletRequest request) throws FinderException, RemoteException {
        document = WorkflowServer.document(key.key);
        if (document == null) {
            throw new FinderException("no document " + key.key);
        }
    }

    public String getField(String name) throws NoSuchFieldException, RemoteException {
        synchronized (WorkflowServer.class) {
            if (!document.fields.containsKey(name)) {
                throw new NoSuchFieldException("no field " + name + " in document " + document.key);
            }
            return String.valueOf(document.fields.get(name));
        }
    }

    public void updateField(String name, String value) throws RemoteException {
        synchronized (WorkflowServer.class) {
            if (value == null) {
                document.fields.remove(name);
            } else {
                document.fields.put(name, value);
            }
        }
    }

    public String toString() {
        return "Document[" + document.key + "]";
    }
}
