/*
 * Parses a publish response exactly as its parent does, but starts a new PublishCompleteResponse
 * at each document start.
 */
package com.ibm.wcm.publish.responses;

import org.xml.sax.SAXException;

public class PublishCompleteResponseContentHandler extends PublishResponseContentHandler {

	public PublishCompleteResponseContentHandler() {
		super();
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		publishResponse = new PublishCompleteResponse();
	}
}
