/*
 * Gives static access to a JRAS message logger and trace logger. A static initializer creates both
 * loggers once from the organization, product, component and class names below, points the message
 * logger at a message file and adds the trace logger to a named group. Every public method
 * forwards straight to one of the two loggers and keeps no state of its own. trace, traceEntry and
 * traceExit go to the trace logger with a level constant, while log sends a message key and logMsg
 * sends literal text, both through the message logger. Each call comes in a String class-name
 * overload and an Object class overload.
 */
package com.ibm.wcm.utils;

import com.ibm.ras.RASLogger;
import com.ibm.ras.RASMessageLogger;
import com.ibm.websphere.ras.Manager;
import com.ibm.websphere.ras.WsJrasMessageLogger;
import com.ibm.websphere.ras.WsJrasTraceLogger;

/**
 * <b>Logging facility for the WCM RAS package. Allows tracing and Message logging.</b>
 */
public class Logger {
 
  private static final String copyright = "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp. "
                                          + " 2001, 2002";
  /**
   * Assigned in the static initializer, and used by every trace, traceEntry, traceExit and
   * isTraceEnabled call.
   */
  static WsJrasTraceLogger traceLogger = null;
  /**
   * Assigned in the static initializer, and used by every log and logMsg call.
   */
  static WsJrasMessageLogger msgLogger = null;

  /**
   * These four names identify both loggers when the manager creates them.
   */
  static String svOrg = "IBM";
  static String svProd = "AIM";
  static String svComp = "WebSphere content publishing";
  static String svClassName = "WCPLogger";

  /**
   * The group name of the logger.
   */
  public final static String GROUP_NAME = "IBM WebSphere Portal content publishing";

  /**
   * Trace level L1. Default level used by the simple trace methods.
   * <b>Typically class's method-level entry/exit, exception messages, milestone events.</b>
   */
  public final static long L1 = 2048L;

  /**
   * Trace level L2.
   * Same as trace level L1, but less dense. <b>Typically logging for class's properties.</b>
   */
  public final static long L2 = 4096L;

  /**
   * Trace level L3.
   * Information about call arguments and local variables, seldom used.
   * <b>Typically only while developing, fine-grained testing.</b>
   */
  public final static long L3 = 8192L;

  /**
   * Trace sublevel ENTRYEXIT. Entry/exit messages (Method level).
   */
  public final static long ENTRYEXIT = 4L;

  /**
   * Trace sublevel ENTRY. Entry messages (Method level).
   */
  public final static long ENTRY = 4L;

  /**
   * Trace sublevel EXIT. Exit messages (Method level).
   */
  public final static long EXIT = 4L;

  ///////////////////////////////////////////////////////////////////////
  // UTILITY CONSTANTS - MESSAGE-RELATED
  ///////////////////////////////////////////////////////////////////////

  /**
   * Message level AUDIT. AUDIT level messages (for audit logs).
   */
  public final static long AUDIT = 1;

  /**
   * Message level WARNING. Warning level messages.
   */
  public final static long WARNING = 2;

  /**
   * Message level ERROR. Error level messages.
   */
  public final static long ERROR = 4;

  // initialize the logger for static method calls
  static {
    // get the RAS manager
    Manager mgr = Manager.getManager();

    // create message and trace loggers
    msgLogger = (WsJrasMessageLogger) mgr.createRASMessageLogger(svOrg, svProd, svComp, svClassName);
    // Both loggers are built from the same four names. The casts assume the manager returns the
    // WsJras types; if this block throws, class initialization fails and every later use of Logger
    // raises NoClassDefFoundError. The message file is set here, before any log call can run,
    // because log passes keys rather than text.
    traceLogger = (WsJrasTraceLogger) mgr.createRASTraceLogger(svOrg, svProd, svComp, svClassName);

    // set message file by resource bundle qualified name
    ((RASMessageLogger) msgLogger).setMessageFile("com.ibm.wcm.CMStrings");

    // add traceLogger to group
    mgr.addLoggerToGroup(traceLogger, GROUP_NAME);
  }

