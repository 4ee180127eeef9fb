/*
 * Wraps a trace component from the com.ibm.ejs.ras library so callers can both emit trace records
 * and print timestamped, leveled log lines to the console. The constructor registers the component
 * once, and every trace call and console line then goes through it, with each line carrying its
 * name. Info and warning lines go to standard output, while error and fatal lines go to standard
 * error. The exception-taking overloads add the exception's message and full stack trace.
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

public class Logger {

    private static final String INFO = "INFO";
    private static final String WARNING = "WARNING";
    private static final String ERROR = "ERROR";
    private static final String FATAL = "FATAL";

    public static final String ACCESSMGR_GRP = "AccessMgr";
    public static final String CATEGORIZATION_GRP = "Categorization";
    public static final String LAUNCHER_GRP = "Launcher";
    public static final String LOGPROCESSOR_GRP = "LogProcessor";
    public static final String IDMAPPER_GRP = "IDMapper";
    public static final String WASDBREADER_GRP = "WASDBReader";
    public static final String UTIL_GRP = "Utilities";
	public static final String WEBMART_GRP = "WebMart";

    private TraceComponent tc;
    
    /**
     * Shared by every Logger. The kk pattern prints hours 1 to 24, so a line written just after
     * midnight shows 24 rather than 00.
     */
    static SimpleDateFormat formatter = new SimpleDateFormat ("yy.MM.dd kk:mm:ss:SSS z");

    public Logger(String name)  {
        this(name, "SiteAnalyzer");
    }
    
    public Logger(String name, String group) {
        tc = Tr.register(name, group);
    }

    /**
     * Both checks cast tc to TraceElement, so they rely on Tr.register having returned one;
     * anything else fails with ClassCastException.
     */
    public final boolean isEntryEnabled() {
        return ((TraceElement)tc).isEntryEnabled();
    }
    
    public final boolean isDebugEnabled() {
        return ((TraceElement)tc).isDebugEnabled();
    }
    
    public final void entry(String msg) {
        Tr.entry(tc, msg);
    }

    public final void exit(String msg) {
        Tr.exit(tc, msg);
    }

    public final void debug(String msg) {
        Tr.debug(tc, msg);
    }

    /**
     * The Throwable is cast to Exception before delegating, so it must be an Exception; an Error
     * would fail the cast with ClassCastException.
     */
    public final void debug(String msg, Throwable e) {
        debug(msg, (Exception)e);
    }

    /**
     * Sends a single trace record holding the message, a line separator and the printed stack
     * trace. An AdminException supplies its message in the US locale.
     */
    public final void debug(Exception e) {
            StringWriter  mStackTrace =  new StringWriter();
            e.printStackTrace(new PrintWriter(mStackTrace));

	        StringBuffer mMsg = new StringBuffer();
 	        if(e instanceof AdminException) {
	           mMsg.append(((AdminException)e).getMessage(Locale.US));
        	} else {
	           mMsg.append(e.getMessage());
	        }
	        mMsg.append(RETURN_STRING);
    	    mMsg.append(mStackTrace.toString());

    	    Tr.debug(tc, mMsg.toString());
    }

    /**
     * The text and the exception go out as two separate trace records, with the text first.
     */
    public final void debug(String msg, Exception e) {
        Tr.debug(tc, msg);
        debug(e);
    }

    public void logINFO(String msg) {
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
	
	public void logERROR(Throwable e, boolean full) {
	   if(e instanceof AdminException) {
	      log(ERROR, ((AdminException)e).getMessage(Locale.US), System.err);
	   } else {
	      log(ERROR, e.getMessage(), System.err);
	   }
	   e.printStackTrace(System.err);
	}

	public void logERROR(Exception e) {
	   if(e instanceof AdminException) {
	      log(ERROR, ((AdminException)e).getMessage(Locale.US), System.err);
	   } else {
	      log(ERROR, e.getMessage(), System.err);
	   }
	   e.printStackTrace(System.err);
	}

	public void logERROR(String msg, Throwable e) {
		logERROR(msg);
		logERROR(e, true);
	}
	
	/**
	 * Prints the caller's text as its own ERROR line, then the exception's message line and its
	 * stack trace.
	 */
	public void logERROR(String msg, Exception e) {
		logERROR(msg);
		logERROR(e);
	}
	
    public void logFATAL(String msg) {
        log(FATAL, msg, System.err);
    }

    private static final String RETURN_STRING = System.getProperty("line.separator");
    
    /**
     * Builds one line as [timestamp] thread component level message, for example [02.03.15
     * 14:05:09:123 GMT] 1b6d3586 Parser ERROR bad entry, ending with the platform line separator.
     */
    private void log(String type,
                     String msg,
                     PrintStream ps)
    {
        StringBuffer sb = new StringBuffer();
        // The thread tag is the hex hashCode of the Thread object, so it tells threads apart only
        // as far as their hash codes differ.
        String threadId = Integer.toHexString(Thread.currentThread().hashCode());

        sb.setLength(0);
        
        synchronized (formatter) {
            sb.append("[").append(formatter.format(new Date())).append("] ");
        }
        sb.append(threadId).append(" ");
        sb.append(((TraceElement)tc).getName()).append(" ");
        sb.append(type).append(" ");
        sb.append(msg).append(RETURN_STRING);
        
        ps.print(sb);
    }

    public TraceComponent getTraceComponent() {
        return tc;
    }
}
