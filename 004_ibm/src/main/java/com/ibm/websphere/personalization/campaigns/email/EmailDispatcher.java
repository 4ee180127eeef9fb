/*
 * Sends personalized e-mail through JavaMail. setSessionResource builds one shared session, either
 * from a JNDI lookup or from the static server, protocol and optional credentials, and keeps it
 * only after an SMTP connect and close succeeds. Each instance's constructor then takes that
 * session through connect, or falls back to a default session built from the system properties.
 * The send overloads build a MimeMessage and fetch each body over HTTP with the recipient id
 * appended as a request parameter. The body must have a text content type before the message goes
 * to Transport. The static setters must run before setSessionResource for their values to shape a
 * session it creates.
 */
package com.ibm.websphere.personalization.campaigns.email;

import com.ibm.servlet.personalization.campaigns.email.PznGetPersonalizedEmailContent;
import com.ibm.servlet.personalization.campaigns.email.EmailAddress;
import com.ibm.servlet.personalization.campaigns.email.EmailPromotions;
import com.ibm.servlet.personalization.campaigns.email.EmailPromotionsKey;
import com.ibm.servlet.personalization.util.EJSUtil;
import com.ibm.wcm.rss.RssUtil;
import com.ibm.websphere.personalization.PersonalizationException;
import com.ibm.ws.mail.SessionAuthenticator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Properties;

import javax.ejb.EJBObject;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.SendFailedException;
import javax.mail.Service;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * EmailDispatcher sends a personalized EMail.
 * The constructor connects to the Javamail session.
 * Send() sends an EMail.
*/
public class EmailDispatcher
{
   // variables
   private static String  mailHost = System.getProperty("mail.host");
   /**
    * Session used by the single-argument send overloads; connect assigns it once, in the
    * constructor.
    */
   private Session session;
   /**
    * Shared by all instances. It is assigned only after a session passes the SMTP connect check in
    * setSessionResource, and it is read by connect and by the constructor's guard.
    */
   private static  Session sessionResource = null;
   /**
    * Only consulted by sendLog when tracing is off, to decide whether to print to standard output.
    */
   private static boolean log = false;
   /**
    * The Class is cached in emailDispatcherClass; classForName turns a missing class into
    * NoClassDefFoundError during static initialization.
    */
   private static EmailTrace logger = new EmailTrace((EmailDispatcher.emailDispatcherClass==null ? (EmailDispatcher.emailDispatcherClass=classForName("com.ibm.websphere.personalization.campaigns.email.EmailDispatcher")) : EmailDispatcher.emailDispatcherClass).getName());
   /**
    * Port used only for relative body URLs, which getBody resolves against 127.0.0.1.
    */
   public static int emailPortDefault = 80;

   /**
    * Stays at the default unless setEmailPort receives a string that parses as an integer.
    */
   public static int emailPort = emailPortDefault;
   /**
    * Server and protocol must both be non-null for setSessionResource to build a session when the
    * JNDI lookup gives no Session.
    */
   public static String emailServer;
   public static String emailProtocol;
   /**
    * User and password are used only as a pair: an authenticator is created only when both are
    * non-null.
    */
   public static String emailUser;
   public static String emailPassword;
   
   /**
     * The EmailDispatcher constructor
    */
   public EmailDispatcher() 
      throws PersonalizationException
   {
      if (logger.traceEnabled())
      {
      	logger.debug("EmailDispatcher() ");
      }
      // A new instance's session field is always null here, so this fails only when no shared
      // resource was set and the mail.host system property read at class load is missing or empty;
      // otherwise connect supplies a session.
      if (session == null && sessionResource == null && (mailHost==null || mailHost.length()==0)) 
      throw new PersonalizationException(PersonalizationException.WARNING, "The Mail host is either down, or it has not been properly setup.");
      session = connect();
   }
   
   /**
     * Set up logging
    */
   public static void log(boolean logSwitch)
   {
      log = logSwitch;
   }
   
