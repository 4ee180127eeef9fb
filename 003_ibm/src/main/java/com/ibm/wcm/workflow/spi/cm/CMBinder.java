/*
 * Adapts a content-management binder access bean to the workflow binder interface. It can also be
 * built from a Hashtable of attributes alone. With a bean, the main document and the document list
 * come from the bean. Without one, the main document is built from the attributes and the binder
 * reports no documents.
 */
package com.ibm.wcm.workflow.spi.cm;

import com.ibm.mm.beans.wcm.BinderAccessBean;
import com.ibm.wcm.utils.CMTokenizer;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.IWFDocument;
import com.ibm.wcm.workflow.spi.SPIBinder;

import java.io.Writer;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.FinderException;

public class CMBinder extends SPIBinder {

    /**
     * Null when the binder was built from context alone or from attributes; every method checks it
     * before using the bean.
     */
    private BinderAccessBean binder;

	/**
	 * Read only by getMainDocument, and only when no binder bean is set.
	 */
	private java.util.Hashtable attributes;

	public CMBinder(ContextWrapper context) {
        super(context);
    }

	public CMBinder(ContextWrapper context, java.util.Hashtable attributes) {
		super(context);
		this.attributes = attributes;
	}

    public CMBinder(ContextWrapper context, BinderAccessBean binder) {
        super(context);
        this.binder = binder;
    }

    public BinderAccessBean getBinder() {
        return binder;
    }

    public void setBinder(BinderAccessBean binder) {
        this.binder = binder;
    }

	public IWFDocument getMainDocument() throws WcmException, RemoteException {
		if (binder == null)
			return new CMDocument(attributes);
		return new CMDocument(binder.getMainDocument());
	}

	public int getNumDocuments() throws WcmException, RemoteException {
		if (binder == null) {
			return 0;
		}

		// The bean returns one string per document; only the count matters here.
		Vector v = binder.getDocuments();

		return v.size();
	}

    public Vector getDocuments() throws WcmException, RemoteException, FinderException {

        // Like getNumDocuments, a binder built from attributes alone
        // reports no documents.
        if (binder == null)
            return new Vector();
        Vector v = binder.getDocuments();
        // Pre-sized to the bean's list, since each entry yields exactly one document.
        Vector ret = new Vector(v.size());
        for (int i = 0; i < v.size(); i++) {

    		// each entry is '|'-separated; the first token is the document key
    		CMTokenizer tokenizer = new CMTokenizer((String) v.elementAt(i), "|");
    		// For an entry such as "abc|def", only "abc" is used to look up the document.
    		String id = tokenizer.nextToken();

            // Each document is looked up by key through this binder's request context, so a
            // missing key surfaces as FinderException.
            IWFDocument doc = new CMDocument(id, contextWrapper);
            ret.addElement(doc);
        }
        return ret;
    }

    public void dump(ContextWrapper cntx, Writer out) throws Exception {
        out.write ("Dump for binder:\n");
    }

}
