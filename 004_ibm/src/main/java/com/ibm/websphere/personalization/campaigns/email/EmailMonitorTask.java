/*
 * Repeating timer task. Each run deletes the e-mail promotion beans that findByEndTime returns for
 * the current time, then sends active e-mails through a fresh ActiveEmailCollection given this
 * task's rule executor. Both steps run inside a PrivilegedAction, under the security subject when
 * one exists. Errors are printed rather than propagated, so the next execution is scheduled after
 * each run. setRuleExecutor should be called before the first run, because sendEmails passes the
 * executor on as it is.
 */
package com.ibm.websphere.personalization.campaigns.email;

import com.ibm.servlet.personalization.campaigns.email.EmailPromotions;
import com.ibm.servlet.personalization.campaigns.email.EmailPromotionsHome;
import com.ibm.servlet.personalization.campaigns.email.EmailPromotionsKey;
import com.ibm.servlet.personalization.util.EJSUtil;
import com.ibm.servlet.personalization.util.WASUtils;
import com.ibm.websphere.personalization.AbstractRuleExecutor;
import com.ibm.websphere.personalization.util.timer.PznRepeatingTimerTask;
import com.ibm.websphere.personalization.util.timer.PznTimerEvents;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.PrivilegedAction;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;

import javax.ejb.EJBObject;
import javax.rmi.PortableRemoteObject;
import javax.security.auth.Subject;

/**
 * EmailMonitorTask is a repeating task on the Personalization Timer Queue.
 * Each run removes the expired e-mail promotions and sends the active e-mails.
 */