   /**
     * Set the session resource
    */
   public static Session setSessionResource(String sessionResourceName)
   {
   	  if (logger.traceEnabled())
   	  {
   	     logger.debug("EmailDispatcher.setSessionResource " + sessionResourceName);
   	  }
      // A NamingException from the lookup is downgraded to a warning, and the method still returns
      // whatever shared resource already exists, possibly null.
      InitialContext initialContext = EJSUtil.getInitialContext();
      try
      {
         Session session = null;
         Object obj = initialContext.lookup(sessionResourceName);
         // An object bound under the name that is not a Session falls through to building one from
         // the static settings.
         if (obj != null && obj instanceof Session)
         {
            session = (Session)obj;
         }
         else
         {
         	// Without both server and protocol this logs a warning and session stays null, so the
         	// same warning is logged a second time below.
         	if ((emailServer!=null) && (emailProtocol!=null))
         	{
         	    logger.debug("Creating a javax.mail.Session for " + emailServer + " " + emailProtocol);
  	  	        Properties emailProps = new Properties();
  	  	        Authenticator authenticator = null;
                emailProps.setProperty("mail.host", emailServer);
                emailProps.setProperty("mail.transport.protocol", emailProtocol);
                if ((emailUser != null) && (emailPassword != null))
                {
                	PasswordAuthentication passAuth =
                		new PasswordAuthentication(emailUser, emailPassword);
                    authenticator = new SessionAuthenticator(passAuth);
                }
                session = Session.getInstance(emailProps, authenticator);
         	}
         	else
         	{
         	    handleWarning("" + sessionResourceName + " mail session could not be found.  " + "Unable to send personalized e-mail.");
            }	
         }
         // The candidate session is proven by opening and closing an SMTP transport. Only then
         // does it replace sessionResource, so a failed check leaves any earlier resource in
         // place.
         if (session != null)
         {
            try
            {
               Transport transport = session.getTransport("smtp");
               if (transport != null)
               {
                  ((Service)transport).connect();
                  ((Service)transport).close();
                  sessionResource = session;
               }
               else
               {
                  // A null transport is reported through handleException, and the shared resource
                  // is left unchanged.
                  handleException(new Exception("7" + "Unable to get SMTP transport"));
               }
            }
            catch (Exception e)
            {
               // Any connect failure, including a rejected login, becomes a warning rather than an
               // exception to the caller.
               handleWarning("Unable to connect to JavaMail session, pznMail. The Mail host is either down, or it has not been properly setup. " + "You will not be able to send personalized e-mail.");
            }
         }
         else
         {
      		handleWarning("" + sessionResourceName + " mail session could not be found.  " + "Unable to send personalized e-mail.");
         }
      }
      catch (NamingException e)
      {
      	handleWarning("" + sessionResourceName + " mail session could not be found.  " + "Unable to send personalized e-mail.");
      }
      // Returns the shared resource, which may be from an earlier call or null, not necessarily
      // the session built in this call.
      return sessionResource;
   }
   
   /**
     * Handle exceptions.
    */
   private static void handleException(Exception e, String message)
   {
   	// Both handleException variants end here; the single-argument form passes a null message.
   	logger.handleException(e, message);
   }

   /**
     * Handle exceptions.
    */
   private static void handleException(Exception e)
   {
   	handleException(e, null);
   }

   /**
    * Handle warnings.
    */
   private static void handleWarning(String warning)
   {
   	logger.handleWarning(warning);
   }

   /**
    * Connect to the session resource (mail session).
    */
   private Session connect()
   {
   	if (logger.traceEnabled())
   	{
   	   logger.debug("EmailDispatcher.connect ");
   	}
      // An existing session is kept. The shared resource is preferred; otherwise
      // Session.getDefaultInstance gives a JVM-wide session built from all system properties with
      // no authenticator.
      if (session == null)
      {
         // lookup the JavaMail session
         if (sessionResource != null)
         {
            session = sessionResource;
         }
         else
         {
            Properties prop = System.getProperties();
            session = Session.getDefaultInstance(prop, null);
         }
      }
      return session;
   }

