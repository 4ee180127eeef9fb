/*
 * Stand-in for the HTML SAX tools of the web crawler product
 * (com.tivoli.xtela.core.appsupport.parser.sax.util): a SAX 1 document handler that hands every
 * event of a parser on to the handlers added to it, in the order they were added; a selective
 * handler gets only the events it asked for.
 */
package com.tivoli.xtela.core.appsupport.parser.sax.util;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;

public class DocumentEventMulticaster implements DocumentHandler {

    private final List handlers = new ArrayList();

    /** A multicaster for the events of the parser (which is given the multicaster as its handler by the caller). */
    public DocumentEventMulticaster(Parser parser) {
    }

    public void addHandler(DocumentHandler handler) {
        handlers.add(handler);
    }

    private boolean wants(DocumentHandler handler, String event) {
        return !(handler instanceof BaseSelectiveDocumentHandler)
                || ((BaseSelectiveDocumentHandler) handler).wants(event);
    }

    private DocumentHandler handler(int i) {
        return (DocumentHandler) handlers.get(i);
    }

    public void setDocumentLocator(Locator locator) {
        for (int i = 0; i < handlers.size(); i++) {
            handler(i).setDocumentLocator(locator);
        }
    }

    public void startDocument() throws SAXException {
        for (int i = 0; i < handlers.size(); i++) {
            if (wants(handler(i), "startDocument")) handler(i).startDocument();
        }
    }

    public void endDocument() throws SAXException {
        for (int i = 0; i < handlers.size(); i++) {
            if (wants(handler(i), "endDocument")) handler(i).endDocument();
        }
    }

    public void startElement(String name, AttributeList atts) throws SAXException {
        for (int i = 0; i < handlers.size(); i++) {
            if (wants(handler(i), "startElement")) handler(i).startElement(name, atts);
        }
    }

    public void endElement(String name) throws SAXException {
        for (int i = 0; i < handlers.size(); i++) {
            if (wants(handler(i), "endElement")) handler(i).endElement(name);
        }
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        for (int i = 0; i < handlers.size(); i++) {
            if (wants(handler(i), "characters")) handler(i).characters(ch, start, length);
        }
    }

    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        for (int i = 0; i < handlers.size(); i++) {
            if (wants(handler(i), "ignorableWhitespace")) handler(i).ignorableWhitespace(ch, start, length);
        }
    }

    public void processingInstruction(String target, String data) throws SAXException {
        for (int i = 0; i < handlers.size(); i++) {
            if (wants(handler(i), "processingInstruction")) handler(i).processingInstruction(target, data);
        }
    }
}
