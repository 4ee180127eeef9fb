/*
 * SAX handler that builds a PublishAction from a publish element: its id and command attributes
 * become the transaction id and the command, and its content the message. Markup nested in the
 * message is written back into the text as bare tags, without attributes.
 */
package com.ibm.wcm.publish.actions;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PublishActionContentHandler extends DefaultHandler {

	protected PublishAction publishAction = null;

	/**
	 * Depth of the elements inside the publish element; -1 outside it.
	 */
	protected int depth = -1;

	protected StringBuffer message = null;

	public PublishActionContentHandler() {
		super();
	}

	/**
	 * @return the action built from the last document parsed
	 */
	public PublishAction getPublishAction() {
		return publishAction;
	}

	public void startDocument() throws SAXException {
		publishAction = new PublishAction();
		depth = -1;
		message = null;
	}

	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		String name = localName == null || localName.length() == 0 ? qName : localName;
		if (depth < 0) {
			if (PublishAction.PUBLISH_TAG.equals(name)) {
				publishAction.setTransactionId(atts.getValue(PublishAction.ID_ATTRIBUTE));
				publishAction.setCommand(atts.getValue(PublishAction.CMD_ATTRIBUTE));
				message = new StringBuffer();
				depth = 0;
			}
		} else {
			message.append('<').append(name).append('>');
			depth++;
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (depth < 0)
			return;
		if (depth == 0) {
			if (message.toString().trim().length() > 0)
				publishAction.setMessage(message.toString());
			depth = -1;
		} else {
			String name = localName == null || localName.length() == 0 ? qName : localName;
			message.append("</").append(name).append('>');
			depth--;
		}
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		if (depth >= 0)
			message.append(ch, start, length);
	}
}