   /**
	  * Given the bodyURL get the personalized body for the recipient.
	  */
   private URLConnection getBody(String bodyURL, String recipientId)
      throws MalformedURLException, IOException
   {
   	  if (logger.traceEnabled())
   	  {
   	  	logger.debug("EmailDispatcher.getBody( " + bodyURL + " ," + recipientId + ")");
   	  }
      
      URL url;
      try
      {
         // Try to create URL object with external URL
         url = new URL(bodyURL);
      }
      catch (MalformedURLException e)
      {
         // Paths that already start with a forward slash or a backslash are left as they are.
         if (!bodyURL.startsWith("/") && !bodyURL.startsWith("\\"))
         {
            bodyURL = "/" + bodyURL;
         }
         url = new URL("http", "127.0.0.1", emailPort, bodyURL);
      }
      
      if (logger.traceEnabled())
      {
         logger.debug("EmailDispatcher.getBody - url= " + url.toExternalForm());
      }

      return getBody(url, recipientId);
   }
   
   /**
     * Open a connection to the body of the mail message, passing the
     * given recipient id as a request parameter.
     */
   private URLConnection getBody(URL url, String recipientId)
      throws MalformedURLException, IOException
   {
   	  if (logger.traceEnabled())
   	  {
   	  	logger.debug("EmailDispatcher.getBody( " + url.toExternalForm() + ", "+ recipientId + ")");
   	  }
      
      String separator = "?";
      if (url.toString().indexOf(separator) > 0)
      {
         separator = "&";
      }
      
      URL get = new URL(url.toExternalForm() + separator + PznGetPersonalizedEmailContent.emailContentUser + "=" + URLEncoder.encode(String.valueOf(recipientId), "UTF-8"));
      // The connection is only created here; readBody's getContentType and getInputStream make the
      // request.
      URLConnection connection = get.openConnection();
      
      if (logger.traceEnabled())
      {
      	logger.debug("EmailDispatcher.getBody");
      }
      return connection;
   }
   
   /**
     * Read the body of the mail message.
     */
   public String readBody(URLConnection connection)
      throws IOException, EmailException
   {
   	  if (logger.traceEnabled())
   	  {
   	    logger.debug("EmailDispatcher.readBody ");
   	  }
   	  
      String body = "";
      // read the body from an HTTP stream
      String type = connection.getContentType();
      // The content type must start with "text" in any case, such as text/html; anything else,
      // including a missing type, raises EmailException. Each line read is followed by "\n", so a
      // non-empty body ends with a newline.
      if (type != null && type.toUpperCase().startsWith("TEXT"))
      {
         String nextLine;
         BufferedReader bodyStream = null;
         try
         {
            bodyStream = new BufferedReader(new InputStreamReader(
                              connection.getInputStream(), RssUtil.getCharset(type)));
            nextLine = "";
         }
         catch (IOException io)
         {
         	logger.error("Either a file is not found, or the file belongs to a secured application.");
         	handleException(io);
            // Failure to open the stream is logged, then rethrown to the sender.
            throw io;
         }
         try
         {
            while ((nextLine = bodyStream.readLine()) != null)
            {
               body += nextLine + "\n";
            }
         }
         finally
         {
            bodyStream.close();
         }
         
         if (logger.traceEnabled())
         {
            logger.debug("EmailDispatcher.readBody - body= " + body);
         }
      }
      else
      {
         throw new EmailException("The email body must be text based. " + type + " is not supported.");
      }
      return body;
   }
   
   /**
     * Send an EMail from an EmailPromotion session bean
     * @param promotion  the email Promotion record
     */
   public void send(EmailPromotions promotion) 
      throws EmailException, MessagingException, MalformedURLException, IOException
   {
   	  if (logger.traceEnabled())
   	  {
   	     logger.debug("EmailDispatcher.send promotion " + promotion.getPromotionName());
   	  }
      // Needs the session set by the constructor and a non-null promotion; otherwise
      // EmailException is thrown.
      if (session != null && promotion != null)
      {
         send(session, promotion);
      }
      else
      {
         throw new EmailException("Mail server session not established or email undefined.");
      }
   }

   /**
    * Logs messages.
    */
   private void sendLog(String message)
   {
      // Trace output goes to the logger; when tracing is off, the message is printed only if
      // log(true) was called.
      if (logger.traceEnabled())
      {
         logger.log(message);
      }
      else if (log)
      {
          System.out.println(message);
      }
   }

