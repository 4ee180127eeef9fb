package com.ibm.wcm.utils;

import com.ibm.wcm.GlobalSettings;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/******************************************************************************/
/**  Description: Encapsulated class for Send Mail.
*/
/******************************************************************************/
public class SendMailMsg {

  /**
   * All three fields stay null when the constructor logs a missing setting or catches an
   * exception.
   */
  private Session session = null;
	private Transport transport = null;
  private InternetAddress returnAddress = null;
  private boolean errorState = false;

  /*********************************************************************/
  /**  Description: Constructor to initialize and make ready the
        connection to the SMTP mail server.
   */
  /*********************************************************************/
  public SendMailMsg() {
    
    super();
    
    // catch global errors
		try {
			// A missing SMTP host or return address sets errorState, and sendMessage then returns
			// false without trying to send. An exception thrown while setting up is printed
			// and also sets errorState.
			if (com.ibm.wcm.GlobalSettings.smtpHost == null) {
        Logger.log(Logger.WARNING, "SendMailMsg", "SendMailMsg", "invalidWCMproperty", "wcm.mail.smtp.host");
				errorState = true;
			} 
      else if (com.ibm.wcm.GlobalSettings.returnAddress == null) {
        Logger.log(Logger.WARNING, "SendMailMsg", "SendMailMsg", "invalidWCMproperty", "wcm.mail.return.address");
        errorState = true;
      }
      else {
        
        // use mail configuration property for smtp host
        Properties properties = new Properties();
        // The host is the only session property set, so the JavaMail defaults apply for port and
        // authentication.
        properties.setProperty("mail.smtp.host", com.ibm.wcm.GlobalSettings.smtpHost);

        // create the mail session
        session = Session.getInstance(properties, null);

        // get a transport object
        transport = session.getTransport("smtp");

        // set return address
        returnAddress = new InternetAddress(com.ibm.wcm.GlobalSettings.returnAddress);
      } // end if
    } 
    catch (Exception exc) {
      errorState = true;
      System.out.println(exc.getMessage());
      exc.printStackTrace(); 
    } // end try/catch
  }

  /*********************************************************************/
  /**  Description: Getter which returns the flag 'errorState'.

 		@return boolean Error state flag
 	*/
  /*********************************************************************/
  public boolean getErrorState() {
    return errorState;
  }

  /*********************************************************************/
  /**
 		@param String Message subject line.
 		@param String Message Text.
 		@param String[] Array of addressess (To:)
 		@return boolean True: Success sent mail, False: error occured.
 	*/
  /*********************************************************************/
  public boolean sendMessage(String subject, String messageText, String[] addresses) {

    // trace whole addressee list
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
      Logger.traceEntry(this, "sendMessage", addresses);
      Logger.trace(Logger.L2, this, "sendMessage", "Subject: "+subject);
    } // end if

    // If error occured within the constructor, then 
    // simply, return false.
    if (errorState) {
      Logger.traceExit(this, "sendMessage", "error state");
      return false;
    } 
    
    // Make sure to use 'MimeMessage' so that the information
    // is being sent in it's MIME format.
    MimeMessage msg = null;

    try {
      // Use MIME format for message
      msg = new MimeMessage(session);
      msg.setFrom(returnAddress);

      // set the subject
      msg.setSubject(subject);
      msg.setSentDate(new java.util.Date());

      // Set some default values
      msg.setHeader("Content-Base", "http://nowhere");;

      // The contents of the multipart should be of type:
      // multipart/related.
      MimeMultipart mpart = new MimeMultipart();
      // The single plain-text body is wrapped in a multipart/related container.
      mpart.setSubType("related");

      // Introduce the MimeBodyPart to hold the message,
      // and make sure to specify the content type.
      MimeBodyPart body = new MimeBodyPart();
      body.setContent(messageText, "text/plain");
    
      // Finally, add the body to the mimemultipart,
      // and set it as the content of the msg.
      mpart.addBodyPart(body);
      msg.setContent(mpart);
      
    } // end try
    catch (MessagingException e) {
      System.out.println(e);
      Logger.traceExit(this, "sendMessage", "false");
      return false;
    } // end try/catch

    //Now the message is ready to go ,but we need to specify the recipients
    try {
      
      // A null addresses array throws NullPointerException, which this catch does not handle. One
      // bad address makes the whole send fail and return false.
      InternetAddress[] recipients = new InternetAddress[addresses.length];
      for (int i=0; i<addresses.length; i++) {
        recipients[i] = new InternetAddress(addresses[i]);
      }
            
      msg.setRecipients( Message.RecipientType.TO, recipients);
      // The message goes only to the recipients passed here, which are the same as the To list.
      Transport.send(msg, recipients);
    } // end try
    catch (javax.mail.MessagingException e) {
      System.out.println(e);
      Logger.traceExit(this, "sendMessage", "false");
      return false;
    } // end try

    Logger.traceExit(this, "sendMessage", "true");

    return true;
  } // end sendMessage
  
  public static void main(String[] argv) {
          SendMailMsg sendMsg = new SendMailMsg();
          sendMsg.sendMessage("Subject here", "This is the message text", new String[] {"user@mail.example"});
  } // end main
} // end SendMailMsg
