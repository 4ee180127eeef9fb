/*
 * Builds a request document whose single portal element has action export, then passes the
 * document and a new byte stream to XMLDocumentWriter and returns that stream. The inherited doc
 * field is replaced on each call.
 */
package com.ibm.etools.portal.preview.configurator;

import com.ibm.pvctools.wpsdebug.common.configurator.XMLDocumentWriter;

import java.io.ByteArrayOutputStream;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Element;

public class Wps42FullExportXml extends WpsFullExportXml {
    
    public ByteArrayOutputStream create() {
        doc = new DocumentImpl();
        Element   xmlReq = doc.createElement("request");
        doc.appendChild(xmlReq);
        Element   portal = doc.createElement("portal");
        portal.setAttribute("action","export");
        xmlReq.appendChild(portal);
        
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // Nothing else writes to bos in this method, so its contents depend on what
        // XMLDocumentWriter does with the document here.
        XMLDocumentWriter w = new XMLDocumentWriter(doc, bos, "1.1");
        return bos;
    }
}