  ///////////////////////////////////////////////////////////////////////
  // PUBLIC TRACING METHODS
  ///////////////////////////////////////////////////////////////////////

  /**
   * Returns true if the specified trace level is loggable.
   * @param trcLvl <b>Trace level to check.</b>
   * @return true if the specified trace level is loggable
   */
  public static boolean isTraceEnabled(long trcLvl) {
    // Java evaluates msg and parameters before any trace call can discard them, so callers can
    // test a level here before building costly trace arguments.
    return ((RASLogger) traceLogger).isLoggable(trcLvl);
  }

  /**
   * trace simple string at default trace level (L1) without class and method names.
   * @param msg <b>trace message.</b>
   */
  public static void trace(String msg) {
    // Uses L1 with null class and method names, so the entry carries only the message text.
    traceLogger.trace(L1, null, null, msg);
  }

  /**
   * trace simple string at default trace level (L1) by class and method names.
   * @param clsName <b>the class name from which the trace statement originated.</b>
   * @param mthName <b>the method name from which the trace statement originated.</b>
   * @param msg <b>trace message.</b>
   */
  public static void trace(String clsName, String mthName, String msg) {
    // Also fixed at L1. A literal null passed as the class binds to this String overload rather
    // than the Object one, because String is the more specific type.
    traceLogger.trace(L1, clsName, mthName, msg);
  }

  /**
   * trace simple string at default trace level (L1) by class and method names.
   * @param cls <b>the class from which the trace statement originated.</b>
   * @param mthName <b>the method name from which the trace statement originated.</b>
   * @param msg <b>trace message.</b>
   */
  public static void trace(Object cls, String mthName, String msg) {
    // A String argument binds to the String overload at compile time, so this overload receives
    // only non-String origins such as this or a Class object.
    traceLogger.trace(L1, cls, mthName, msg);
  }

  /**
   * trace simple string at specified trace level by class and method names.
   * @param trcLvl <b>trace level to use for this trace statement; see constants
   * at the top of this class.</b>
   * @param clsName <b>the class name from which the trace statement originated.</b>
   * @param mthName <b>the method name from which the trace statement originated.</b>
   * @param msg <b>trace message.</b>
   */
  public static void trace(long trcLvl, String clsName, String mthName, String msg) {
    // The level is passed through unchanged; any long is accepted, not only L1, L2 or L3.
    traceLogger.trace(trcLvl, clsName, mthName, msg);
  }

  /**
   * trace simple string at specified trace level by class object and method names.
   * @param trcLvl <b>trace level to use for this trace statement; see constants
   * at the top of this class.</b>
   * @param cls <b>the class from which the trace statement originated.</b>
   * @param mthName <b>the method name from which the trace statement originated.</b>
   * @param msg <b>trace message.</b>
   */
  public static void trace(long trcLvl, Object cls, String mthName, String msg) {
    // Same as the String-name variant, but identifies the origin by object; how the object is
    // rendered is left to the trace logger.
    traceLogger.trace(trcLvl, cls, mthName, msg);
  }

  /**
   * trace string with single parameter at specified trace level by class and
   * method names.
   * @param trcLvl <b>trace level to use for this trace statement; see constants
   * at the top of this class.</b>
   * @param clsName <b>the class name from which the trace statement originated.</b>
   * @param mthName <b>the method name from which the trace statement originated.</b>
   * @param msg <b>the message.</b>
   * @param parm1 <b>parameter value appended to string.</b>
   */
  public static void trace(long trcLvl, String clsName, String mthName, String msg, Object parm1) {
    // A literal null as parm1 binds to the Object[] overload instead, because Object[] is more
    // specific than Object.
    traceLogger.trace(trcLvl, clsName, mthName, msg, parm1);
  }

