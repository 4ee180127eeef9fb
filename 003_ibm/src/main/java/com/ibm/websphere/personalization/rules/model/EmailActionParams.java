/*
 * Holds the parameters of an email action: three recipient lists (to, cc, bcc) of StatementValue
 * elements and single from, subject and body URI values. initializeFromDOM walks the parent's
 * child elements and picks each field by tag name, and each recipient list by the "recipient"
 * attribute. generateContentsToDOM writes them back in a fixed order. The int constants select
 * either a recipient list (getRecipients, setRecipients) or a single field (getStatementValue).
 * The single-field getters create empty values on demand.
 */
package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 *  Java Object representation of the email action parameters XML.  
 */

public class EmailActionParams extends ActionTypeParams {

	private static final String copyright =
		"Licensed Materials - Property of Example Vendor\n\n" +
		"5724-B88\n\n" +
		"© Copyright Example Vendor Corp.  2001, 2002";
		
	/**
	 * Each vector holds StatementValue elements, and setRecipients can swap in any vector,
	 * including null.
	 */
	protected Vector toRecipients = new Vector();
	protected Vector ccRecipients = new Vector();
	protected Vector bccRecipients = new Vector();
	protected StatementValue from;
	protected StatementValue subject;
	protected StatementValue bodyURI;
	
	// Email recipient and field types
	static public final int EMAIL_TO = 0;
	/**
	 * Recipient types are the consecutive values 0 to 2, so loops from EMAIL_TO to EMAIL_BCC cover
	 * all three lists; 3 to 5 select the single-valued fields.
	 */
	static public final int EMAIL_CC = 1;
	static public final int EMAIL_BCC = 2;
	static public final int EMAIL_FROM = 3;
	static public final int EMAIL_SUBJECT = 4;
	static public final int EMAIL_BODYURI = 5;
	
	/**
	 * Returned by getEmailRecipientType for any value outside 0 to 2.
	 */
	static public final int EMAIL_INVALID_RECIPIENT_TYPE = -1;


// Returns the sender <code>StatementValue</code>, creating it if needed
public StatementValue getFrom() {
	// Lazy creation means generateContentsToDOM, which calls this getter, always writes a from
	// element, even when no sender was ever set.
	if (from == null) {
		from=new StatementValue();
	}
	return from;
}

// Returns the subject <code>StatementValue</code>, creating it if needed
public StatementValue getSubject() {
	if (subject == null) {
		subject=new StatementValue();
	}
	return subject;
}

// Returns the body URI <code>StatementValue</code>, creating it if needed
public StatementValue getBodyURI() {
	if (bodyURI == null) {
		bodyURI=new StatementValue();
	}
	return bodyURI;
}


public boolean isEmailRecipientType(int recipientType)
{
	// True only for 0, 1 and 2; the single-field types 3 to 5 give false.
	if(recipientType==EmailActionParams.EMAIL_TO || recipientType == EmailActionParams.EMAIL_CC || recipientType == EmailActionParams.EMAIL_BCC)
		return true;

	return false;
}

public int getEmailRecipientType(int recipientType)
{
	// This range test depends on the recipient constants being consecutive; for example,
	// EMAIL_FROM (3) is above EMAIL_BCC (2), so it yields -1.
	if(recipientType<EMAIL_TO || recipientType>EMAIL_BCC)
		return EMAIL_INVALID_RECIPIENT_TYPE;

	return recipientType;
}

public StatementValue getStatementValue(int recipientType)
{
	StatementValue statementValue = null;

	// Only the single-value fields map here; a recipient type such as EMAIL_TO or any unknown
	// number returns null.
	switch(recipientType)
	{
		case EMAIL_FROM:
			statementValue = getFrom();
			break;
		case EMAIL_SUBJECT:
			statementValue = getSubject();
			break;
		case EMAIL_BODYURI:
			statementValue = getBodyURI();
			break;
		default:
			break;
	}
	return statementValue;
}


public void generateContentsToDOM(Element parent) {
	if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "generateContentsToDOM");