   /**
    * Send an EMail from an EmailPromotion session bean
    * @param session    the javamail sesion
    * @param promotion  the email Promotion record
    */
   public void send(Session session, EmailPromotions promotion)
      throws MessagingException, MalformedURLException, IOException
   {
   	  if (logger.traceEnabled())
   	  {
   	    logger.debug("EmailDispatcher.send - Processing e-mail promotion " + 
   	    	((EmailPromotionsKey)((EJBObject)promotion).getPrimaryKey()).getEmailPromotionId()
   	    	+ " - " + promotion.getPromotionName());
   	  }
   	  
      // One MimeMessage is reused for every recipient. setRecipients replaces the TO list on each
      // pass, so each send reaches one address with a body personalized for that user.
      MimeMessage message = new MimeMessage(session);
      message.setFrom(new InternetAddress(promotion.getFrom()));
      message.setSubject(promotion.getSubject());
      
      EmailAddress currentRecipient = null;
      try
      {
      	// A null from getNextTo ends the loop. An exception other than those caught per recipient,
      	// such as an IOException from getBody or an EmailException for a non-text body, leaves the
      	// loop, and later recipients are not processed.
      	while((currentRecipient = promotion.getNextTo())!=null)
      	{
      		// Add the recipient to the message.
      		// We add each recipient at a time in order to we have the capability to
      		// personalize the body on a per recipient basis.
      		InternetAddress[] toAddresses = new InternetAddress[1];
      		toAddresses[0] = currentRecipient.getInternetAddress();
      		try
      		{
      			message.setRecipients(Message.RecipientType.TO, toAddresses);
      		}
      		catch (Exception ex)
      		{
      			// A recipient whose address cannot be set is logged and skipped; the loop moves to
      			// the next one.
      			logger.log("EmailDispatcher.send Error sending e-mail " + 
      				((EmailPromotionsKey)((EJBObject)promotion).getPrimaryKey()).getEmailPromotionId() +
      			    " to:" + currentRecipient.getEmailAddress() + "-" + ex.getMessage());
      			// continue and process the next recipient
      			continue;
      		}
	        // get the body
	        URLConnection bodyConnection = getBody(promotion.getBodyURL(), currentRecipient.getUserId());
	        // read the body from an HTTP stream
	        try
	        {
	           // The body response's content type is reused as the MIME type of the message, so an
	           // HTML page is sent as HTML.
	           String bodyContent = readBody(bodyConnection);
	           message.setContent(bodyContent, bodyConnection.getContentType());
	           Transport.send(message);
	           
	           if (logger.traceEnabled())
	           {
	           	   logger.debug("EmailDispatcher.send Promotion " + promotion.getPromotionName() + " sent to " 
	           	   	+ currentRecipient.getEmailAddress() + " user id " + currentRecipient.getUserId());
	           }
	        }
	        catch (SendFailedException e)
	        {
	        	// note: a send failed exception cites only the first address that failed
		        logger.log("EmailDispatcher.send Error sending e-mail " + 
		        	((EmailPromotionsKey)((EJBObject)promotion).getPrimaryKey()).getEmailPromotionId() +
		            " to:" + currentRecipient.getEmailAddress() + "-" + 
		            e.getMessage());
	        }
	        
      	} // end of while
      }
      catch (Exception notExpected)
      {
      	// Oops something isnt quite right. Lets not fail here, and stop processing
      	// e-mails for other recipients. Just log it and return.
        logger.log("EmailDispatcher.send Exception sending e-mail promotion " + 
        	((EmailPromotionsKey)((EJBObject)promotion).getPrimaryKey()).getEmailPromotionId() +
            " to:" + currentRecipient + "-" + 
            notExpected.getMessage());
      }
    
      // Reached after normal completion and after the outer catch, since that catch does not
      // rethrow.
      if (logger.traceEnabled())
      {
         logger.debug("EmailDispatcher.send - Completed processing e-mail promotion " + 
    	    ((EmailPromotionsKey)((EJBObject)promotion).getPrimaryKey()).getEmailPromotionId()
      	    + " - " + promotion.getPromotionName());
      }
   }
   