public class EmailMonitorTask
   extends PznRepeatingTimerTask
{
   /**
    * Handed to each ActiveEmailCollection; null until setRuleExecutor is called.
    */
   private AbstractRuleExecutor ruleExecutor;
   private static EmailTrace logger = new EmailTrace((EmailMonitorTask.emailMonitorTaskClass==null ? (EmailMonitorTask.emailMonitorTaskClass=classForName("com.ibm.websphere.personalization.campaigns.email.EmailMonitorTask")) : EmailMonitorTask.emailMonitorTaskClass).getName());
   
   public EmailMonitorTask(Calendar executionTime, long delay, String taskGroup)
   {
      super(executionTime, delay * 600, taskGroup);
   	  if (logger.traceEnabled())
   	  {
         logger.debug("EmailMonitorTask(" + executionTime + "," + delay + ", " + taskGroup + ")");	  	
      }
   }
   
   public void setRuleExecutor(AbstractRuleExecutor ruleExecutor)
   {
   	  if (logger.traceEnabled())
   	  {
         logger.debug("EmailMonitorTask.setRuleExecutor");
   	  }
      this.ruleExecutor = ruleExecutor;
   }
   
   public AbstractRuleExecutor getRuleExecutor()
   {
   	  if (logger.traceEnabled())
   	  {
         logger.debug("EmailMonitorTask.getRuleExecutor");
   	  }
      return ruleExecutor;
   }
   
   public void run()
   {
   	  if (logger.traceEnabled())
   	  {
         logger.debug("EmailMonitorTask.run");
   	  }
      
      // The action catches every Exception, so a failed removal or send cannot stop the task from
      // rescheduling.
      PrivilegedAction privilegedAction =
         new PrivilegedAction()
         {
            public Object run()
            {
                   try
                   {
                      removeExpiredEmailPromotions();
                      sendEmails();
                   }
                   catch (Exception e)
                   {
                      System.out.println("ERROR: error while accessing secured resource, exception: " + e.getMessage());
                      e.printStackTrace();
                   }
               
               return null;
            }
         };
   
      // run under the security subject when one is available
      Subject subject = WASUtils.getSecuritySubject();
      if (subject != null)
      {
         // Subject.doAs runs the action with the permissions of the security subject.
         Subject.doAs(subject, privilegedAction);
      }
      else
      {
         privilegedAction.run();
      }
      // Runs after the work and after any exception has been caught inside the action.
      scheduleNextExecutionTime();
   }

   /**
   * Remove all expired email from the database.
   */
   public static void removeExpiredEmailPromotions()
   {
   	  if (logger.traceEnabled())
   	  {
   	    logger.debug("EmailMonitorTask.removeExpiredEmailPromotions");
   	  }
   	  
      // The home is looked up by its JNDI name, and its interface Class is cached on first use.
      EmailPromotionsHome home = (EmailPromotionsHome)EJSUtil.getHome("EmailPromotions", emailPromotionsHomeClass == null ? (emailPromotionsHomeClass=classForName("com.ibm.servlet.personalization.campaigns.email.EmailPromotionsHome")) : emailPromotionsHomeClass);
      // The current time is the cutoff passed to findByEndTime.
      Timestamp endTimeTs = new Timestamp((new Date()).getTime());
      com.ibm.servlet.personalization.campaigns.email.EmailPromotions emailPromotion = null;
      // A failure of the finder or of the enumeration is logged, and that run
      // removes nothing further and moves on to sending.
      try
      {
      	Enumeration emailPromotions = home.findByEndTime(endTimeTs);
      	while (emailPromotions.hasMoreElements())
      	{
      		// PortableRemoteObject.narrow is needed to cast a remote reference returned by the
      		// enumeration.
      		emailPromotion = (com.ibm.servlet.personalization.campaigns.email.EmailPromotions)PortableRemoteObject.narrow(emailPromotions.nextElement(), emailPromotionsClass==null ? (emailPromotionsClass=classForName("com.ibm.servlet.personalization.campaigns.email.EmailPromotions")) : emailPromotionsClass);
      		// A promotion that cannot be removed is logged with its id and scope, and the loop
      		// continues with the next one.
      		try
      		{
            	((EJBObject)emailPromotion).remove();
            }
            catch (Exception e)
            {
            	EmailPromotionsKey epKey = (EmailPromotionsKey)((EJBObject)emailPromotion).getPrimaryKey();
            	logger.handleException(e, "Error removing expired email with primaryKey= " + epKey.getEmailPromotionId() +
            		"," + epKey.getScopeId());
            	e.printStackTrace();
            	
            }
      	}
      }
      catch (Exception e)
      {
         logger.handleException(e, "Error finding expired email promotions");
      }
   }
   
   /**
   * Send all active email; not called.
   */
   private void removeExpiredEmails()
   {
   	  // Performs the same steps as sendEmails.
   	  if (logger.traceEnabled())
   	  {
      	logger.debug("EmailMonitorTask.removeExpiredEmails");
   	  }
   	  
      ActiveEmailCollection emails = new ActiveEmailCollection();
      emails.setRuleExecutor(getRuleExecutor());
      emails.sendActiveEmails();
   }

   /**
   * Send all active email.
   */
   private void sendEmails()
   {
   	  if (logger.traceEnabled())
   	  {
   	    logger.debug("EmailMonitorTask.sendEmails");
   	  }
   	  
      // A new collection is created on every run, so no state is carried between runs.
      ActiveEmailCollection emails = new ActiveEmailCollection();
      emails.setRuleExecutor(getRuleExecutor());
      emails.sendActiveEmails();
   }
   
   private String sendEmailsByURL() throws MalformedURLException, IOException
   {
   	  if (logger.traceEnabled())
   	  {
   	    logger.debug("EmailMonitorTask.sendEmailsByURL");
   	  }
   	  
      String contextServletURL 
         = "http://localhost:/"
           + "servlet/com.ibm.servlet.personalization.campaigns.email.PznSendPersonalizedEmails";
           
      URL url = new URL(contextServletURL);
      URLConnection connection = url.openConnection();

  
      // read the body from an HTTP stream
      String body = "";
      String type = connection.getContentType();
      if (!type.toUpperCase().startsWith("TEXT"))
      {
      }

      // read the input
      BufferedReader bodyStream = new BufferedReader(new InputStreamReader(
                                        connection.getInputStream()));
      String nextLine = "";
      while ((nextLine = bodyStream.readLine()) != null)
      {
         body += nextLine + "\n";
      }

      return body;
   }
   
   /**
     * This is a test main to help with initial development.
    */
   public static void main(String[] args)
      throws Exception
   {
      // TEST
      System.out.println(System.getProperty("mail.host"));
      
      // Schedules a single task that starts now in the "PznEmailMonitor" group.
      GregorianCalendar gcalendar = new GregorianCalendar();
      gcalendar.setTime(new Date());
      
      EmailMonitorTask pznEmailMonitor = new EmailMonitorTask(gcalendar, 1000, "PznEmailMonitor");
      PznTimerEvents.addTimerTask(pznEmailMonitor);
   }
    
    /**
     * Converts ClassNotFoundException into NoClassDefFoundError so it can be used in static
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
     * Class caches filled on first use by the logger and by removeExpiredEmailPromotions.
     */
    static Class emailMonitorTaskClass;
    static Class emailPromotionsHomeClass;
    static Class emailPromotionsClass;

}
