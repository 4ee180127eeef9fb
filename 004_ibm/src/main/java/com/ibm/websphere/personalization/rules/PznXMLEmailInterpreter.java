/*
 * Turns an e-mail rule into a sent message. evaluateXML creates an EmailRequest named by the rule
 * element's contextId attribute for the current user, applies the element children of its
 * emailParams element, then sends it. setEmailRequestAttributes dispatches each child by tag name
 * to a helper, which resolves that child's value element through the inherited handleValue, using
 * the rule's attribute values and request context, and stores the result on the request. The DOM
 * helpers look at direct children only. Invalid recipient addresses are only logged; other
 * failures go to handleException.
 */
package com.ibm.websphere.personalization.rules;

import com.ibm.ejs.ras.Tr;
import com.ibm.websphere.personalization.PersonalizationException;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.campaigns.email.EmailRequest;

import java.util.ArrayList;
import java.util.Map;

import javax.mail.internet.AddressException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PznXMLEmailInterpreter extends PznXMLInterpreter {

    /**
     * Evaluate XML: builds an e-mail request from the rule's parameters and sends it.
     */
    public Object[] evaluateXML(RequestContext persContext, Object[] params, Map attrValues) throws PersonalizationException {

        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "PznXMLEmailInterpreter.evaluateXML()");
        }

        // Declared outside the try so the exit trace can still report them after a failure.
        String requestName = null;
        String userId = null;

        try {
            requestName = ruleElement.getAttribute("contextId");
            userId = getCurrentUserId(persContext);
            EmailRequest emailRequest = new EmailRequest(requestName, userId);

            Element element = getDOMChildElement(ruleElement, "emailParams");
            setEmailRequestAttributes(getDOMChildElements(element), emailRequest, attrValues, persContext);
            // Send the e-mail
            emailRequest.send();
        } // end try
        catch (Throwable t) {
            // Catching Throwable routes every failure, runtime errors included, from building
            // through sending to handleException.
            handleException(t, "Error Sending Email", persContext);
        } // end catch

        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "PznXMLEmailInterpreter.evaluateXML(): " + requestName + " email sent for user " + userId);
        }

        // Always returns null; the rule's effect is the sent e-mail, not a result.
        return null;
    }

    /**
     * Obtain the current user name
     */
    private String getCurrentUserId(RequestContext persContext) throws PersonalizationException {
        return persContext.getRequestUsername();
    } // private String getCurrentUserId(RequestContext persContext)

    /**
     * Get DOM Child
     */
    public Element getDOMChild(Node parent, short elementType, String childTagName) {
        // Scans direct children only; the first child of the given type with a matching tag name
        // wins, and null means none matched.
        NodeList nl = parent.getChildNodes();
        Node n;
        for (int i = 0; i < nl.getLength(); i++) {
            n = nl.item(i);
            if ((n.getNodeType() == elementType) && ((Element) n).getTagName().equals(childTagName)) {
                return (Element) n;
            }
        }
        return null;
    } // public Element getDOMChild(Node parent, short elementType, String childTagName)

    /**
     * Get DOM Child Element
     */
    public Element getDOMChildElement(Node parent, String childTagName) {
        return getDOMChild(parent, Node.ELEMENT_NODE, childTagName);
    } // public Element getDOMChildElement(Node parent, String childTagName)

    /**
     * Get DOM Child Elements
     */
    public ArrayList getDOMChildElements(Node parent) {
        return getDOMChildren(parent, Node.ELEMENT_NODE);
    }

    /**
     * Get DOM Children
     */
    public ArrayList getDOMChildren(Node parent, short elementType) {
        // Keeps document order, and returns an empty list, never null, when nothing matches.
        ArrayList v = new ArrayList();
        NodeList nl = parent.getChildNodes();
        Node n;
        for (int i = 0; i < nl.getLength(); i++) {
            n = nl.item(i);
            if (n.getNodeType() == elementType) {
                v.add(n);
            }
        }
        return v;
    } // public ArrayList getDOMChildren(Node parent, short elementType)

    /**
     * Set EmailRequest Attributes
     */
    private void setEmailRequestAttributes(ArrayList emailParams, EmailRequest emailRequest, Map attrValues, RequestContext persContext) throws PersonalizationException {
        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "PznXMLEmailInterpreter.setEmailRequestAttributes()");
        }
        Element element;
        String elementName;
        // Tags other than recipient, from, subject and bodyURI are ignored. Each recipient element
        // adds another address, while a repeated from, subject or bodyURI calls its setter again.
        for (int i = 0; i < emailParams.size(); i++) {
            element = (Element) emailParams.get(i);
            elementName = element.getTagName();
            if (elementName.equals("recipient")) {
                addEmailRecipient(element, emailRequest, attrValues, persContext);
            } else if (elementName.equals("from")) {
                setFrom(element, emailRequest, attrValues, persContext);
            } else if (elementName.equals("subject")) {
                setSubject(element, emailRequest, attrValues, persContext);
            } else if (elementName.equals("bodyURI")) {
                setBodyURI(element, emailRequest, attrValues, persContext);
            }
        }
        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "PznXMLEmailInterpreter.setEmailRequestAttributes()");
        }
    }

    /**
     * Add Email Recipient
     */
    private void addEmailRecipient(Element recipient, EmailRequest emailRequest, Map attrValues, RequestContext persContext) throws PersonalizationException {
        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "PznXMLEmailInterpreter.addEmailRecipient()");
        }
        String      recipientType           = recipient.getAttribute("recipient");
        // Starts at 0, so any recipient attribute other than to, cc or bcc adds the address as a
        // to recipient. Example: recipient="cc" yields type 1.
        int         emailRequestRecipientType = 0;
        Element     value                   = getDOMChildElement(recipient, "value");
        String      recipientEmailAddress   = (String) handleValue(value, attrValues, persContext);

        // Recipient types: 0 = to, 1 = cc, 2 = bcc
        if (recipientType.equals("to")) {
            emailRequestRecipientType = 0;
        } else if (recipientType.equals("cc")) {
            emailRequestRecipientType = 1;
        } else if (recipientType.equals("bcc")) {
            emailRequestRecipientType = 2;
        }
        try {
            emailRequest.addRecipient(recipientEmailAddress, emailRequestRecipientType);
        } catch (AddressException e) {
            // The bad address is logged and dropped, so the remaining parameters are still applied
            // and the message is still sent.
            Tr.error(tc, "PznXMLEmailInterpreter.addEmailRecipient()" + " Invalid " + recipientType + " e-mail address:" + recipientEmailAddress);
        }
        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "PznXMLEmailInterpreter.addEmailRecipient()" + " : " + recipientType + " = " + recipientEmailAddress);
        }
    } // private void addEmailRecipient(Element recipient, EmailRequest emailRequest, Map attrValues, RequestContext persContext)

    /**
     * Set Email from address
     */
    private void setFrom(Element element, EmailRequest emailRequest, Map attrValues, RequestContext persContext) throws PersonalizationException {
        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "PznXMLEmailInterpreter.setFrom()");
        }
        Element     value               = getDOMChildElement(element, "value");
        // The resolved value is cast to String; a non-String value throws before the try, and the
        // failure reaches evaluateXML's catch.
        String      fromEmailAddress    = (String) handleValue(value, attrValues, persContext);
        try {
            emailRequest.setFrom(fromEmailAddress);
        } catch (Throwable e) {
            // The failure goes to handleException first; after that, an error naming the address
            // is logged.
            handleException(e, "", persContext);
            Tr.error(tc, "PznXMLEmailInterpreter.setFrom()" + " Invalid e-mail address:" + fromEmailAddress);
        }
        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "PznXMLEmailInterpreter.setFrom()" + ": from = " + fromEmailAddress);
        }
    } // private void setFrom(Element element, EmailRequest emailRequest, Map attrValues, RequestContext persContext)

    /**
     * Set Email subject
     */
    private void setSubject(Element element, EmailRequest emailRequest, Map attrValues, RequestContext persContext) throws PersonalizationException {
        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "PznXMLEmailInterpreter.setSubject()");
        }
        Element value   = getDOMChildElement(element, "value");
        String  subject = (String)handleValue(value, attrValues, persContext);
        // Unlike from and bodyURI, the subject is set without a local catch, so a failure here
        // propagates to evaluateXML.
        emailRequest.setSubject (subject);
        if (tc.isEntryEnabled()) {
            Tr.exit (tc, "PznXMLEmailInterpreter.setSubject()" + ": subject = " + subject);
        }
    } // private void setSubject (Element element, EmailRequest emailRequest, Map attrValues, RequestContext persContext)

    /**
     * Set Email bodyURI
     */
    private void setBodyURI(Element element, EmailRequest emailRequest, Map attrValues, RequestContext persContext) throws PersonalizationException {
        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "PznXMLEmailInterpreter.setBodyURI()");
        }
        Element value   = getDOMChildElement(element, "value");
        String  bodyURI = (String)handleValue(value, attrValues, persContext);
        try {
            // The bodyURI text is handed to setBodyURL. A failure goes to handleException without
            // the extra error log that setFrom writes.
            emailRequest.setBodyURL(bodyURI);
        } catch (Throwable e) {
            handleException(e, "", persContext);
        }
        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "PznXMLEmailInterpreter.setBodyURI()" + " : body = " + bodyURI);
        }
    }

} // public class PznXMLEmailInterpreter extends PznXMLInterpreter
