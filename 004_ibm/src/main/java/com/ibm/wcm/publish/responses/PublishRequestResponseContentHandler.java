/*
 * Parses a publish response exactly as its parent does, but starts a new PublishRequestResponse at
 * each document start.
 */
package com.ibm.wcm.publish.responses;

import org.xml.sax.SAXException;

public class PublishRequestResponseContentHandler extends PublishResponseContentHandler {

	public PublishRequestResponseContentHandler() {
		super();
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		publishResponse = new PublishRequestResponse();
	}
}
