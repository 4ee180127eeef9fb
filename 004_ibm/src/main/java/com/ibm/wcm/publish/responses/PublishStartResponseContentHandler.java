/*
 * SAX handler that, at each document start, swaps the base response for a new
 * PublishStartResponse.
 */
package com.ibm.wcm.publish.responses;

import org.xml.sax.SAXException;

public class PublishStartResponseContentHandler extends PublishResponseContentHandler {
	
	public void startDocument()throws SAXException {
		super.startDocument();
		// This runs after super.startDocument, so it replaces whatever response the base set up.
		publishResponse = new PublishStartResponse();		
	}
	
}
