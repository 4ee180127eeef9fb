/*
 * Wraps a trace component registered under a name and group. Entry, exit and debug messages go to
 * the trace facility, and INFO, WARNING, ERROR and FATAL lines go to standard output or standard
 * error. Every console line is built by log() as a bracketed timestamp, the thread's hash in hex,
 * the component name, the level and the message. For exceptions, the message is taken in the US
 * locale for AdminException and from getMessage otherwise, and the stack trace follows it.
 */
package com.ibm.wcp.analysis.logging;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ejs.ras.TraceElement;
import com.ibm.wcp.analysis.admin.share.AdminException;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The <code>Logger</code> class is a wrapper class for TraceComponent for tracing debugging
 * or error messages.  <code>com.ibm.ejs.ras.Tr</code> has the methods used to write debugging
 * or error messages to the trace log.  The <code>Logger</code> class also writes consistently
 * formatted messages to stdout and stderr.
 */

public class Logger {

    private static final String INFO   = "INFO";
    private static final String WARNING= "WARNING";
    private static final String ERROR	= "ERROR";
	private static final String FATAL = "FATAL";

    public static final String ACCESSMGR_GRP     = "AccessMgr";
    public static final String CATEGORIZATION_GRP = "Categorization";
    public static final String LAUNCHER_GRP 	 = "Launcher";
    public static final String LOGPROCESSOR_GRP  = "LogProcessor";
    public static final String IDMAPPER_GRP  = "IDMapper";
    public static final String WASDBREADER_GRP = "WASDBReader";
    public static final String UTIL_GRP = "Utilities";
    public static final String WEBMART_GRP = "WebMart";
    
    
	private TraceComponent		tc;
	/**
	 * Shared by all instances; SimpleDateFormat is not thread-safe, so log() uses it only while
	 * holding its lock. The pattern gives a two-digit year, hours 1 to 24, milliseconds and the
	 * time zone.
	 */
	static SimpleDateFormat formatter = new SimpleDateFormat("yy.MM.dd kk:mm:ss:SSS z");

	/**
	* Constructs a new <code>Logger</code> with the given name in the "SiteAnalyzer" group.
	*
	* @param name Name of the trace component.
	*/
	public Logger(String name) {
    		// Loggers built with this constructor share the "SiteAnalyzer" group.
    		this(name, "SiteAnalyzer");
	}

	public Logger(String name, String group) {
			// Every trace call and every console line of this instance uses this registered
			// component.
			tc = Tr.register(name, group);
	}

	public final boolean isEntryEnabled()
	{
		// The cast requires the registered component to be a TraceElement; otherwise it throws
		// ClassCastException.
		return ((TraceElement) tc).isEntryEnabled();
	}

	public final boolean isDebugEnabled()
	{
		return ((TraceElement) tc).isDebugEnabled();
	}

	public final void entry(String msg)
	{
			Tr.entry(tc, msg);
	}

	public final void exit(String msg)
	{
			Tr.exit(tc, msg);
	}

	public final void debug(String msg)
	{
			Tr.debug(tc, msg);
	}
	
	public final void debug(String msg, Throwable e) {
		debug(msg, (Exception)e);
	}

	public final void debug(Exception e)
	{
		StringWriter mStackTrace = new StringWriter();
		// The stack trace is captured as text so it goes into the trace entry rather than to
		// stderr.
		e.printStackTrace(new PrintWriter(mStackTrace));
		StringBuffer mMsg = new StringBuffer();
		if (e instanceof AdminException) {
			// AdminException text is rendered in the US locale; a null getMessage() in the other
			// branch is appended as "null".
			mMsg.append(((AdminException)e).getMessage(Locale.US));
		}
		else {
			mMsg.append(e.getMessage());
		}
		// The message and stack trace form a single trace entry, separated by the platform line
		// separator.
		mMsg.append(RETURN_STRING);
		mMsg.append(mStackTrace.toString());

		Tr.debug(tc, mMsg.toString());
	}

	public final void debug(String msg, Exception e)
	{
		Tr.debug(tc, msg);
		// This writes two trace entries: first msg, then the exception message with its stack
		// trace.
		debug(e);
	}

	public void logINFO(String msg) {
		// INFO and WARNING go to stdout, while ERROR and FATAL go to stderr.
		log(INFO, msg, System.out);
	}

	public void logWARN(String msg) {
		log(WARNING, msg, System.out);
	}

	public void logERROR(String msg) {
		log(ERROR, msg, System.err);
	}

	public void logERROR(Throwable e) {
		logERROR(e, true);
	}

	public void logERROR(Throwable e, boolean flag) {
		if (e instanceof AdminException) {
			log(ERROR, ((AdminException)e).getMessage(Locale.US), System.err);
		}
		else {
			log(ERROR, e.getMessage(), System.err);
		}		
		// The stack trace is printed after the formatted ERROR header line.
		e.printStackTrace(System.err);
	}


	public void logERROR(Exception e) {
		if (e instanceof AdminException) {
			log(ERROR, ((AdminException)e).getMessage(Locale.US), System.err);
		}
		else {
			log(ERROR, e.getMessage(), System.err);
		}		
		e.printStackTrace(System.err);
	}

	public void logERROR(String msg, Throwable e) {
		// This produces two ERROR lines, first the caller's text and then the exception message,
		// followed by the stack trace.
		logERROR(msg);
		logERROR(e, true);
	}

	public void logERROR(String msg, Exception e) {
		logERROR(msg);
		logERROR(e);
	}
	
	public void logFATAL(String msg) {
		log(FATAL, msg, System.err);
	}



	/**
	 * This value ends every console line and separates message from stack trace in debug output.
	 */
	private static final String RETURN_STRING = System.getProperty("line.separator");

	private void log(String type, String msg, PrintStream ps) {
		StringBuffer sb = new StringBuffer();
		// A thread whose hashCode is 255 is tagged "ff".
		String threadId = Integer.toHexString(Thread.currentThread().hashCode());

		sb.setLength(0);
		synchronized (formatter) {
			// The timestamp is formatted under the formatter's lock because the formatter is
			// shared across threads.
			sb.append("[") .append(formatter.format(new Date())) .append("] ");
		}
		sb.append(threadId) .append(" ");
		sb.append(((TraceElement) tc).getName()).append(" ");
		sb.append(type) .append(" ");
		sb.append(msg) .append(RETURN_STRING);

		// The whole line is written with one print call.
		ps.print(sb);
	}

	///Getter
	public TraceComponent getTraceComponent() {
		// Exposes the registered component for callers that trace through Tr directly.
		return tc;
	}

}
