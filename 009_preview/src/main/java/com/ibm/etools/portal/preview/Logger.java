package com.ibm.etools.portal.preview;

import com.ibm.etools.logging.util.MsgLogger;

import java.util.Date;

/**
 * <p>
 * Logging helper.
 * </p>
 */
public class Logger 
{  
	private final static String  LINE_SEPARATOR =  System.getProperty("line.separator");
 
	public static final int ERROR = 0;
	public static final int INFO = 1;
	public static final int WARNING = 2;

    private static MsgLogger logger = null;
	
  /*
   * Used to decide if to log the messages 
   */
  private static boolean isLog = true;

  /*
   * Used to set the detailed logging level.
   */
  private static boolean isDetailedLog = true;


  public static void initLogFile() {
    getLogger();
  }

  public static void closeLogFile() {
    //Currently a no-op
  }


  /*
   * Maps this class's levels onto the logging utility's numeric levels.
   */
  private static int convertToLoggingUtilLevel(int level){

  	// Any level other than ERROR, INFO or WARNING maps to 0, the same as INFO.
  	int newLevel=0;
  
  	switch (level) {
  	case ERROR:
  		newLevel=6;
  		break;
	case INFO:
  		newLevel=0;
  		break;
	case WARNING:
  		newLevel=5;
  		break;
  	}
  
  	return newLevel;
  }

  

  /**
   * When creation fails, logger stays null and every write afterwards is silently dropped; the
   * next call tries again.
   */
  private static MsgLogger getLogger() {
    if(logger==null){	
        try {
      	  logger=PortletPreviewPlugin.getInstance().getMsgLogger();
      
        } catch (Exception e) {
          // This runs before any logger exists, so the message goes to stdout; if the bundle is
          // not yet loaded, the key itself is printed.
          System.out.println(PortletPreviewPlugin.getResourceStr("E-CannotCreateLogFile") + e.toString());
        }
    }

    return logger;
  }

  public static boolean isDetailedLog() {
    return isDetailedLog;
  }

  public static boolean isLog() {
    return isLog;
  }

  /**
   * print message.
   * 
   *  
   */
  public static void print(int level ,String msg) {      
    // Nothing happens until initLogFile or getLogger has set logger; calls made before startup are
    // lost.
    if(logger!=null){
      // add the msg level and timestamp
      StringBuffer sBuf = new StringBuffer();
      // The level number written here is this class's own value, such as 2 for WARNING, not the
      // converted one.
      sBuf.append(level).append(" ").append(new Date()).append(" ").append(msg);
      logger.write(convertToLoggingUtilLevel(level), sBuf.toString());
    }
  }

  /**
   * log msg from the class.
   */
  public static void println(int level ,Class cl, String msg) {
    // The class name and the message go out as two separate write calls, so other output can fall
    // between them.
    if(cl != null)
      print(level, cl.getName()+": ");
    
    println(level, msg);
  }

  /**
   * log msg from the class method.
   */
  public static void println(int level ,Class cl, String methodName, String msg) {
    StringBuffer sBuf = new StringBuffer();
    if(cl != null)
      sBuf.append(cl.getName());
    
    if(methodName != null)
      sBuf.append(".").append(methodName).append(": ");

    if(msg != null)
      sBuf.append(msg);
    
    println(level, sBuf.toString());
  }

  /**
   * log msg and exception from the class method.
   */
  public static void println(int level ,Class cl, String methodName, String msg, Throwable ex) {
    StringBuffer sBuf = new StringBuffer();
    if(cl != null)
      sBuf.append(cl.getName());
    
    if(methodName != null)
      sBuf.append(".").append(methodName).append(": ");

    if(msg != null)
      sBuf.append(msg);
    
    println(level, sBuf.toString());
    if(ex != null){
      // The exception goes out as its own entry after the text, and only when a logger exists.
      if(logger!=null) logger.write(convertToLoggingUtilLevel(level), ex);
    }
  }

  /**
   * log msg from the class.
   */
  public static void println(int level ,Object ob, String msg) {
    if(ob != null)
      print(level,ob.getClass().getName()+": ");
    
    println(level, msg);
  }

  /**
   * log msg from the class method.
   */
  public static void println(int level ,Object ob, String methodName, String msg) {
    StringBuffer sBuf = new StringBuffer();
    if(ob != null)
      sBuf.append(Logger.getClassName(ob));
    
    if(methodName != null)
      sBuf.append(".").append(methodName).append(": ");

    if(msg != null)
      sBuf.append(msg);
    
    println(level, sBuf.toString());
  }
  
  /**
   * log msg and exception from the class method.
   */
  public static void println(int level ,Object ob, String methodName, String msg, Throwable ex) {
    StringBuffer sBuf = new StringBuffer();
    if(ob != null)
      sBuf.append(Logger.getClassName(ob));
    
    if(methodName != null)
      sBuf.append(".").append(methodName).append(": ");

    if(msg != null)
      sBuf.append(msg);
    
  	println(level, sBuf.toString());

    if(ex != null){
      if(logger!=null) logger.write(convertToLoggingUtilLevel(level), ex);
    }
   }  
  

  /**
   * log msg.
   */
  public static void println(int level, String msg) {
    // Every println ends up here, so each entry ends with the platform line separator.
    print(level, msg + LINE_SEPARATOR);
  }

  /**
   * log msg from the method and exception.
   */
  public static void println(int level, String methodName, String msg,
                             Throwable ex) {
    StringBuffer sBuf = new StringBuffer();

    // With no class given, the text starts with a bare dot, for example ".run: msg".
    if(methodName != null)
      sBuf.append(".").append(methodName).append(": ");

    if(msg != null)
      sBuf.append(msg);
    
    println(level, sBuf.toString());

    if(ex != null){
      if(logger!=null) logger.write(convertToLoggingUtilLevel(level), ex);
    }
  }

  /**
   * log msg from the method.
   */
  public static void println(int level, String methodName, String msg) {
    StringBuffer sBuf = new StringBuffer();

    if(methodName != null)
      sBuf.append(".").append(methodName).append(": ");

    if(msg != null)
      sBuf.append(msg);
    
    println(level, sBuf.toString());
  }  

  /**
   * 
   * @param ob
   * @return the class name from its last '.' on, or null for a null object
   */
  public static String getClassName(Object ob) {
    if(ob == null)
      return null;
    
    // When the name has no dot, index is -1, so substring(-1) throws
    // StringIndexOutOfBoundsException.
    int index = ob.getClass().getName().lastIndexOf(".");
    return ob.getClass().getName().substring(index);
  }

}