  /**
   * trace string with single parameter at specified trace level by class and
   * method names.
   * @param trcLvl <b>trace level to use for this trace statement; see constants
   * at the top of this class.</b>
   * @param cls <b>the class from which the trace statement originated.</b>
   * @param mthName <b>the method name from which the trace statement originated.</b>
   * @param msg <b>the message.</b>
   * @param parm1 <b>parameter value appended to string.</b>
   */
  public static void trace(long trcLvl, Object cls, String mthName, String msg, Object parm1) {
    // An array argument, even one meant as a single value, binds to the Object[] overload and is
    // passed as a list of parameters.
    traceLogger.trace(trcLvl, cls, mthName, msg, parm1);
  }

  /**
   * trace string with an array of parameters at specified trace level by class and method names.
   * @param trcLvl <b>trace level to use for this trace statement; see constants
   * at the top of this class.</b>
   * @param clsName <b>the class name from which the trace statement originated.</b>
   * @param mthName <b>the method name from which the trace statement originated.</b>
   * @param msg <b>the message.</b>
   * @param parms <b>parameter values appended to string.</b>
   */
  public static void trace(long trcLvl, String clsName, String mthName, String msg, Object[] parms) {
    // This is the form to use for three or more parameters; the array is passed to the trace
    // logger as is.
    traceLogger.trace(trcLvl, clsName, mthName, msg, parms);
  }

  /**
   * trace string with an array of parameters at specified trace level and by class and method names.
   * @param trcLvl <b>trace level to use for this trace statement; see constants
   * at the top of this class.</b>
   * @param cls <b>the class from which the trace statement originated.</b>
   * @param mthName <b>the method name from which the trace statement originated.</b>
   * @param msg <b>the message.</b>
   * @param parms <b>parameter values appended to string.</b>
   */
  public static void trace(long trcLvl, Object cls, String mthName, String msg, Object[] parms) {
    // Object-origin counterpart of the array form, with the same overload rule for arrays and
    // null.
    traceLogger.trace(trcLvl, cls, mthName, msg, parms);
  }


  public static void trace(long trcLvl, String clsName, String mthName, String msg, Object parm1,
      Object parm2) {
    // The two parameters are passed separately, so neither array nor null ambiguity arises unless
    // the caller casts.
    traceLogger.trace(trcLvl, clsName, mthName, msg, parm1, parm2);
  }

  public static void trace(long trcLvl, Object cls, String mthName, String msg, Object parm1,
      Object parm2) {
    // Object-origin counterpart of the two-parameter form.
    traceLogger.trace(trcLvl, cls, mthName, msg, parm1, parm2);
  }
  
  ///////////////////////////////////////////////////////////////////////
  // UTILITY METHODS - TRACE ENTRY/EXIT
  ///////////////////////////////////////////////////////////////////////

  /**
   * make Trace entry call at ENTRYEXIT trace level using only classname and method name.
   * @param clsName <b>the name of the class being entered.</b>
   * @param mthName <b>the name of the method being entered.</b>
   */
  public static void traceEntry(String clsName, String mthName) {
    // ENTRYEXIT, ENTRY and EXIT are all 4, so they are interchangeable as levels for entry and
    // exit calls.
    traceLogger.entry(ENTRYEXIT, clsName, mthName);
  }

  /**
   * Use when parameters should not be logged for the method. Make Trace entry call at
   * ENTRYEXIT trace level using only classname and method name.
   * @param cls <b>the class being entered.</b>
   * @param mthName <b>the name of the method being entered.</b>
   */
  public static void traceEntry(Object cls, String mthName) {
    // No parameters are sent, so arguments holding sensitive or bulky data stay out of the trace.
    traceLogger.entry(ENTRYEXIT, cls, mthName);
  }

  /**
   * make Trace entry call at ENTRYEXIT trace level using classname, method name and parameter(s). 	
   * @param clsName <b>the name of the class being entered.</b>
   * @param mthName <b>the name of the method being entered.</b>
   * @param parm1 <b>parameter of the method being entered.</b>
   */
  public static void traceEntry(String clsName, String mthName, Object parm1) {
    traceLogger.entry(ENTRYEXIT, clsName, mthName, parm1);
  }

