/*
 * A timer task built from either a long time value or a Calendar, both passed unchanged to the
 * PznTimerTask constructors; its run method only writes an entry trace record.
 */
package com.ibm.websphere.personalization.campaigns.email;

import com.ibm.websphere.personalization.util.timer.PznTimerTask;

import java.util.Calendar;

public class EmailTimerTask extends PznTimerTask {
  private static EmailTrace logger = new
  EmailTrace(EmailTimerTask.class.getName());
  
  public EmailTimerTask(long time, String objName) {
    super(time, objName);
    if (logger.traceEnabled()) logger.debug("EmailTimerTask("+time+","+objName+")");  
  }

  public EmailTimerTask(Calendar calendar, String objName) {
    super(calendar, objName);  
    if (logger.traceEnabled()) logger.debug("EmailTimerTask("+calendar+","+objName+")");  
  }
  
  public void run() {
    logger.debug("EmailTimerTask.run-sendMail");
  }
 
}
