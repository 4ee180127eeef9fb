package com.ibm.wcm.workflow.spi.cm;

import com.ibm.mm.beans.wcm.DocumentKey;
import com.ibm.mm.beans.wcm.ExtendedDocumentAccessBean;
import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcm.workflow.IWFActivity;
import com.ibm.wcm.workflow.spi.SPIDocument;

import java.io.Writer;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.FinderException;

/**
 * Implementation of a document object for the Content Management back end of
 * the WorkFlow system.
 */
public class CMDocument extends SPIDocument {
	
    private ExtendedDocumentAccessBean document;
	private java.util.Hashtable attributes;
    

    public CMDocument()
    {
    }

	public CMDocument(java.util.Hashtable attributes) {
		this.attributes = attributes;
	}

	public CMDocument(ExtendedDocumentAccessBean document) {
        this.document = document;
    }

    CMDocument(String id, ContextWrapper cntx)
		throws FinderException, RemoteException {
    	if (Logger.isTraceEnabled(Logger.ENTRY)) {
    		Logger.traceEntry("CMDocument", "constructor", new Object[] {id, cntx});
    	}
        
        document = new ExtendedDocumentAccessBean(new DocumentKey(id), cntx.getRequest());
        Logger.traceExit("CMDocument", "constructor", document);
    }



    /**
     * Return the document access bean associated with this object.
     */
    public ExtendedDocumentAccessBean getDocument() {
        return document;
    }

    public void setDocument(ExtendedDocumentAccessBean document) {
        this.document = document;
    }
	/**
	 * Get the field with the specified name returning null if there is no such field.
	 */
	public String getField(String name) throws WcmException, RemoteException {
		Logger.traceEntry(this, "getField", name);
		String ret = null;

		// A document built from attributes answers from that table; a missing name or null table
		// gives null.
		if (document == null) {
			if (attributes != null && attributes.containsKey(name)) {
				return (String) attributes.get(name);
			}
		} else {
			try {
				ret = document.getField(name);
			} catch (com.ibm.mm.beans.wcm.NoSuchFieldException e) {
			}
		}
		Logger.traceExit(this, "getField", ret);
		return ret;
	}

	/**
	 * Get the JSP which is used to display this document
	 */
	public String getJSP() throws RemoteException {
		return "Sample Form.jsp";
	}

	/**
	 * Return the key of this document; always a fixed placeholder value.
	 */
	public String getKey() throws RemoteException {
		return "key";
	}


	/**
	 * Update the specified field in this document with the specified
	 * value.
	 */
	public void updateField(IWFActivity activity, String name, String value) throws WcmException, RemoteException {

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "updateField", new Object[]{activity, name, value});
		String delim = ",";
		String currentVars = null;
        
        try {
            // WPCPVars holds a comma-separated list of every field name written through this
            // method, e.g. "title,owner,".
            currentVars = document.getField("WPCPVars");
        } catch (com.ibm.mm.beans.wcm.NoSuchFieldException nsfe) { 
        }
        if (currentVars == null) {
        	currentVars = "";
        }

		
		// Append the name of the new field being added to the list
		// of all fields added.
		
		StringBuffer stringBuffer = new StringBuffer(currentVars);

		// Entries are matched whole, so a name contained in an existing entry (such as "own" inside
		// "owner") is still added.
		if (-1 == (delim + currentVars).indexOf(delim + name + delim))
			stringBuffer.append(name).append(delim);

		// The field value is written before the name list, so a failure here leaves WPCPVars
		// unchanged.
		document.updateField(name, value);
        document.updateField("WPCPVars", stringBuffer.toString());
		
		Logger.traceExit(this, "updateField");
	}

	public void dump(Writer out) throws Exception {
		out.write("Dump for document:\n");
	}

}