  /**
   * make Trace entry call at ENTRYEXIT trace level using classname, method name and parameter(s).
   * @param cls <b>the class being entered.</b>
   * @param mthName <b>the name of the method being entered.</b>
   * @param parm1 <b>parameter of the method being entered.</b>
   */
  public static void traceEntry(Object cls, String mthName, Object parm1) {
    // Object-origin counterpart; a null parm1 binds to the Object[] overload below, as with trace.
    traceLogger.entry(ENTRYEXIT, cls, mthName, parm1);
  }

  /**
   * make Trace entry call at ENTRYEXIT trace level using classname, method name,
   * and any number of params in array.
   * @param clsName <b>the name of the class being entered.</b>
   * @param mthName <b>the name of the method being entered.</b>
   * @param parms <b>array of the parameter(s) of the method being entered.</b>
   */
  public static void traceEntry(String clsName, String mthName, Object[] parms) {
    // The parameter array is passed as is, so every element is recorded as a separate argument of
    // the entered method.
    traceLogger.entry(ENTRYEXIT, clsName, mthName, parms);
  }

  /**
   * make Trace entry call at ENTRYEXIT trace level using classname, method name,
   * and any number of params in array.
   * @param cls <b>the class being entered.</b>
   * @param mthName <b>the name of the method being entered.</b>
   * @param parms <b>the parameter(s) of the method being entered, in array.</b>
   */
  public static void traceEntry(Object cls, String mthName, Object[] parms) {
    // Object-origin counterpart of the array form.
    traceLogger.entry(ENTRYEXIT, cls, mthName, parms);
  }

  /**
   * make Trace entry call at ENTRYEXIT trace level using classname, method name and 2 parameters.
   * @param clsName <b>the name of the class being entered.</b>
   * @param mthName <b>the name of the method being entered.</b>
   * @param parm1 <b>the parameter of the method being entered.</b>
   * @param parm2 <b>the parameter of the method being entered.</b>
   */
  public static void traceEntry(String clsName, String mthName, Object parm1, Object parm2) {
    // Use this for exactly two arguments; three or more need the array form.
    traceLogger.entry(ENTRYEXIT, clsName, mthName, parm1, parm2);
  }

  /**
   * make Trace entry call at ENTRYEXIT trace level using classname, method name and 2 parameters.
   * @param cls <b>the class being entered.</b>
   * @param mthName <b>the name of the method being entered.</b>
   * @param parm1 <b>the parameter of the method being entered.</b>
   * @param parm2 <b>the parameter of the method being entered.</b>
   */
  public static void traceEntry(Object cls, String mthName, Object parm1, Object parm2) {
    // Object-origin counterpart of the two-parameter entry.
    traceLogger.entry(ENTRYEXIT, cls, mthName, parm1, parm2);
  }

  /**
   * make Trace exit call at ENTRYEXIT trace level using only classname and method name.
   * @param clsName <b>the name of the class being exited.</b>
   * @param mthName <b>the name of the method being exited.</b>
   */
  public static void traceExit(String clsName, String mthName) {
    // Pair it with a traceEntry call on the same names so entry and exit
    // records match up.
    traceLogger.exit(ENTRYEXIT, clsName, mthName);
  }

  /**
   * use when the return value should not be logged for the method. Make Trace exit call at
   * ENTRYEXIT trace level using only classname and method name.
   * @param cls <b>the class being exited.</b>
   * @param mthName <b>the name of the method being exited.</b>
   */
  public static void traceExit(Object cls, String mthName) {
    // No return value is sent, which suits void methods and results that should not appear in the
    // trace.
    traceLogger.exit(ENTRYEXIT, cls, mthName);
  }

  /**
   * make Trace exit call at ENTRYEXIT trace level using classname, method name and returnValue.
   * @param clsName <b>the name of the class being exited.</b>
   * @param mthName <b>the name of the method being exited.</b>
   * @param returnVal <b>the return value of the method being exited or String name of void return.</b>
   */
  public static void traceExit(String clsName, String mthName, Object returnVal) {
    // The return value is passed as one Object, so an array result is treated as a single value
    // here, not spread into parameters.
    traceLogger.exit(ENTRYEXIT, clsName, mthName, returnVal);
  }

