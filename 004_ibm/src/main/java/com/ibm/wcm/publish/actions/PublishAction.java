/*
 * Represents one publish command and converts it to and from a single XML element. A caller sets a
 * transaction id, a command and an optional message, through a constructor or the setters, and
 * toXML writes them as a publish element. fromXML goes the other way: it parses with one static
 * content handler that every instance and every call shares, and then asks that handler for the
 * PublishAction it built. Because that handler is shared, the result of fromXML is whatever the
 * handler holds once parsing ends.
 */
package com.ibm.wcm.publish.actions;

import java.io.IOException;
import java.io.StringReader;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class PublishAction {

	public static String START = "start";

	public static String COMPLETE = "complete";

	protected String command;

	protected String transactionId;

	protected String message;

	protected static String PUBLISH_TAG = "publish";

	protected static String ID_ATTRIBUTE = "id";

	protected static String CMD_ATTRIBUTE = "command";

	/**
	 * A single instance shared by all objects of this class, and handed out by getContentHandler
	 * and used by fromXML, so there is one parse state for the whole class.
	 */
	protected static PublishActionContentHandler contentHandler = new PublishActionContentHandler();

	public PublishAction() {
		super();
	}

	public PublishAction(String transactionId, String command) {
		super();
		this.command = command;
		this.transactionId = transactionId;
	}

	public PublishAction(String transactionId, String command, String message) {
		super();
		this.command = command;
		this.transactionId = transactionId;
		this.message = message;
	}

	/**
	 * @return Returns the transactionId.
	 */
	public String getTransactionId() {
		return transactionId;
	}

	/**
	 * @return Returns the command.
	 */
	public String getCommand() {
		return command;
	}

	/**
	 * @return Returns the message.
	 */
	public String getMessage() {
		return message;
	}

	public ContentHandler getContentHandler() {
		return contentHandler;
	}

	/**
	 * @param newCommand
	 *            The command to set.
	 */
	public void setCommand(String newCommand) {
		this.command = newCommand;
	}

	/**
	 * @param newId
	 *            The transactionId to set.
	 */
	public void setTransactionId(String newId) {
		this.transactionId = newId;
	}

	/**
	 * @param newMessage
	 *            The message to set.
	 */
	public void setMessage(String newMessage) {
		this.message = newMessage;
	}

	/**
	 * Each attribute is written only when its value is non-null and not blank after trimming. For
	 * example, id "t1", command "start" and a null message give <publish id="t1"
	 * command="start"></publish>. Values are appended as they are, so the message can carry nested
	 * markup.
	 */
	public String toXML() {
		StringBuffer xmlBuffer = new StringBuffer("<");
		xmlBuffer.append(PUBLISH_TAG);
		if (transactionId != null && !transactionId.trim().equals("")) {
			xmlBuffer.append(" ");
			xmlBuffer.append(ID_ATTRIBUTE);
			xmlBuffer.append("=\"");
			xmlBuffer.append(transactionId);
			xmlBuffer.append("\"");
		}
		if (command != null && !command.trim().equals("")) {
			xmlBuffer.append(" ");
			xmlBuffer.append(CMD_ATTRIBUTE);
			xmlBuffer.append("=\"");
			xmlBuffer.append(command);
			xmlBuffer.append("\"");
		}
		xmlBuffer.append(">");
		if (message != null && !message.trim().equals("")) {
			xmlBuffer.append(message);
		}
		xmlBuffer.append("</");
		xmlBuffer.append(PUBLISH_TAG);
		xmlBuffer.append(">");
		String xmlString = xmlBuffer.toString();
		trace("fromXML", xmlString);
		return xmlString;
	}

	/**
	 * Builds a reader from the default SAX factory, attaches the shared handler, parses, and then
	 * returns the handler's result.
	 */
	public static PublishAction fromXML(String xml) throws SAXException, IOException {
		XMLReader reader = XMLReaderFactory.createXMLReader();
		try {
			// A parser that does not know these features throws SAXNotRecognizedException or
			// SAXNotSupportedException, both subclasses of SAXException, so the catch keeps the
			// parser's own defaults and parsing still goes ahead.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// parser does not support these features; continue with its defaults
		}
		reader.setContentHandler(contentHandler);
		// XMLReader.parse(String) takes a system identifier, so the markup is wrapped in an
		// InputSource over a StringReader and parsed as the document itself.
		reader.parse(new InputSource(new StringReader(xml)));
		return contentHandler.getPublishAction();
	}

	protected static void trace(String method, String data) {
	}

	protected static void trace(String method, Throwable throwable) {
	}
}