   /**
    * Send a personalized EMail
    * @param request    the full distribution data
    */
   public void send(EmailRequest request)
      throws PersonalizationException, MessagingException, MalformedURLException, IOException
   {
      // Unlike the promotion variant, a missing session or request raises
      // PersonalizationException.
      if (session != null && request != null)
      {
         send(session, request);
      }
      else
      {
         throw new PersonalizationException(PersonalizationException.WARNING, "Mail server session not established or email undefined.");
      }
   }

   /**
     * Send an EMail
     * @param session    the javamail sesion
     * @param request    the full distribution data
    */
   public void send(Session session, EmailRequest request)
      throws MessagingException, IOException, SendFailedException, EmailException
   {
   	  if (logger.traceEnabled())
   	  {
   	    logger.debug("EmailDispatcher.send: request " + request.getName() 
   	    	+ " Personalized for: " + request.getBodyUserId());
   	  }
   	  
      // A single message goes to every recipient, with one body personalized for getBodyUserId.
      MimeMessage message = new MimeMessage(session);
        
      message.setFrom(request.getFrom());
      message.setSubject(request.getSubject());
        
      // get the addresses of the recipients
      InternetAddress[] toAddresses = request.getTo();
      InternetAddress[] ccAddresses = request.getcc();
      InternetAddress[] bccAddresses = request.getbcc();  
        
      // TO addresses are always added; CC and BCC are added only when their arrays are non-null
      // and non-empty.
      message.addRecipients(Message.RecipientType.TO, toAddresses);

      if (ccAddresses != null && ccAddresses.length > 0)
      {
         message.addRecipients(Message.RecipientType.CC, ccAddresses);
      }

      if (bccAddresses != null && bccAddresses.length > 0)
      {
         message.addRecipients(Message.RecipientType.BCC, bccAddresses);
      }

      URLConnection bodyConnection = getBody(request.getBodyURL(), request.getBodyUserId());
        
      String bodyContent = readBody(bodyConnection);
      message.setContent(bodyContent, bodyConnection.getContentType());
      if (logger.traceEnabled())
      {
         logger.debug("EmailDispatcher.send: message= " + message);
      }

      // send the message
      Transport.send(message);
   }

   public static void setEmailPort(String port)
   {
   	  if (logger.traceEnabled())
   	  {
         logger.debug("PersEmail.setEmailPort: " + port);
   	  }
      // Null, empty or non-numeric input leaves emailPort at its current value rather than
      // resetting it; "9080" sets 9080, while "abc" changes nothing.
      if (port != null && port.length() > 0)
      {
         try
         {
         	emailPort = new Integer(port).intValue();
         }
         catch (NumberFormatException e)
         {
         	// Ignore as default value will be used
         }
      }
   }
   
   public static void setEmailPassword(String password)
   {
   	  if (logger.traceEnabled())
   	  {
         logger.debug("PersEmail.setEmailPassword");
   	  }
      // Like the other setters, this ignores null and empty input, so a value once set cannot be
      // cleared through it.
      if (password != null && password.length() > 0)
      {
        emailPassword = password;
      }
   }
   
   public static void setEmailProtocol(String protocol)
   {
   	  if (logger.traceEnabled())
   	  {
         logger.debug("PersEmail.setEmailProtocol");
   	  }
      if (protocol != null && protocol.length() > 0)
      {
        emailProtocol = protocol;
      }
   }
   
   public static void setEmailServer(String server)
   {
   	  if (logger.traceEnabled())
   	  {
         logger.debug("PersEmail.setEmailServer");
   	  }
      if (server != null && server.length() > 0)
      {
        emailServer = server;
      }
   }
   
   public static void setEmailUser(String user)
   {
   	  if (logger.traceEnabled())
   	  {
         logger.debug("PersEmail.setEmailUser");
   	  }
      if (user != null && user.length() > 0)
      {
        emailUser = user;
      }
   }
    
    /**
     * Converts ClassNotFoundException into NoClassDefFoundError so it can be used in static field
     * initializers.
     */
    static Class classForName ( String className ) {
        try {
            return Class.forName(className);
        } catch ( ClassNotFoundException exception ) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    /**
     * Cache for the logger's Class, filled on first use.
     */
    static Class emailDispatcherClass;
    
}