  /**
   * make Trace exit call at ENTRYEXIT trace level using classname, method name and returnValue.
   * @param cls <b>the class being exited.</b>
   * @param mthName <b>the name of the method being exited.</b>
   * @param returnVal <b>the return value of the method being exited or String name of void return.</b>
   */
  public static void traceExit(Object cls, String mthName, Object returnVal) {
    // Object-origin counterpart of the exit with a return value.
    traceLogger.exit(ENTRYEXIT, cls, mthName, returnVal);
  }

  ///////////////////////////////////////////////////////////////////////
  // PUBLIC LOGGING METHODS
  ///////////////////////////////////////////////////////////////////////

  /**
   * log internationalized string at specified log level for classname, method name and key. 
   * @param logLvl <b>log level to use for this log statement; see constants
   * at the top of this class.</b>
   * @param clsName <b>the class from which the log statement is originating.</b>
   * @param mthName <b>the method from which the log statement is originating.</b>
   * @param key <b>the key of message in properties file.</b>
   */
  public static void log(long logLvl, String clsName, String mthName, String key) {
    // Sends a key, not text; the message logger resolves it against the message file set in the
    // static initializer. The level is meant to be AUDIT, WARNING or ERROR (1, 2 or 4).
    msgLogger.message(logLvl, clsName, mthName, key);
  }

  /**
   * log internationalized string at specified log level using classname, method name
   * and key. 
   * @param logLvl <b>log level to use for this log statement; see constants
   * at the top of this class.</b>
   * @param clsName <b>the class from which the log statement is originating.</b>
   * @param mthName <b>the method from which the log statement is originating.</b>
   * @param key <b>the key of message in properties file. </b>
   * @param parm1 <b>parameter to be substituted according to formatting rules in text of message
   * specified by key.</b>
   */
  public static void log(long logLvl, String clsName, String mthName, String key, Object parm1) {
    // The single parameter fills the message's first placeholder. A literal null here binds to the
    // Object[] overload, as with trace.
    msgLogger.message(logLvl, clsName, mthName, key, parm1);
  }

  /**
   * log internationalized string at specified log level using classname, method name
   * and key. 
   * @param logLvl <b>log level to use for this log statement; see constants
   * at the top of this class.</b>
   * @param clsName <b>the class from which the log statement is originating.</b>
   * @param mthName <b>the method from which the log statement is originating.</b>
   * @param key <b>the key of message in properties file. </b>
   * @param parms <b>parameter(s) to be substituted according to the formatting rules in 
   * text of message specified in properties file.</b>
   */
  public static void log(long logLvl, String clsName, String mthName, String key, Object[] parms) {
    // The array form supplies any number of placeholder values in order, and an array argument
    // always binds here.
    msgLogger.message(logLvl, clsName, mthName, key, parms);
  }

  /**
   * log internationalized string at specified log level using classname, method name, and key. 
   * @param logLvl <b>log level to use for this log statement; see constants
   * at the top of this class.</b>
   * @param clsName <b>the class from which the log statement is originating.</b>
   * @param mthName <b>the method from which the log statement is originating.</b>
   * @param key <b>the key of message in properties file. </b>
   * @param parm1 <b>first parameter to be substituted according to formatting rules in 
   * text of message specified in properties file.</b>
   * @param parm2 <b>second parameter to be substituted according to formatting rules in 
   * text of message specified in properties file.</b>
   */
  public static void log(long logLvl, String clsName, String mthName, String key, Object parm1,
      Object parm2) {
    // Two values fill the first two placeholders of the keyed message.
    msgLogger.message(logLvl, clsName, mthName, key, parm1, parm2);
  }

