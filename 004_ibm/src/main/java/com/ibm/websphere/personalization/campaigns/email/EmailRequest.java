package com.ibm.websphere.personalization.campaigns.email;

import com.ibm.websphere.personalization.PersonalizationException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

public class EmailRequest  {
  private String                name;
  private URL                   bodyURL;
  private String                personalizeForUserId;
  private InternetAddress       from;
  private List toRecipients         = new ArrayList(); //For TO:
  private List ccRecipients         = new ArrayList(); //For CC: 
  private List bccRecipients        = new ArrayList(); //BCC: 
  private List replyToAddress       = new ArrayList(); //Reply-To:
  private String                subject;
  private List invalidRecipients = new ArrayList();

  public static final int to      = 0;
  public static final int cc      = 1;
  public static final int bcc     = 2; 
  public static final int replyTo = 3; 

  private static EmailTrace logger = new
  EmailTrace(EmailRequest.class.getName());
   
  /**
   * Constructor of this class.
   * @param emailRequestName - Name of the email request
   * @param personalizeForUserId - User Id for whom this e-mail is being sent.
   */
  public EmailRequest(String emailRequestName, 
                      String personalizeForUserId) {
    if (logger.traceEnabled()) logger.debug("EmailRequest("+emailRequestName+", "+personalizeForUserId+")");  
    this.name = emailRequestName;
    this.personalizeForUserId = personalizeForUserId;
  }
  
  /**
   * Get the e-mail name.
   * @return e-mail name.
   */
  public String getName() {
    return name;
  }
  
  /**
   * Get the user id for which the e-mail is composed. This id is used for
   * personalizing the content in the e-mail.
   * @return the user id.
   */
  public String getBodyUserId() {
    return personalizeForUserId;
  }
  
  /**
   * Utility method to set To:, CC:, or BCC: recipients.
   * @param addresses - List of e-mail addresses.
   * @param recipientType - can be either of EmailRequest.to, EmailRequest.cc or
   * EmailRequest.bcc.
   * @throws PersonalizationException
   */
   public void setRecipients(String[] addresses, int recipientType) throws PersonalizationException {
      if (logger.traceEnabled()) logger.debug("EmailRequest.setRecipients "+recipientType);
      invalidRecipients = new ArrayList();
      for (int i=0;i<addresses.length;i++) {
        try {
        addRecipient(addresses[i], recipientType);
        } catch (AddressException ae) {
          invalidRecipients.add(addresses[i]);
        }
    }
  }
  
  public void setRecipients(String[] addresses) throws PersonalizationException {
    if (logger.traceEnabled()) logger.debug("EmailRequest.setRecipients ");  
    setRecipients(addresses, to);
  }

  /**
   * Returns the list of addresses that could not be parsed by the last call
   * to setRecipients(String[], int).
   * @return the invalid addresses.
   */
  public String[] getInvalidRecipients() {
    if (logger.traceEnabled()) logger.debug("EmailRequest.getInvalidRecipients ");
    String[] invalidRecips = new String[invalidRecipients.size()];
    for (int i=0;i<invalidRecipients.size();i++) {
      invalidRecips[i] = (String) invalidRecipients.get(i);
    }
    return invalidRecips;
  }
  
  /**
   * Utility method to set To:, CC:, or BCC: recipients.
   * @param addresses - List of InternetAddress objects.
   * @param recipientType - can be either of EmailRequest.to, EmailRequest.cc or
   * EmailRequest.bcc.
   * @throws PersonalizationException
   */
   public void setRecipients(InternetAddress[] addresses, int recipientType) throws PersonalizationException {
    if (logger.traceEnabled()) logger.debug("EmailRequest.setRecipients "+recipientType);
    for (int i=0;i<addresses.length;i++) {
      addRecipient(addresses[i], recipientType);
    }
  }
  
  /**
   * Add a To:, CC:, or BCC: recipient. This method should be used if you want to
   * handle invalid e-mail address.
   * @param address - E-mail address of the recipient.
   * @param recipientType - can be either of EmailRequest.to, EmailRequest.cc or
   * EmailRequest.bcc.
   * @throws AddressException
   * @throws PersonalizationException
   */
  public void addRecipient(String address,int recipientType)throws AddressException, PersonalizationException {
    if (logger.traceEnabled()) logger.debug("EmailRequest.addRecipient "+address+" "+recipientType);
    addRecipient(new InternetAddress(address), recipientType);
  }
  
