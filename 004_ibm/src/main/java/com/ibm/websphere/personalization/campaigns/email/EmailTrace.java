package com.ibm.websphere.personalization.campaigns.email;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ejs.sm.client.ui.NLS;

public class EmailTrace {
  static NLS rb = getNLS();
  /**
   * Obtain the message bundle used for exception messages.
   */
  static NLS getNLS() {
    NLS rb = null;

    //Create the NLS object with default nls properties file
    try {
      rb = new NLS("com.ibm.servlet.personalization.nls.persconfig");
    }
    catch (Throwable t) {
      rb = null;
    }

    return rb;
  }

  // Placeholder for the WAS TraceComponent object.
  private TraceComponent tc;

   /**
    * Register and return the WAS TraceComponent object for the given name.
    * @param traceName the class name to trace under
    * @return the registered TraceComponent
    */
  private TraceComponent getTraceComponent(String traceName) {
    TraceComponent tc = Tr.register(traceName, "IBM WebSphere Portal content publishing", null);
 
    return  tc;
  }

  /**
   * Constructor.
   * @param pComponent the name of your logger 
   */
  public EmailTrace(String pComponent) {
    tc = getTraceComponent(pComponent);
  }
  
  /**
   * Write a method entry trace record.
   * @param traceString A String with trace data
   */
  public void debug(String traceString) {
    Tr.entry(tc, traceString);
  }
  
  /**
   * Send a message to the error log.
   * @param message A String 
   */
  public void error(String message) {
     Tr.error(tc, message);
  }
  
  public boolean traceEnabled() {
     return tc.isEntryEnabled() ? true : false;  
  }
  
  /**
   * Write the message as a method entry trace record.
   * @param message A string containing the message you want to log
   */
  public void log(String message) {
    Tr.entry(tc, message );
  }
  
  public void handleWarning(String message) {
    Tr.warning(tc, message);
  }

  /**
   * Handle an exception.
   * @param exception An Exception 
   * @param message A message describing the exception
   */
  public void handleException(Exception exception, String message) {
    String exceptionMessage = exception.getMessage();
    
    if (rb!=null && message!=null && !(message.equals("")) ) {
      exceptionMessage = rb.getString(message, exceptionMessage);
    }
    
    Tr.error(tc, exceptionMessage, exception);
  }
}