  /**
   * log internationalized string at specified log level using classname, method name and key. 
   * @param logLvl <b>log level to use for this log statement; see constants
   * at the top of this class.</b>
   * @param cls <b>the class from which the log statement is originating.</b>
   * @param mthName <b>the method from which the log statement is originating.</b>
   * @param key <b>the key of message in properties file.</b>
   */
  public static void log(long logLvl, Object cls, String mthName, String key) {
    // Object-origin counterpart of the keyed log. A literal null origin binds to the String
    // overload instead.
    msgLogger.message(logLvl, cls, mthName, key);
  }

  /**
   * log internationalized string at specified log level using classname, method name
   * and key. 
   * @param logLvl <b>log level to use for this log statement; see constants
   * at the top of this class.</b>
   * @param cls <b>the class from which the log statement is originating.</b>
   * @param mthName <b>the method from which the log statement is originating.</b>
   * @param key <b>the key of message in properties file. </b>
   * @param parm1 <b>parameter to be substituted according to formatting rules in 
   * text of message specified in properties file.</b>
   */
  public static void log(long logLvl, Object cls, String mthName, String key, Object parm1) {
    // Object-origin counterpart with one placeholder value.
    msgLogger.message(logLvl, cls, mthName, key, parm1);
  }

  /**
   * log internationalized string at specified log level using class object, method name
   * and key. 
   * @param logLvl <b>log level to use for this log statement; see constants
   * at the top of this class.</b>
   * @param cls <b>the class from which the log statement is originating.</b>
   * @param mthName <b>the method from which the log statement is originating.</b>
   * @param key <b>the key of message in properties file. </b>
   * @param parms <b>parameter(s) to be substituted according to the formatting rules in 
   * text of message specified in properties file.</b>
   */
  public static void log(long logLvl, Object cls, String mthName, String key, Object[] parms) {
    // Object-origin counterpart with a placeholder array.
    msgLogger.message(logLvl, cls, mthName, key, parms);
  }

  /**
   * log internationalized string at specified log level using classname, method name, and key. 
   * @param logLvl <b>log level to use for this log statement; see constants
   * at the top of this class.</b>
   * @param cls <b>the class from which the log statement is originating.</b>
   * @param mthName <b>the method from which the log statement is originating.</b>
   * @param key <b>the key of message in properties file. </b>
   * @param parm1 <b>first parameter to be substituted according to formatting rules in 
   * text of message specified in properties file.</b>
   * @param parm2 <b>second parameter to be substituted according to formatting rules in 
   * text of message specified in properties file.</b>
   */
  public static void log(long logLvl, Object cls, String mthName, String key, Object parm1,
      Object parm2) {
    // Object-origin counterpart with two placeholder values.
    msgLogger.message(logLvl, cls, mthName, key, parm1, parm2);
  }

  ///////////////////////////////////////////////////////////////////////
  // PUBLIC MESSAGE LOGGING METHODS
  ///////////////////////////////////////////////////////////////////////

  /**
   * log string at AUDIT - passed by classname, method name and message.
   * @param clsName <b>the class from which the log statement is originating.</b>
   * @param mthName <b>the method from which the log statement is originating.</b>
   * @param msg <b>the message to be logged.</b>
   */
  public static void logMsg(String clsName, String mthName, String msg) {
    // Sends literal text, not a key, at the fixed AUDIT level; warnings and errors must go through
    // log with WARNING or ERROR instead.
    msgLogger.textMessage(AUDIT, clsName, mthName, msg);
  }

  /**
   * log string at AUDIT - passed by classname, method name and message.
   * @param cls <b>the class from which the log statement is originating.</b>
   * @param mthName <b>the method from which the log statement is originating.</b>
   * @param msg <b>the message to be logged.</b>
   */
  public static void logMsg(Object cls, String mthName, String msg) {
    // Object-origin counterpart of the plain audit text.
    msgLogger.textMessage(AUDIT, cls, mthName, msg);
  }

