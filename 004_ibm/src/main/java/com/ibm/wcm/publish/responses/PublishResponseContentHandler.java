/*
 * Rebuilds a PublishResponse from SAX events, using boolean flags to track which element the
 * parser is inside. startElement opens a section or an entry, characters collect text into a
 * buffer, and endElement stores the finished entry in publishResponse and clears the buffer.
 * Markup nested inside a response, option or parameter is written back into the text as bare tags,
 * without attributes. Elements are matched by local name, so the parser must report
 * namespace-aware local names.
 */
package com.ibm.wcm.publish.responses;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class PublishResponseContentHandler
	implements ContentHandler {

	/**
	 * Subclasses replace this object in startDocument. The base startDocument does nothing, so
	 * reusing the base handler adds to the same object and keeps its flags.
	 */
	protected PublishResponse publishResponse = new PublishResponse();

	/**
	 * The flags are set when an element opens and cleared when it closes. Together they pick which
	 * branch handles the next event.
	 */
	protected boolean inPublish = false;
	protected boolean inResponses = false;
	protected boolean inResponse = false;
	protected boolean inOptions = false;
	protected boolean inOption = false;
	protected boolean inErrors = false;
	protected boolean inError = false;
	protected boolean inParameter = false;

	/**
	 * id and value belong to the entry currently open. value is non-null only between that entry's
	 * start and end tags.
	 */
	protected String id = null;
	protected StringBuffer value = null;
	protected List parameters = null;

	public PublishResponseContentHandler() {
		super();
	}

	public PublishResponse getPublishResponse() {
		return publishResponse;
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#characters(char[], int, int)
	 */
	public void characters(char[] ch, int start, int length)
		throws SAXException {
		// Text is kept only inside a response, option or parameter. Text written directly inside
		// an error element, outside its parameters, is dropped.
		if (inParameter || inResponse || inOption)
			value.append(ch, start, length);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#endDocument()
	 */
	public void endDocument() throws SAXException {
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void endElement(String namespaceURI,String localName,	String qName)throws SAXException {
		if (localName.equals(PublishResponse.PUBLISH_ELEMENT)) {
			inPublish = false;
		} else if (localName.equals(PublishResponse.RESPONSES_ELEMENT)) {
			inResponses = false;
		} else if (localName.equals(PublishResponse.RESPONSE_ELEMENT)) {
			inResponse = false;
			// Stores the buffered text under the id from the opening tag. A repeated id replaces
			// the earlier response.
			publishResponse.addResponse(id, value.toString());
			value = null;
		} else if (localName.equals(PublishResponse.OPTIONS_ELEMENT)) {
			inOptions = false;
		} else if (localName.equals(PublishResponse.OPTION_ELEMENT)) {
			inOption = false;
			publishResponse.addOption(id, value.toString());
			value = null;
		} else if (localName.equals(PublishResponse.ERRORS_ELEMENT)) {
			inErrors = false;
		} else if (localName.equals(PublishResponse.ERROR_ELEMENT)) {
			// An error with no parameter children gets an empty array, not null, so callers can
			// always read its length.
			inError = false;
			if (parameters == null) {
				publishResponse.addError(id, new String[0]);
			} else {
				publishResponse.addError(
					id,
					(String[]) parameters.toArray(new String[0]));
			}
			parameters = null;
		} else if (
			inError && localName.equals(PublishResponse.PARAMETER_ELEMENT)) {
			inParameter = false;
			if (parameters == null) {
				parameters = new ArrayList();
			}
			parameters.add(value.toString());
			value = null;
		} else if (inResponse || inOption || inParameter) {
			appendEndElement(qName);
		}
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
	 */
	public void endPrefixMapping(String prefix) throws SAXException {
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
	 */
	public void ignorableWhitespace(char[] ch, int start, int length)
		throws SAXException {
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#processingInstruction(java.lang.String, java.lang.String)
	 */
	public void processingInstruction(String target, String data)
		throws SAXException {
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
	 */
	public void setDocumentLocator(Locator locator) {
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
	 */
	public void skippedEntity(String name) throws SAXException {
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#startDocument()
	 */
	public void startDocument() throws SAXException {
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	public void startElement(
		String namespaceURI,
		String localName,
		String qName,
		Attributes atts)
		throws SAXException {
		// Reads the id and version attributes of the root element. Other attributes are ignored.
		if (localName.equals(PublishResponse.PUBLISH_ELEMENT)) {
			inPublish = true;
			for (int i = 0; i < atts.getLength(); i++) {
				if (atts
					.getLocalName(i)
					.equals(PublishResponse.ID_ATTRIBUTE)) {
					publishResponse.setTransactionId(atts.getValue(i));
				} else if (
					atts.getLocalName(i).equals(
						PublishResponse.VERSION_ATTRIBUTE)) {
					publishResponse.setVersion(atts.getValue(i));
				}
			}
			return;
		} else if (inPublish) {
			if (localName.equals(PublishResponse.RESPONSES_ELEMENT)) {
				inResponses = true;
			} else if (inResponses) {
				handleResponses(localName, qName, atts);
			} else if (localName.equals(PublishResponse.OPTIONS_ELEMENT)) {
				inOptions = true;
			} else if (inOptions) {
				handleOptions(localName, qName, atts);
			} else if (localName.equals(PublishResponse.ERRORS_ELEMENT)) {
				inErrors = true;
			} else if (inErrors) {
				handleErrors(localName, qName, atts);
			}
		}
	}

	private void handleResponses(
		String localName,
		String qName,
		Attributes atts) {
		if (localName.equals(PublishResponse.RESPONSE_ELEMENT)) {
			inResponse = true;
			value = new StringBuffer();
			id = getIdAttribute(atts);
		} else if (inResponse) {
			// Only the qualified name is written back. Attributes of nested elements are lost.
			appendStartElement(qName);
		}
	}

	private void handleOptions(String localName, String qName, Attributes atts) {
		if (localName.equals(PublishResponse.OPTION_ELEMENT)) {
			inOption = true;
			value = new StringBuffer();
			id = getIdAttribute(atts);
		} else if (inOption) {
			appendStartElement(qName);
		}
	}

	private void handleErrors(String localName, String qName, Attributes atts) {
		if (localName.equals(PublishResponse.ERROR_ELEMENT)) {
			inError = true;
			// The buffer is created here but only fills inside parameters, since characters
			// ignores text that sits directly in an error.
			value = new StringBuffer();
			id = getIdAttribute(atts);
		} else if (inError) {
			handleParameter(localName, qName, atts);
		}
	}

	private void handleParameter(
		String localName,
		String qName,
		Attributes atts) {
		if (localName.equals(PublishResponse.PARAMETER_ELEMENT)) {
			inParameter = true;
			value = new StringBuffer();
		} else if (inParameter) {
			appendStartElement(qName);
		}
	}

	private void appendStartElement(String qName) {
		value.append("<");
		value.append(qName);
		value.append(">");
	}

	private void appendEndElement(String qName) {
		value.append("</");
		value.append(qName);
		value.append(">");
	}

	private String getIdAttribute(Attributes atts) {
		for (int i = 0; i < atts.getLength(); i++) {
			if (atts
				.getLocalName(i)
				.equals(PublishResponse.ID_ATTRIBUTE)) {
				return atts.getValue(i);
			}
		}
		// With no id attribute the entry is stored under the empty string, so several entries
		// without ids collapse into one.
		return "";
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String, java.lang.String)
	 */
	public void startPrefixMapping(String prefix, String uri)
		throws SAXException {
	}

	protected static void trace(String method, String data) {
	}

	protected static void trace(String method, Throwable throwable) {
	}
}
