/*
 * Stand-in for the vendor IDE's structured-editing (SED) XML model: a Xerces DOM document that is
 * also an XMLDocument (the parser builds it through its document-class-name property).
 */
package com.ibm.sed.model.xml;

import org.apache.xerces.dom.DocumentImpl;

public class XMLDocumentImpl extends DocumentImpl implements XMLDocument {
	private static final long serialVersionUID = 1L;
}