  /**
   * log string at AUDIT with one substitution parameter specified by {0}
   * passed by classname, method name, msg, and then the parameter.
   * @param clsName <b>the class from which the log statement is originating.</b>
   * @param mthName <b>the method from which the log statement is originating.</b>
   * @param msg <b>the message to be logged.</b>
   * @param parm1 <b>parameter to be substituted according to the formatting rules in 
   * text of message specified.</b>
   */
  public static void logMsg(String clsName, String mthName, String msg, Object parm1) {
    // The text itself carries the {0} placeholder. A literal null as parm1 binds to the Object[]
    // overload below.
    msgLogger.textMessage(AUDIT, clsName, mthName, msg, parm1);
  }

  /**
   * log string at AUDIT with one substitution parameter specified by {0}
   * passed by classname, method name, msg, and then the parameter.
   * @param cls <b>the class from which the log statement is originating.</b>
   * @param mthName <b>the method from which the log statement is originating.</b>
   * @param msg <b>the message to be logged.</b>
   * @param parm1 <b>parameter to be substituted according to the formatting rules in 
   * text of message specified.</b>
   */
  public static void logMsg(Object cls, String mthName, String msg, Object parm1) {
    // Object-origin counterpart with one substitution value.
    msgLogger.textMessage(AUDIT, cls, mthName, msg, parm1);
  }

  /**
   * log string at AUDIT with substitution parameters specified by {0}
   * passed by classname, method name, msg, and parameter(s) in array.
   * @param clsName <b>the class from which the log statement is originating.</b>
   * @param mthName <b>the method from which the log statement is originating.</b>
   * @param msg <b>the message to be logged.</b>
   * @param parms <b>parameter array to be substituted according to the formatting rules in 
   * text of message specified.</b>
   */
  public static void logMsg(String clsName, String mthName, String msg, Object[] parms) {
    // Array form for any number of placeholders in the literal text, always at AUDIT.
    msgLogger.textMessage(AUDIT, clsName, mthName, msg, parms);
  }

  /**
   * log string at AUDIT with substitution parameters specified by {0}
   * passed by classname, method name, msg, and parameter(s) in array.
   * @param cls <b>the class from which the log statement is originating.</b>
   * @param mthName <b>the method from which the log statement is originating.</b>
   * @param msg <b>the message to be logged.</b>
   * @param parms <b>parameter(s) an array to be substituted according to the formatting rules in 
   * text of message specified.</b>
   */
  public static void logMsg(Object cls, String mthName, String msg, Object[] parms) {
    // Object-origin counterpart of the array form.
    msgLogger.textMessage(AUDIT, cls, mthName, msg, parms);
  }

  /**
   * log string at AUDIT with two substitution parameters specified by {0} and {1}
   * passed by classname, method name, msg, and parameters.
   * @param clsName <b>the class from which the log statement is originating.</b>
   * @param mthName <b>the method from which the log statement is originating.</b>
   * @param msg <b>the message to be logged.</b>
   * @param parm1 <b>first parameter to be substituted according to the formatting rules in 
   * text of message specified.</b>
   * @param parm2 <b>second parameter to be substituted according to the formatting rules in 
   * text of message specified.</b>
   */
  public static void logMsg(String clsName, String mthName, String msg, Object parm1, Object parm2) {
    // Two substitution values fill {0} and {1} in the literal text at AUDIT.
    msgLogger.textMessage(AUDIT, clsName, mthName, msg, parm1, parm2);
  }

  /**
   * log string at AUDIT with two substitution parameters specified by {0} and {1}
   * passed by classname, method name, msg, and parameter(s).
   * @param cls <b>the class from which the log statement is originating.</b>
   * @param mthName <b>the method from which the log statement is originating.</b>
   * @param msg <b>the message to be logged.</b>
   * @param parm1 <b>first parameter to be substituted according to the formatting rules in 
   * text of message specified.</b>
   * @param parm2 <b>second parameter to be substituted according to the formatting rules in 
   * text of message specified.</b>
   */
  public static void logMsg(Object cls, String mthName, String msg, Object parm1, Object parm2) {
    // Object-origin counterpart of the two-value audit message.
    msgLogger.textMessage(AUDIT, cls, mthName, msg, parm1, parm2);
  }

  

}
