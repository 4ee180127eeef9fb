/*
 * Stand-in for the HTML SAX tools of the web crawler product
 * (com.tivoli.xtela.core.appsupport.parser.sax.util): a SAX 1 document handler that does nothing
 * by itself and tells a DocumentEventMulticaster which events it wants (all, until it says
 * otherwise with setNotifyEventProperty).
 */
package com.tivoli.xtela.core.appsupport.parser.sax.util;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class BaseSelectiveDocumentHandler implements DocumentHandler {

    private final Map notify = new HashMap();

    /**
     * Says whether the handler wants the event of the given name ("startElement", "characters",
     * ...) from a multicaster.
     */
    public void setNotifyEventProperty(String event, boolean wanted) {
        notify.put(event, Boolean.valueOf(wanted));
    }

    boolean wants(String event) {
        Boolean wanted = (Boolean) notify.get(event);
        return wanted == null || wanted.booleanValue();
    }

    public void setDocumentLocator(Locator locator) {
    }

    public void startDocument() throws SAXException {
    }

    public void endDocument() throws SAXException {
    }

    public void startElement(String name, AttributeList atts) throws SAXException {
    }

    public void endElement(String name) throws SAXException {
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
    }

    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
    }

    public void processingInstruction(String target, String data) throws SAXException {
    }
}