  /**
   * Add a To:, CC:, or BCC: recipient.
   * @param address - E-mail address of the recipient.
   * @param recipientType - can be either of EmailRequest.to, EmailRequest.cc or
   * EmailRequest.bcc.
   * @throws PersonalizationException
   */
  public void addRecipient(InternetAddress address, int recipientType) throws PersonalizationException {
    if (logger.traceEnabled()) logger.debug("EmailRequest.addRecipient "+address.toString()+" "+recipientType);
    switch(recipientType) {
      case to: 
        toRecipients.add(address);
        break;
      case cc: 
        ccRecipients.add(address);
        break;
      case replyTo: 
        replyToAddress.add(address);
        break;
      case bcc: 
        bccRecipients.add(address);
        break;
      default: 
        throw new PersonalizationException(PersonalizationException.WARNING, "Unknown recipient type "+recipientType);
        
    }
  }
  /**
   * The body of this e-mail could be personalized. The content of this URL will
   * be used as the basis for composing the e-mail. A value that is not a valid
   * URL is treated as a path on the local e-mail port.
   * @param bodyURI - URL or path to the content.
   */
  public void setBodyURL(String bodyURI) throws MalformedURLException {
    if (logger.traceEnabled()) logger.debug("EmailRequest.setBodyURL->bodyURI="+bodyURI);
    URL bodyURL = null;
    try {
      bodyURL = new URL(bodyURI);
    } catch (MalformedURLException ml) {
      if (bodyURI.startsWith("/") == false) {
        bodyURI = "/" + bodyURI;
      }
      bodyURL = new URL("http","127.0.0.1",EmailDispatcher.emailPort,bodyURI);
    }
    if (logger.traceEnabled()) logger.debug("EmailRequest.setBodyURL->bodyURL="+bodyURL);
    setBodyURL(bodyURL);
  }
  public void setBodyURL(URL url) {
    this.bodyURL = url;
  }
  /**
   * Returns the URL of the content used as basis for composing this e-mail.
   * @return URL of the content.
   */
  public URL getBodyURL() {
    return bodyURL;
  }
  
  /**
   * Set the From address in this e-mail.
   * @param address - the sender's address.
   */
  public void setFrom(InternetAddress address) {
    this.from = address;
  }
  public void setFrom(String address) throws AddressException {
    this.from = new InternetAddress(address);
  }
  /* Retrieve the From address
   * 
   */
  public InternetAddress getFrom() {
    return from;
  }
  
  /*
   * Set the subject of the email
   */
  public void setSubject(String subject) {
    if (subject == null) subject = "";
    this.subject = subject;
  }
  /**
   * Return the subject of the e-mail.
   * @return the subject.
   */
  public String getSubject() {
    return subject;
  }
  
  public InternetAddress[] getRecipient(int recipType) throws PersonalizationException {
    if (logger.traceEnabled()) logger.debug("EmailRequest.getRecipient "+recipType);
    switch(recipType) {
      case to: return getTo();
      case cc: return getcc();
      case bcc: return getbcc();
      case replyTo: return getReplyTo();
      default: 
        throw new EmailException(1, "Unknown recipient type "+recipType);
    }
  }
  
  /**
   * Returns the list of To: recipients.
   * @return - List of To: recipients.
   */
  public InternetAddress[] getTo() {
    return getRecipientArray(toRecipients);
  }

  /**
   * Returns the list of CC: recipients.
   * @return - List of CC: recipients.
   */
  public InternetAddress[] getcc() {
    return getRecipientArray(ccRecipients);
  }

  /**
   * Returns the list of BCC: recipients.
   * @return - List of BCC: recipients.
   */
  public InternetAddress[] getbcc() {
    return getRecipientArray(bccRecipients);
  }
  public InternetAddress[] getReplyTo() {
    return getRecipientArray(replyToAddress);
  }
  
  /**
   * Converts the list of recipients to an InternetAddress array.
   */
  private InternetAddress[] getRecipientArray(List recipientArrayList) {
    if (logger.traceEnabled()) logger.debug("EmailRequest.getRecipientArray ");
    InternetAddress[] retVals = new InternetAddress[recipientArrayList.size()];
    for (int i=0;i<recipientArrayList.size();i++) {
      retVals[i] = (InternetAddress) recipientArrayList.get(i);
    }
    return retVals;
  }
  
  public void handleException(Exception pe) throws PersonalizationException {
    logger.handleException(pe, "Error sending e-mail request "+ getName()+" for: "+getBodyUserId()+"-");
  }
  /**
   * Send the requested e-mail.
   * @throws PersonalizationException
   */
  public void send() throws PersonalizationException {
    if (logger.traceEnabled()) logger.debug("EmailRequest.send "+getName());  
    try {
      EmailDispatcher ed = new EmailDispatcher();
      ed.send(this);
    } catch (Exception  e) {
      handleException(e);
      throw new PersonalizationException("EmailRequest.send() failed.", e);
    }
  }
}
