/*
 * Wraps a trace component registered under a name and group, and routes messages to the standard
 * streams and to WcpLoggerProxy trace output. Every logINFO, logWARN, logERROR and logFATAL call
 * passes through log, which formats the line according to the target stream and always forwards it
 * to WcpLoggerProxy.trace. Exit and debug text goes straight to trace, while entry text goes
 * elsewhere. Exceptions given to debug are traced with their stack and then also reported through
 * logERROR.
 */
package com.ibm.wcp.runtime.feedback.sa.logging;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ejs.ras.TraceElement;
import com.ibm.wcp.runtime.feedback.sa.admin.share.AdminException;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger
{

    private static final String INFO = "INFO";
    private static final String WARNING = "WARNING";
    private static final String ERROR = "ERROR";
    private static final String FATAL = "FATAL";

    private TraceComponent tc;

    /**
     * Shared by all instances; kk counts hours 1 to 24, so five past midnight prints as 24:05
     * rather than 00:05.
     */
    static SimpleDateFormat formatter = new SimpleDateFormat ("yy.MM.dd kk:mm:ss:SSS z");

    public Logger( String name )
    {
        this( name, "SiteAnalyzer");
    }

    public Logger( String name, String group )
    {
        tc = Tr.register( name, group );
    }

    public final boolean isEntryEnabled()
    {
        // Checks a level mask through WcpLoggerProxy, not through the registered component tc.
        return WcpLoggerProxy.isTraceEnabled(4L);
    }

    public final boolean isDebugEnabled()
    {
        return WcpLoggerProxy.isTraceEnabled(8192L);
    }

    public final void entry(String msg)
    {
      // Unlike exit and debug, entry text goes to com.ibm.wcm.utils.Logger rather than
      // WcpLoggerProxy.
      com.ibm.wcm.utils.Logger.trace(msg);
    }

    public final void exit(String msg)
    {
      WcpLoggerProxy.trace(msg);
    }

    public final void debug(String msg)
    {
      WcpLoggerProxy.trace(msg);
    }

    public final void debug(String msg, Throwable e)
    {
      // An Exception goes through debug(String, Exception); any other Throwable is traced with its
      // stack here and then reported through logERROR.
      if (e instanceof Exception) {
        debug(msg, (Exception)e);
      } else {
        StringWriter mStackTrace = new StringWriter();
        e.printStackTrace(new PrintWriter(mStackTrace));
        WcpLoggerProxy.trace(msg + RETURN_STRING + e.getMessage() + RETURN_STRING + mStackTrace.toString());
        logERROR(e);
      }
    }

    public final void debug(Exception e)
    {
      StringWriter mStackTrace = new StringWriter();
      e.printStackTrace(new PrintWriter(mStackTrace));
      StringBuffer mMsg = new StringBuffer();
      // AdminException messages are rendered in Locale.US; for any other exception a null
      // getMessage appends the text null.
      if (e instanceof AdminException) {
        mMsg.append(((AdminException)e).getMessage(Locale.US));
      } else {
        mMsg.append(e.getMessage());
      }
      mMsg.append(RETURN_STRING);
      mMsg.append(mStackTrace.toString());

      WcpLoggerProxy.trace(mMsg.toString());
  
      // Every exception passed to debug therefore also reaches the error path, whether or not
      // debug tracing is enabled.
      logERROR(e);
    }


    public final void debug(String msg, Exception e)
    {
      WcpLoggerProxy.trace(msg);
      debug(e);
    }

    public void logINFO( String msg )
    {
        log( INFO, msg, System.out );
    }

    public void logWARN( String msg )
    {
        log( WARNING, msg, System.out );
    }

    public void logERROR( String msg )
    {
        log( ERROR, msg, System.err );
    }

    public void logERROR(Throwable e)
    {
        logERROR(e, true);
    }

    /**
     * The boolean is ignored; this overload accepts any Throwable
     * without a cast.
     */
    public void logERROR(Throwable e, boolean b)
    {
        if (e instanceof AdminException) {
          log( ERROR, ((AdminException)e).getMessage(Locale.US), System.err );
        } else {
          log( ERROR, e.getMessage(), System.err );
        }

        e.printStackTrace(System.err);
    }

   public void logERROR(Exception e)
    {
        if (e instanceof AdminException) {
          log( ERROR, ((AdminException)e).getMessage(Locale.US), System.err );
        } else {
          log( ERROR, e.getMessage(), System.err );
        }

        e.printStackTrace(System.err);
    }

    public void logERROR( String msg, Throwable e )
    {
        logERROR( msg );
        logERROR( e, true );
    }
    public void logERROR( String msg, Exception e )
    {
      logERROR(msg);
      logERROR(e);
    }
    public void logFATAL( String msg )
    {
        log( FATAL, msg, System.err );
    }
    
    private static final String RETURN_STRING = System.getProperty ("line.separator");

    private void log( String type, String msg, PrintStream ps)
    {

        StringBuffer sb = new StringBuffer ();

        // Reset the log buffer to a zero length state
        sb.setLength (0);

        // Any stream other than System.out gets the long form: bracketed timestamp, the hex of the
        // thread's hashCode, component name, type, message and a line separator.
        if (ps != System.out)
        {
            String threadId = Integer.toHexString( Thread.currentThread().hashCode() );
            String timestamp;
            synchronized (formatter) { timestamp = formatter.format (new Date ()); }

           sb.
              append( "[" ).
              append( timestamp ).
              append( "] " ).
              append( threadId ).
              append( " " ).
              append( ((TraceElement)tc).getName() ).
              append( " " ).
              append( type ).
              append( " " ).
              append( msg ).
              append( RETURN_STRING );
        }
        else
        {
           // System.out gets the short form of name, type and message, and print adds no line
           // separator after it.
           sb.
              append( ((TraceElement)tc).getName() ).
              append( " " ).
              append( type ).
              append( " " ).
              append( msg );
        }
        
        // Lines aimed at System.err are not printed there, so they reach output only through the
        // trace call below.
        if (ps != System.err)
        {
          ps.print(sb);
        }
        
        WcpLoggerProxy.trace(sb.toString());
    }

    public TraceComponent getTraceComponent()
    {
        return (tc);
    }

    /* 
     * Trace group names
     */
    public static final String ACCESSMGR_GRP    = "AccessMgr";
    public static final String CATEGORIZATION_GRP = "Categorization";
    public static final String LAUNCHER_GRP     = "Launcher";
    public static final String LOGPROCESSOR_GRP = "LogProcessor";
    public static final String IDMAPPER_GRP     = "NewIDMapper";
    public static final String WASDBREADER_GRP  = "WASDBReader";
    public static final String UTIL_GRP         = "Utilities";
    public static final String WEBMART_GRP      = "WebMart";
}