	super.generateContentsToDOM(parent);

	Vector recipients = null;
	String recipient = "";

	// The loop order fixes the output order: every to recipient, then every cc recipient, then
	// every bcc recipient, each one wrapped in its own <recipient recipient="..."> element.
	for(int i=EMAIL_TO; i<=EMAIL_BCC; i++)
	{
		switch(i)
		{
			case EMAIL_TO:
				recipient="to";
				recipients = toRecipients;
				break;
			case EMAIL_CC:
				recipient="cc";
				recipients = ccRecipients;
				break;
			case EMAIL_BCC:
				recipient="bcc";
				recipients = bccRecipients;
				break;
			default:
				break;
		}

		// The null test skips a list that setRecipients set to null.
		for(int j=0; recipients != null && j<recipients.size(); j++)
		{
			Element recipientElement = parent.getOwnerDocument().createElement("recipient");
			recipientElement.setAttribute("recipient",recipient);
			parent.appendChild(recipientElement);
			StatementValue value = (StatementValue)recipients.elementAt(j);
			value.generateToDOMParent(recipientElement);
		}
	}

	// From, subject and bodyURI are always written after the recipients, using empty values when
	// none were set.
	Element fromElement = parent.getOwnerDocument().createElement("from");
	parent.appendChild(fromElement);
	getFrom().generateToDOMParent(fromElement);

	Element subjectElement = parent.getOwnerDocument().createElement("subject");
	parent.appendChild(subjectElement);
	getSubject().generateToDOMParent(subjectElement);

	Element bodyURIElement = parent.getOwnerDocument().createElement("bodyURI");
	parent.appendChild(bodyURIElement);
	getBodyURI().generateToDOMParent(bodyURIElement);
}
public boolean hasData() {
  if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "hasData");
  
  // Only to recipients, from and bodyURI count as data; cc, bcc and subject are not checked.
  boolean hasData = (toRecipients != null && toRecipients.size() > 0) || (from != null && from.hasData()) || (bodyURI != null && bodyURI.hasData());

  if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(this, "hasData", new Boolean(hasData));

  return hasData;
}
public void initializeFromDOM(Element parent) {
  if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "initializeFromDOM");
  
  super.initializeFromDOM(parent);

  String recipient;
  
  // Visits only child elements; whitespace text or comment nodes between elements are skipped.
  Element value = nextChildElement(parent.getFirstChild());

  
  // Child elements are dispatched by tag name, and unknown tags are ignored. Recipients are
  // appended to the current vectors, not to fresh ones, so calling this twice without reset adds
  // them twice.
  while (value != null) {
	String nodename = value.getTagName();
	
	if (nodename.equals("recipient"))  // Transform "To", "Cc" and "Bcc" ActionParams
	{
		recipient = value.getAttribute("recipient"); 
		if(recipient!=null)
		{
			// A recipient whose attribute is not exactly "to", "cc" or "bcc" is dropped.
			if(recipient.equals("to")) 
				toRecipients.add(getValue(value));
			else if(recipient.equals("cc"))
				ccRecipients.add(getValue(value));
			else if(recipient.equals("bcc"))
				bccRecipients.add(getValue(value));
		}
	}
	else if (nodename.equals("from"))  // Transform "From" ActionParam
		setFrom(getValue(value));
	else if (nodename.equals("subject"))  // Transform "Subject" ActionParam
		setSubject(getValue(value));
	else if (nodename.equals("bodyURI"))  // Transform "BodyURI" ActionParam
		setBodyURI(getValue(value));

	value = nextChildElement(value.getNextSibling());
  }
  
}
public boolean isToRecipientsEmpty() 
{
	return toRecipients.isEmpty();
}

public boolean isCcRecipientsEmpty() 
{
	return ccRecipients.isEmpty();
}

public boolean isBccRecipientsEmpty() 
{
	return bccRecipients.isEmpty();
}

/**
 * Returns the live field vector, so callers such as updateRecipient and addRecipients change this
 * object directly. For an unknown type or a null field, a new empty vector is returned that is not
 * stored.
 */
public Vector getRecipients(int recipientType)
{
	if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "getRecipients");

	Vector retVector = null;
	
	switch(recipientType)
	{
		case EMAIL_TO:
			retVector = toRecipients;
			break;
		case EMAIL_CC:
			retVector = ccRecipients;
			break;
		case EMAIL_BCC:
			retVector = bccRecipients;
			break;
		default:
			break;
	}

	if(null==retVector)
		retVector = new Vector();

	if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(this, "getRecipients", retVector);

	return retVector;
}

public void setRecipients(Vector newRecipients, int recipientType) 
{
	switch(recipientType)
	{
		case EMAIL_TO:
			toRecipients = newRecipients;
			break;
		case EMAIL_CC:
			ccRecipients = newRecipients;
			break;
		case EMAIL_BCC:
			bccRecipients = newRecipients;
			break;
		default:
			break;
	}
}

/**
 * The index must lie within the list, or Vector throws ArrayIndexOutOfBoundsException.
 */
public void updateRecipient(StatementValue recipient, int recipientType, int index)
{
	Vector recipients = getRecipients(recipientType);
	recipients.set(index, recipient);	
}

public void addRecipients(Vector recipients, int recipientType)
{
	Vector newRecipients = getRecipients(recipientType);
	newRecipients.addAll(recipients);
}

public void deleteRecipient(int recipientType, int index)
{
	Vector recipients = getRecipients(recipientType);
	recipients.remove(index);
}

/**
 * Valid needs from and bodyURI present and valid, every recipient valid, and at least one
 * recipient in any list; subject is not checked.
 */
public boolean isValid() {
	if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "isValid");

	boolean isValid = (  from != null && from.isValid() &&
							bodyURI != null && bodyURI.isValid() );

	Vector recipients=null;
	int numRecipients = 0;
	// The loop stops as soon as one recipient is invalid.
	for(int i=EMAIL_TO; i<=EMAIL_BCC && isValid; i++)
	{
		recipients = getRecipients(i);
		numRecipients += recipients.size();
		for(int j=0;j<recipients.size() && isValid; j++)
		{
			StatementValue recipient = (StatementValue)recipients.elementAt(j);
			isValid = isValid && recipient.isValid();
		}
	}

	// For example, from and bodyURI both valid with all three lists empty gives numRecipients 0,
	// so the result is false; a single valid cc recipient is enough.
	if(numRecipients == 0)
		isValid = false;
	
	if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(this, "isValid", new Boolean(isValid));

	return isValid;
}
public String getDefaultTagName() {
	return "emailParams";
}
/**
 * All six fields get fresh empty objects rather than null.
 */
public void reset() {
  if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "reset");
  
  toRecipients = new Vector();
  ccRecipients = new Vector();
  bccRecipients = new Vector();
  subject = new StatementValue();
  from=new StatementValue();
  bodyURI=new StatementValue();
}
public String getActionType() {
	return "email";
}

/**
 * Starts from a fixed java.lang.String value. If the element has a "value" child, that child's
 * content is loaded over it; otherwise the empty default is returned.
 */
private StatementValue getValue(Element value)
{
	StatementValue sv = new StatementValue();
	sv.setPropertyTypeJava("java.lang.String");
	sv.setPropertyType("fixed");

	if(value!=null)
	{
		value = getDOMChildElement(value, "value"); 
		if(value!=null)
			sv.initializeFromDOM(value);
	}

	return sv;
}

/**
 * Skips text and comment nodes; returns null once no element sibling remains.
 */
private Element nextChildElement(Node node) {
	while (node != null && node.getNodeType() != Node.ELEMENT_NODE)
		node = node.getNextSibling();
	return (Element) node;
}

/**
 * Private, so only initializeFromDOM replaces the sender from outside the lazy getter.
 */
private void setFrom(StatementValue from) {
	this.from = from;
}

private void setSubject(StatementValue subject) {
	this.subject = subject;
}

private void setBodyURI(StatementValue bodyURI) {
	this.bodyURI = bodyURI;
}

}
